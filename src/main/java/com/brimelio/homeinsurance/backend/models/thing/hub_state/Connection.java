/*
 * Describes a link state as a nullable Boolean from "ethernet" and a string from "wifi", both
 * mapped by Gson and copied through a Parcel; Network keeps one instance.
 */
package com.brimelio.homeinsurance.backend.models.thing.hub_state;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Connection implements Parcelable {

    @SerializedName("ethernet")
    @Expose
    private Boolean ethernet;
    @SerializedName("wifi")
    @Expose
    private String wifi;

    public Boolean getEthernet() {
        return ethernet;
    }

    public void setEthernet(Boolean ethernet) {
        this.ethernet = ethernet;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Boolean goes through writeValue so null stays distinct from false, while the String
        // uses writeString, which also keeps null. The constructor must mirror this mix of calls
        // exactly.
        dest.writeValue(this.ethernet);
        dest.writeString(this.wifi);
    }

    public Connection() {
    }

    protected Connection(Parcel in) {
        this.ethernet = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.wifi = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field to rebuild the object from a Parcel; newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<Connection> CREATOR = new Creator<Connection>() {
        @Override
        public Connection createFromParcel(Parcel source) {
            return new Connection(source);
        }

        @Override
        public Connection[] newArray(int size) {
            return new Connection[size];
        }
    };
}
