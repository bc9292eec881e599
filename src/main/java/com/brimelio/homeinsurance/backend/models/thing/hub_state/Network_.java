/*
 * Holds traffic figures from the "network" JSON object nested under Usage: nullable Integer counts
 * for "tcp_connections" and "udp_connections", and a Bandwidth from "bandwidth". It is a separate
 * type from Network, which the top-level HubStateData maps from a "network" key of its own; the
 * trailing underscore keeps the two class names apart in this package. Fields are parcelled in
 * declaration order, with Bandwidth nested through writeParcelable.
 */
package com.brimelio.homeinsurance.backend.models.thing.hub_state;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Network_ implements Parcelable {

    @SerializedName("tcp_connections")
    @Expose
    private Integer tcpConnections;
    @SerializedName("udp_connections")
    @Expose
    private Integer udpConnections;
    @SerializedName("bandwidth")
    @Expose
    private Bandwidth bandwidth;

    public Integer getTcpConnections() {
        return tcpConnections;
    }

    public void setTcpConnections(Integer tcpConnections) {
        this.tcpConnections = tcpConnections;
    }

    public Integer getUdpConnections() {
        return udpConnections;
    }

    public void setUdpConnections(Integer udpConnections) {
        this.udpConnections = udpConnections;
    }

    public Bandwidth getBandwidth() {
        return bandwidth;
    }

    public void setBandwidth(Bandwidth bandwidth) {
        this.bandwidth = bandwidth;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both counts go through writeValue so each can be null. Reading them in swapped order
        // would silently exchange the two counts, because both are Integer.
        dest.writeValue(this.tcpConnections);
        dest.writeValue(this.udpConnections);
        dest.writeParcelable(this.bandwidth, flags);
    }

    public Network_() {
    }

    protected Network_(Parcel in) {
        this.tcpConnections = (Integer) in.readValue(Integer.class.getClassLoader());
        this.udpConnections = (Integer) in.readValue(Integer.class.getClassLoader());
        this.bandwidth = in.readParcelable(Bandwidth.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Network_> CREATOR = new Creator<Network_>() {
        @Override
        public Network_ createFromParcel(Parcel source) {
            return new Network_(source);
        }

        @Override
        public Network_[] newArray(int size) {
            return new Network_[size];
        }
    };
}
