/*
 * Holds an encryption flag, a level and an ssid that Gson reads under the keys encryption, level
 * and ssid, and parcels them. The write and read order (encryption, level, ssid) must match in
 * both directions.
 */
package com.brimelio.homeinsurance.models.self_install;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class SSIDData implements Parcelable {

    @SerializedName("encryption")
    private Boolean mEncryption;
    @SerializedName("level")
    private double mLevel;
    @SerializedName("ssid")
    private String mSsid;

    public Boolean getmEncryption() {
        return this.mEncryption;
    }

    public void setmEncryption(Boolean mEncryption) {
        this.mEncryption = mEncryption;
    }

    public double getLevel() {
        return this.mLevel;
    }

    public void setLevel(double level) {
        this.mLevel = level;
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
        // writeValue tags the value with its type, so a null flag survives the Parcel; a plain
        // boolean write could not carry null.
        dest.writeValue(this.mEncryption);
        dest.writeDouble(this.mLevel);
        dest.writeString(this.mSsid);
    }

    public SSIDData() {

    }

    protected SSIDData(Parcel in) {
        // The cast matches writeValue above; a null written there reads back as null.
        this.mEncryption = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.mLevel = in.readDouble();
        this.mSsid = in.readString();
    }

    public static final Parcelable.Creator<SSIDData> CREATOR = new Parcelable.Creator<SSIDData>() {
        @Override
        public SSIDData createFromParcel(Parcel source) {
            return new SSIDData(source);
        }

        @Override
        public SSIDData[] newArray(int size) {
            return new SSIDData[size];
        }
    };
}
