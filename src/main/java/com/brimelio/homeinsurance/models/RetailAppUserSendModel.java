/*
 * Wraps one RetailAppUserModel so it can go out through Gson as its single exposed field and cross
 * a Parcel. Writing is left wholly to the user model, and the Parcel constructor reads the user
 * back from the same position, so the two must stay in step.
 */
package com.brimelio.homeinsurance.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class RetailAppUserSendModel implements Parcelable {

    @Expose
    RetailAppUserModel user;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // No null marker is written, so user must be non-null here or a NullPointerException
        // follows.
        user.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<RetailAppUserSendModel> CREATOR
            = new Parcelable.Creator<RetailAppUserSendModel>() {
        @Override
        public RetailAppUserSendModel createFromParcel(Parcel in) {
            return new RetailAppUserSendModel(in);
        }

        @Override
        public RetailAppUserSendModel[] newArray(int size) {
            return new RetailAppUserSendModel[size];
        }
    };

    public RetailAppUserSendModel(RetailAppUserModel user) {
        this.user = user;
    }

    public RetailAppUserSendModel(Parcel in) {
        // the user's fields are written inline by writeToParcel, so read them back the same way
        user = new RetailAppUserModel(in);
    }
}
