/*
 * Holds one string, the identifier of a thing, which Gson fills from the "thing_id" JSON key and
 * which Android can pass between components as a Parcelable. writeToParcel and the Parcel
 * constructor, reached through CREATOR, must stay in step: one string is written and the same
 * string is read back.
 */
package com.brimelio.homeinsurance.backend.models.activity_feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EventMetaData implements Parcelable
{
    @SerializedName("thing_id")
    private String thingId;

    public EventMetaData() { }

    public EventMetaData(String thingId)
    {
        this.thingId = thingId;
    }

    public String getThingId()
    {
        return thingId;
    }

    public void setThingId(String thingId)
    {
        this.thingId = thingId;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(this.thingId);
    }

    protected EventMetaData(Parcel in)
    {
        // Reads the one string that writeToParcel wrote, and gives back null if null was written.
        this.thingId = in.readString();
    }

    public static final Parcelable.Creator<EventMetaData> CREATOR = new Parcelable.Creator<EventMetaData>()
    {
        @Override
        public EventMetaData createFromParcel(Parcel source)
        {
            return new EventMetaData(source);
        }

        @Override
        public EventMetaData[] newArray(int size)
        {
            return new EventMetaData[size];
        }
    };
}
