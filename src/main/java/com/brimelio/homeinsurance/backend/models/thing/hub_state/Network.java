/*
 * Groups a list of SSIDData entries from "ssids" with a Connection from "connection"; HubStateData
 * holds it under its own "network" key. The list is sent with writeList, which writes a size
 * followed by each element through writeValue. The Connection is sent with writeParcelable.
 */
package com.brimelio.homeinsurance.backend.models.thing.hub_state;

import android.os.Parcel;
import android.os.Parcelable;

import com.brimelio.homeinsurance.models.self_install.SSIDData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Network implements Parcelable {

    @SerializedName("ssids")
    @Expose
    private List<SSIDData> ssids = null;
    @SerializedName("connection")
    @Expose
    private Connection connection;

    public List<SSIDData> getSsids() {
        return ssids;
    }

    public void setSsids(List<SSIDData> ssids) {
        this.ssids = ssids;
    }

    public Connection getConnection() {
        return connection;
    }

    public void setConnection(Connection connection) {
        this.connection = connection;
    }

    public Network() {}

    protected Network(Parcel in) {
        // readList appends into an existing list, so a fresh ArrayList must be created first. A
        // null list is written as a negative size and reads back as this empty list rather than as
        // null.
        this.ssids = new ArrayList<>();
        in.readList(ssids, SSIDData.class.getClassLoader());
        this.connection = in.readParcelable(Connection.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.ssids);
        dest.writeParcelable(this.connection, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Network> CREATOR = new Creator<Network>() {
        @Override
        public Network createFromParcel(Parcel source) {
            return new Network(source);
        }

        @Override
        public Network[] newArray(int size) {
            return new Network[size];
        }
    };
}
