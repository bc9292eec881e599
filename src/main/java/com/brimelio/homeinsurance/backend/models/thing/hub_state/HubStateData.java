/*
 * Sits at the top of the hub-state model: Gson fills a version string from "pi_version" and the
 * nested Network, Usage and Security objects from their JSON keys. The object then travels between
 * Android components as a single Parcel. writeToParcel writes the string and then each child
 * through writeParcelable, and each child writes its own fields, so the whole tree is flattened
 * depth-first into one stream. The Parcel constructor reads back in the same order; any mismatch
 * shifts every later field.
 */
package com.brimelio.homeinsurance.backend.models.thing.hub_state;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HubStateData implements Parcelable {

    @SerializedName("pi_version")
    @Expose
    private String piVersion;
    @SerializedName("network")
    @Expose
    private Network network;
    @SerializedName("usage")
    @Expose
    private Usage usage;
    @SerializedName("security")
    @Expose
    private Security security;

    public String getPiVersion() {
        return piVersion;
    }

    public void setPiVersion(String piVersion) {
        this.piVersion = piVersion;
    }

    public Network getNetwork() {
        return network;
    }

    public void setNetwork(Network network) {
        this.network = network;
    }

    public Usage getUsage() {
        return usage;
    }

    public void setUsage(Usage usage) {
        this.usage = usage;
    }

    public Security getSecurity() {
        return security;
    }

    public void setSecurity(Security security) {
        this.security = security;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.piVersion);
        dest.writeParcelable(this.network, flags);
        dest.writeParcelable(this.usage, flags);
        dest.writeParcelable(this.security, flags);
    }

    public HubStateData() {
    }

    protected HubStateData(Parcel in) {
        this.piVersion = in.readString();
        // Each readParcelable call needs the child's class loader to find that child's CREATOR; a
        // child that was null when written is restored as null.
        this.network = in.readParcelable(Network.class.getClassLoader());
        this.usage = in.readParcelable(Usage.class.getClassLoader());
        this.security = in.readParcelable(Security.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HubStateData> CREATOR = new Creator<HubStateData>() {
        @Override
        public HubStateData createFromParcel(Parcel source) {
            return new HubStateData(source);
        }

        @Override
        public HubStateData[] newArray(int size) {
            return new HubStateData[size];
        }
    };
}
