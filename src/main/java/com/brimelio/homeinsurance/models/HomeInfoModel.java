/*
 * Holds a home's four address fields and an id, and can be flattened into an Android Parcel and
 * rebuilt from one so it can pass between components. The public constructor takes only the
 * address; the id is added afterwards with setId. The two Parcel methods write and read the same
 * five strings in the same order.
 */
package com.brimelio.homeinsurance.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The address typed for a new retail home, handed to the map screen with the home's id.
 */
public class HomeInfoModel implements Parcelable {

    private String id;
    private String addressLineFirst;
    private String addressLineSecond;
    private String town;
    private String postcode;

    /**
     * The id stays null here until setId is called, so a parcel written before that carries a null
     * id.
     */
    public HomeInfoModel(String addressLineFirst, String addressLineSecond, String town, String postcode) {
        this.addressLineFirst = addressLineFirst;
        this.addressLineSecond = addressLineSecond;
        this.town = town;
        this.postcode = postcode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAddressLineFirst() {
        return addressLineFirst;
    }

    public String getAddressLineSecond() {
        return addressLineSecond;
    }

    public String getTown() {
        return town;
    }

    public String getPostcode() {
        return postcode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order id, line one, line two, town, postcode must match the reads in the Parcel
        // constructor; swapping two writes would put values into the wrong fields without any
        // error.
        dest.writeString(this.id);
        dest.writeString(this.addressLineFirst);
        dest.writeString(this.addressLineSecond);
        dest.writeString(this.town);
        dest.writeString(this.postcode);
    }

    protected HomeInfoModel(Parcel in) {
        this.id = in.readString();
        this.addressLineFirst = in.readString();
        this.addressLineSecond = in.readString();
        this.town = in.readString();
        this.postcode = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild instances from a Parcel and to make typed
     * arrays.
     */
    public static final Creator<HomeInfoModel> CREATOR = new Creator<HomeInfoModel>() {
        @Override
        public HomeInfoModel createFromParcel(Parcel source) {
            return new HomeInfoModel(source);
        }

        @Override
        public HomeInfoModel[] newArray(int size) {
            return new HomeInfoModel[size];
        }
    };
}
