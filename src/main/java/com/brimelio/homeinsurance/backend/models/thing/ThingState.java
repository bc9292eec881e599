/*
 * Holds one reported state of a thing: its thing id, home id, a received-at string, a Summary and
 * a list of Attribute values. Gson fills these from JSON, and the class is passed around as a
 * Parcelable. hubStateData has no JSON name and is not written to the parcel, so it is lost on a
 * parcel round trip; Thing parcels its own copy to keep it. The Parcel constructor reads thingId,
 * homeId, receivedAt, summary and attributes in the same order that writeToParcel writes them.
 */
package com.brimelio.homeinsurance.backend.models.thing;

import android.os.Parcel;
import android.os.Parcelable;

import com.brimelio.homeinsurance.backend.models.Attribute;
import com.brimelio.homeinsurance.backend.models.Summary;
import com.brimelio.homeinsurance.backend.models.thing.hub_state.HubStateData;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ThingState implements Parcelable{

    /**
     * Starts as an empty list, so a state built by any constructor here returns a non-null list
     * from getAttributes, unless setAttributes or the JSON sets it to null.
     */
    @SerializedName("attributes")
    private List<Attribute> attributes = new ArrayList<>();
    @SerializedName("thing_id")
    private String thingId;
    @SerializedName("home_id")
    private String homeId;
    @SerializedName("received_at")
    private String receivedAt;
    @SerializedName("summary")
    private Summary summary;
    private HubStateData hubStateData;

    public ThingState() {}

    protected ThingState(Parcel in) {
        this.thingId = in.readString();
        this.homeId = in.readString();
        this.receivedAt = in.readString();
        this.summary = in.readParcelable(Summary.class.getClassLoader());
        // A fresh list is needed because readList appends into the list it is given rather than
        // creating one.
        this.attributes = new ArrayList<>();
        in.readList(this.attributes, Attribute.class.getClassLoader());
    }

    public ThingState(Summary summary) {
        this.summary = summary;
    }

    public ThingState(String thingId, String receivedAt) {
        this.receivedAt = receivedAt;
        this.thingId = thingId;
    }


    public String getThingId() {
        return thingId;
    }

    public void setThingId(String thingId) {
        this.thingId = thingId;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getReceivedAt() {
        return receivedAt;
    }

    public void setReceivedAt(String receivedAt) {
        this.receivedAt = receivedAt;
    }

    public Summary getSummary() {
        return summary;
    }

    public void setSummary(Summary summary) {
        this.summary = summary;
    }

    public List<Attribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<Attribute> attributes) {
        this.attributes = attributes;
    }

    public HubStateData getHubStateData() {
        return hubStateData;
    }

    public void setHubStateData(HubStateData hubStateData) {
        this.hubStateData = hubStateData;
    }

    public static final Parcelable.Creator<ThingState> CREATOR = new Parcelable.Creator<ThingState>() {
        public ThingState createFromParcel(Parcel source) {
            return new ThingState(source);
        }

        public ThingState[] newArray(int size) {
            return new ThingState[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.thingId);
        dest.writeString(this.homeId);
        dest.writeString(this.receivedAt);
        dest.writeParcelable(this.summary, flags);
        // writeList sends each element through writeValue, so Attribute must be a type that Parcel
        // can write, such as a Parcelable.
        dest.writeList(this.attributes);
    }
}
