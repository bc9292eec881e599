/*
 * Holds a status page's Page object and its list of StatusIncident entries, which Gson fills from
 * JSON and Android passes between components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, page first and incidents second, or
 * reading misaligns.
 */
package com.brimelio.homeinsurance.backend.models.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StatusPage implements Parcelable {

    @SerializedName("page")
    private Page page;
    @SerializedName("incidents")
    private List<StatusIncident> incidents = null;

    // Parcelable CREATOR
    public static final Parcelable.Creator<StatusPage> CREATOR = new Parcelable.Creator<StatusPage>() {
        @Override
        public StatusPage createFromParcel(Parcel in) {
            return new StatusPage(in);
        }

        @Override
        public StatusPage[] newArray(int size) {
            return new StatusPage[size];
        }
    };

    // Constructor for default values
    public StatusPage() {}

    // Constructor for Parcelable
    protected StatusPage(Parcel in) {
        page = in.readParcelable(Page.class.getClassLoader());

        // createTypedArrayList returns null when writeTypedList was given a null list, so a null
        // incidents value survives the parcel round trip as null rather than becoming an empty
        // list.
        incidents = in.createTypedArrayList(StatusIncident.CREATOR);
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public List<StatusIncident> getIncidents() {
        return incidents;
    }

    public void setIncidents(List<StatusIncident> incidents) {
        this.incidents = incidents;
    }


    // Methods for Parcelable

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(page, flags);
        dest.writeTypedList(incidents);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
