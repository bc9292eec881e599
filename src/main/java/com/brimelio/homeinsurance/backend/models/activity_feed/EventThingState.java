/*
 * Pairs a Thing with its EventState, both filled by Gson from the "thing" and "state" JSON keys.
 * Parcelling nests the two objects: writeToParcel hands each one to writeParcelable, and the
 * Parcel constructor reads them back in the same order with the matching class loaders.
 */
package com.brimelio.homeinsurance.backend.models.activity_feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.google.gson.annotations.SerializedName;

public class EventThingState implements Parcelable
{
    @SerializedName("thing")
    private Thing thing;
    @SerializedName("state")
    private EventState state;

    public Thing getThing()
    {
        return thing;
    }

    public void setThing(Thing thing)
    {
        this.thing = thing;
    }

    public EventState getState()
    {
        return state;
    }

    public void setState(EventState state)
    {
        this.state = state;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeParcelable(this.thing, flags);
        // The order, thing then state, must match the reads in the Parcel constructor; changing
        // the order on one side only would read each object as the wrong type.
        dest.writeParcelable(this.state, flags);
    }

    public EventThingState() { }

    protected EventThingState(Parcel in)
    {
        // The class loaders let the Parcel find each nested type's CREATOR, and a field written as
        // null reads back as null.
        this.thing = in.readParcelable(Thing.class.getClassLoader());
        this.state = in.readParcelable(EventState.class.getClassLoader());
    }

    public static final Parcelable.Creator<EventThingState> CREATOR = new Parcelable.Creator<EventThingState>()
    {
        @Override
        public EventThingState createFromParcel(Parcel source)
        {
            return new EventThingState(source);
        }

        @Override
        public EventThingState[] newArray(int size)
        {
            return new EventThingState[size];
        }
    };
}
