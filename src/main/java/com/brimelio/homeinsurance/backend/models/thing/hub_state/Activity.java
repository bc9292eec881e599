/*
 * Holds a pair of nullable integer counters read from the "reads" and "writes" JSON keys through
 * Gson, and passes them between Android components as a Parcel. A Parcel carries no field names,
 * so writeToParcel and the Parcel constructor must handle the fields in the same order. Disk nests
 * one of these objects.
 */
package com.brimelio.homeinsurance.backend.models.thing.hub_state;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Activity implements Parcelable {

    @SerializedName("reads")
    @Expose
    private Integer reads;
    @SerializedName("writes")
    @Expose
    private Integer writes;

    public Integer getReads() {
        return reads;
    }

    public void setReads(Integer reads) {
        this.reads = reads;
    }

    public Integer getWrites() {
        return writes;
    }

    public void setWrites(Integer writes) {
        this.writes = writes;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag before each value, so a null counter comes back as null
        // instead of failing. For example, reads=3 and writes=null read back as 3 and null.
        dest.writeValue(this.reads);
        dest.writeValue(this.writes);
    }

    public Activity() {
    }

    protected Activity(Parcel in) {
        this.reads = (Integer) in.readValue(Integer.class.getClassLoader());
        this.writes = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Activity> CREATOR = new Creator<Activity>() {
        @Override
        public Activity createFromParcel(Parcel source) {
            return new Activity(source);
        }

        @Override
        public Activity[] newArray(int size) {
            return new Activity[size];
        }
    };
}
