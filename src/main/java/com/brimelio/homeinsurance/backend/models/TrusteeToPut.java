/*
 * Request body built by hand: the no-arg constructor leaves all five fields null, and the setters
 * fill them before Gson serialises the object. It is also Parcelable, so a partly filled body can
 * be put into an Intent or a Bundle. writeToParcel and the Parcel constructor both use the order
 * firstName, lastName, tel, relationship, notes.
 */
package com.brimelio.homeinsurance.backend.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Create and update body for a trustee: the editable fields of Trustee, without the id.
 */
public class TrusteeToPut implements Parcelable {

    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("tel")
    private String tel;
    @SerializedName("relationship")
    private String relationship;
    /**
     * Free text that may stay null; null strings pass through the Parcel as null.
     */
    @SerializedName("notes")
    private String notes;

    public TrusteeToPut() {
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.tel);
        dest.writeString(this.relationship);
        dest.writeString(this.notes);
    }

    /**
     * All five fields are strings, so a wrong read order gives no error, only swapped values. For
     * example, swapping tel and relationship here would put the relationship text into tel.
     */
    protected TrusteeToPut(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.tel = in.readString();
        this.relationship = in.readString();
        this.notes = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field by name to rebuild the object from a
     * Parcel, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<TrusteeToPut> CREATOR = new Creator<TrusteeToPut>() {
        @Override
        public TrusteeToPut createFromParcel(Parcel source) {
            return new TrusteeToPut(source);
        }

        @Override
        public TrusteeToPut[] newArray(int size) {
            return new TrusteeToPut[size];
        }
    };
}
