/*
 * Holds an ssid and a password that Gson writes under the keys ssid and password, and parcels
 * them. Both writeToParcel and the Parcel constructor use the order password then ssid; changing
 * one side alone would swap the two values on the other side.
 */
package com.brimelio.homeinsurance.models.self_install;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class WifiCredentials implements Parcelable {

    @SerializedName("password")
    private String mPassword;
    @SerializedName("ssid")
    private String mSsid;

    /**
     * Takes ssid first, the reverse of the field and Parcel order, so positional callers must pass
     * ssid then password.
     */
    public WifiCredentials(String ssid, String password) {
        this.mPassword = password;
        this.mSsid = ssid;
    }

    protected WifiCredentials(Parcel in) {
        this.mPassword = in.readString();
        this.mSsid = in.readString();
    }

    public String getPassword() {
        return this.mPassword;
    }

    public void setPassword(String password) {
        this.mPassword = password;
    }

    public String getSsid() {
        return this.mSsid;
    }

    public void setSsid(String ssid) {
        this.mSsid = ssid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mPassword);
        dest.writeString(this.mSsid);
    }

    public static final Parcelable.Creator<WifiCredentials> CREATOR = new Parcelable.Creator<WifiCredentials>() {

        @Override
        public WifiCredentials createFromParcel(Parcel source) {
            return new WifiCredentials(source);
        }

        @Override
        public WifiCredentials[] newArray(int size) {
            return new WifiCredentials[size];
        }
    };
}
