/*
 * Carries an incident's name and impact from the status JSON and across Android components as a
 * Parcelable. writeToParcel writes name then impact. The Parcel constructor, reached through
 * CREATOR, must read them back in that same order, or the two strings swap.
 */
package com.brimelio.homeinsurance.backend.models.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An open incident on the backend status page, e.g. impact "major", name "API outage".
 */
public class StatusIncident implements Parcelable {

    @SerializedName("name")
    private String name;
    @SerializedName("impact")
    private String impact;

    /**
     * Empty constructor for Gson; both fields stay null until parsing sets them.
     */
    public StatusIncident() {
    }

    public String getName() {
        return name;
    }

    public String getImpact() {
        return impact;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.impact);
    }

    protected StatusIncident(Parcel in) {
        this.name = in.readString();
        this.impact = in.readString();
    }

    /**
     * Static CREATOR that Android looks up by name to rebuild instances from a parcel.
     */
    public static final Creator<StatusIncident> CREATOR = new Creator<StatusIncident>() {
        @Override
        public StatusIncident createFromParcel(Parcel source) {
            return new StatusIncident(source);
        }

        @Override
        public StatusIncident[] newArray(int size) {
            return new StatusIncident[size];
        }
    };
}
