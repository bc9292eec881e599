/*
 * Holds one recognition label, a name and a confidence, filled from JSON and passed between
 * components as a Parcel in the order confidence, then name.
 */
package com.brimelio.homeinsurance.backend.models.insurance.valuable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Label implements Parcelable {

    public static final Creator<Label> CREATOR = new Creator<Label>() {
        @Override
        public Label createFromParcel(Parcel in) {
            return new Label(in);
        }

        @Override
        public Label[] newArray(int size) {
            return new Label[size];
        }
    };

    /**
     * Boxed so an absent confidence stays null; writeValue and readValue keep null across the
     * Parcel.
     */
    @SerializedName("confidence")
    private Double mConfidence;

    @SerializedName("name")
    private String mName;


    public Label() {

    }

    protected Label(Parcel in) {
        mConfidence = (Double) in.readValue(Double.class.getClassLoader());
        mName = in.readString();
    }


    public int describeContents() {
        return 0;
    }


    public Double getConfidence() {
        return mConfidence;
    }

    public void setConfidence(Double confidence) {
        this.mConfidence = confidence;
    }


    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }


    /**
     * Must stay in the same order as the Parcel constructor reads: confidence first, then name.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(mConfidence);
        dest.writeString(mName);
    }

}
