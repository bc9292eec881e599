/*
 * Carries a nullable Integer version, read by Gson from the "version" JSON key, and lets it travel
 * in a Parcel.
 */
package com.brimelio.homeinsurance.backend.models.activity_feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class EventState implements Parcelable
{
    @SerializedName("version")
    private Integer version;

    public Integer getVersion()
    {
        return version;
    }

    public void setVersion(Integer version)
    {
        this.version = version;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue is used instead of writeInt so that a null version survives the round trip;
        // it writes a type tag before the value.
        dest.writeValue(this.version);
    }

    public EventState() { }

    protected EventState(Parcel in)
    {
        // The cast matches the Integer that writeValue wrote, and a null version comes back as
        // null.
        this.version = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<EventState> CREATOR = new Parcelable.Creator<EventState>()
    {
        @Override
        public EventState createFromParcel(Parcel source)
        {
            return new EventState(source);
        }

        @Override
        public EventState[] newArray(int size)
        {
            return new EventState[size];
        }
    };
}
