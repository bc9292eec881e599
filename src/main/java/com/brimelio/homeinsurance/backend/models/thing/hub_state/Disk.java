/*
 * Combines two nullable Double readings from "used_gb" and "used_perc" with a nested Activity from
 * "activity", and moves the whole tree through a Parcel. The nested object is written with
 * writeParcelable, which records its class name ahead of its contents. It is rebuilt by
 * readParcelable using Activity's class loader, so Disk depends on Activity.CREATOR. Usage holds
 * one Disk.
 */
package com.brimelio.homeinsurance.backend.models.thing.hub_state;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Disk implements Parcelable {

    @SerializedName("used_gb")
    @Expose
    private Double usedGb;
    @SerializedName("used_perc")
    @Expose
    private Double usedPerc;
    @SerializedName("activity")
    @Expose
    private Activity activity;

    public Double getUsedGb() {
        return usedGb;
    }

    public void setUsedGb(Double usedGb) {
        this.usedGb = usedGb;
    }

    public Double getUsedPerc() {
        return usedPerc;
    }

    public void setUsedPerc(Double usedPerc) {
        this.usedPerc = usedPerc;
    }

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.usedGb);
        dest.writeValue(this.usedPerc);
        // A null activity is written as a null marker and comes back as null from readParcelable.
        // Callers of getActivity must allow for null both after JSON parsing and after
        // unparceling.
        dest.writeParcelable(this.activity, flags);
    }

    public Disk() {
    }

    protected Disk(Parcel in) {
        this.usedGb = (Double) in.readValue(Double.class.getClassLoader());
        this.usedPerc = (Double) in.readValue(Double.class.getClassLoader());
        this.activity = in.readParcelable(Activity.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Disk> CREATOR = new Creator<Disk>() {
        @Override
        public Disk createFromParcel(Parcel source) {
            return new Disk(source);
        }

        @Override
        public Disk[] newArray(int size) {
            return new Disk[size];
        }
    };
}
