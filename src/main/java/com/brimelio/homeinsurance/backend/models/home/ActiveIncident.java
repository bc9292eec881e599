/*
 * Holds only the category of an active incident. Gson fills it, and Home carries a list of these,
 * parcelled through CREATOR with writeTypedList and createTypedArrayList. A missing category stays
 * null and is parcelled as null.
 */
package com.brimelio.homeinsurance.backend.models.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A short form of an incident that is active in a home, as listed with the home.
 */
public class ActiveIncident implements Parcelable {

    @SerializedName("category")
    private String category;

    public ActiveIncident() {
    }

    public String getCategory() {
        return category;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.category);
    }

    /**
     * Reads back the single string that writeToParcel wrote.
     */
    protected ActiveIncident(Parcel in) {
        this.category = in.readString();
    }

    public static final Creator<ActiveIncident> CREATOR = new Creator<ActiveIncident>() {
        @Override
        public ActiveIncident createFromParcel(Parcel source) {
            return new ActiveIncident(source);
        }

        @Override
        public ActiveIncident[] newArray(int size) {
            return new ActiveIncident[size];
        }
    };
}
