/*
 * Collects runtime figures from the JSON "usage" object. These are an integer "up_time", a
 * "start_time" string kept unparsed, Double values for "cpu_used" and "load_average", an integer
 * "memory_usage", and nested Network_ and Disk objects. HubStateData holds one Usage, which in
 * turn holds the Network_-to-Bandwidth and Disk-to-Activity chains. writeToParcel mixes three
 * kinds of call in declaration order: writeValue for boxed numbers, writeString for the text and
 * writeParcelable for children.
 */
package com.brimelio.homeinsurance.backend.models.thing.hub_state;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Usage implements Parcelable {

    @SerializedName("up_time")
    @Expose
    private Integer upTime;
    @SerializedName("start_time")
    @Expose
    private String startTime;
    @SerializedName("cpu_used")
    @Expose
    private Double cpuUsed;
    @SerializedName("network")
    @Expose
    private Network_ network;
    @SerializedName("load_average")
    @Expose
    private Double loadAverage;
    @SerializedName("memory_usage")
    @Expose
    private Integer memoryUsage;
    @SerializedName("disk")
    @Expose
    private Disk disk;

    public Integer getUpTime() {
        return upTime;
    }

    public void setUpTime(Integer upTime) {
        this.upTime = upTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public Double getCpuUsed() {
        return cpuUsed;
    }

    public void setCpuUsed(Double cpuUsed) {
        this.cpuUsed = cpuUsed;
    }

    public Network_ getNetwork() {
        return network;
    }

    public void setNetwork(Network_ network) {
        this.network = network;
    }

    public Double getLoadAverage() {
        return loadAverage;
    }

    public void setLoadAverage(Double loadAverage) {
        this.loadAverage = loadAverage;
    }

    public Integer getMemoryUsage() {
        return memoryUsage;
    }

    public void setMemoryUsage(Integer memoryUsage) {
        this.memoryUsage = memoryUsage;
    }

    public Disk getDisk() {
        return disk;
    }

    public void setDisk(Disk disk) {
        this.disk = disk;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.upTime);
        dest.writeString(this.startTime);
        dest.writeValue(this.cpuUsed);
        dest.writeParcelable(this.network, flags);
        dest.writeValue(this.loadAverage);
        dest.writeValue(this.memoryUsage);
        dest.writeParcelable(this.disk, flags);
    }

    public Usage() {
    }

    protected Usage(Parcel in) {
        // The seven reads must match the write sequence call for call: value, string, value,
        // parcelable, value, value, parcelable. Using readInt here instead of readValue, for
        // example, would read the type tag written before the boxed number and shift everything
        // after it.
        this.upTime = (Integer) in.readValue(Integer.class.getClassLoader());
        this.startTime = in.readString();
        this.cpuUsed = (Double) in.readValue(Double.class.getClassLoader());
        this.network = in.readParcelable(Network_.class.getClassLoader());
        this.loadAverage = (Double) in.readValue(Double.class.getClassLoader());
        this.memoryUsage = (Integer) in.readValue(Integer.class.getClassLoader());
        this.disk = in.readParcelable(Disk.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Usage> CREATOR = new Creator<Usage>() {
        @Override
        public Usage createFromParcel(Parcel source) {
            return new Usage(source);
        }

        @Override
        public Usage[] newArray(int size) {
            return new Usage[size];
        }
    };
}
