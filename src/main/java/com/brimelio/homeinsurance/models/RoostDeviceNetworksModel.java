/*
 * Carries cmd, scanList and enc, filled by Gson from the exposed fields or by the setters, and
 * moves them through a Parcel. writeToParcel and the Parcel constructor must keep the same order
 * (cmd, then scanList, then enc), or every field after a mismatch is read from the wrong place.
 */
package com.brimelio.homeinsurance.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class RoostDeviceNetworksModel implements Parcelable {

    @Expose
    private String cmd;
    @Expose
    private List<List<String>> scanList;
    @Expose
    private String enc;


    public String getCmd() {
        return this.cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public List<List<String>> getScanList() {
        return this.scanList;
    }

    public void setScanList(List<List<String>> scanList) {
        this.scanList = scanList;
    }

    public String getEnc() {
        return this.enc;
    }

    public void setEnc(String enc) {
        this.enc = enc;
    }

    public RoostDeviceNetworksModel(){

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cmd);
        // writeList stores a null list as length -1, which readList below treats as no elements,
        // so a null scanList comes back as an empty list.
        dest.writeList(this.scanList);
        dest.writeString(this.enc);
    }

    public static final Parcelable.Creator<RoostDeviceNetworksModel> CREATOR = new Parcelable.Creator<RoostDeviceNetworksModel>() {
        @Override
        public RoostDeviceNetworksModel createFromParcel(Parcel source) {
            return new RoostDeviceNetworksModel(source);
        }

        @Override
        public RoostDeviceNetworksModel[] newArray(int size) {
            return new RoostDeviceNetworksModel[size];
        }
    };

    protected RoostDeviceNetworksModel(Parcel in) {
        this.cmd = in.readString();
        // readList appends into an existing list, so an empty one is created first; each inner
        // list comes back as whatever List type Parcel rebuilds for it.
        this.scanList = new ArrayList<List<String>>();
        in.readList(this.scanList, List.class.getClassLoader());
        this.enc = in.readString();
    }
}
