/*
 * Gson fills the four string fields from JSON, and the setters let code build or change an
 * attribute by hand. It also goes through a Parcel: writeToParcel writes id, name, value and human
 * in that order, and the Parcel constructor reads them back in the same order, so the two lists
 * must change together. CREATOR is the field Android uses to rebuild one.
 */
package com.brimelio.homeinsurance.backend.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One attribute of a thing's state, e.g. id "battery" with a raw value and its human text. Some
 * values (such as "firmware") hold JSON text themselves.
 */
public class Attribute implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * Kept as a string even when it holds a number or JSON text; any parsing is left to whoever
     * reads it.
     */
    @SerializedName("value")
    private String value;
    @SerializedName("human")
    private String human;

    /**
     * Used by Gson and for building by hand; all four fields start null.
     */
    public Attribute() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getHuman() {
        return human;
    }

    public void setHuman(String human) {
        this.human = human;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.value);
        dest.writeString(this.human);
    }

    /**
     * All four fields are strings, so a wrong read order raises no error; it only moves values
     * into the wrong fields.
     */
    protected Attribute(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.value = in.readString();
        this.human = in.readString();
    }

    public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel source) {
            return new Attribute(source);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };
}
