/*
 * Gson fills the three strings, and there are no setters, so values come only from JSON or from a
 * Parcel. Fields are written to the Parcel in the order label, action, target and read back in
 * that same order.
 */
package com.brimelio.homeinsurance.backend.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One choice offered for an incident: its label, the action posted for it and an optional target
 * ("tel:..." or "url:...").
 */
public class IncidentResponse implements Parcelable {

    @SerializedName("label")
    private String label;
    @SerializedName("action")
    private String action;
    /**
     * Null when the response has no target key. writeString and readString keep that null across a
     * Parcel.
     */
    @SerializedName("target")
    private String target;

    /**
     * Needed by Gson. An instance made this way by hand has all fields null and cannot be filled,
     * because there are no setters.
     */
    public IncidentResponse() {
    }

    public String getLabel() {
        return label;
    }

    public String getAction() {
        return action;
    }

    public String getTarget() {
        return target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.label);
        dest.writeString(this.action);
        dest.writeString(this.target);
    }

    /**
     * Must read in the write order above, or the label and action values swap silently.
     */
    protected IncidentResponse(Parcel in) {
        this.label = in.readString();
        this.action = in.readString();
        this.target = in.readString();
    }

    public static final Creator<IncidentResponse> CREATOR = new Creator<IncidentResponse>() {
        @Override
        public IncidentResponse createFromParcel(Parcel source) {
            return new IncidentResponse(source);
        }

        @Override
        public IncidentResponse[] newArray(int size) {
            return new IncidentResponse[size];
        }
    };
}
