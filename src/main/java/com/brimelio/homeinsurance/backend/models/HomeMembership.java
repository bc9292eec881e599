/*
 * Gson fills id, user_id and nickname, and the setters allow changes by hand. Home keeps a list of
 * these and parcels them through CREATOR. writeToParcel and the Parcel constructor both use the
 * order id, userId, nickname, and a null string is written as null and read back as null.
 */
package com.brimelio.homeinsurance.backend.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user's membership of a home, with the nickname that user gave the home.
 */
public class HomeMembership implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("user_id")
    private String userId;
    /**
     * Null when the member has set no nickname.
     */
    @SerializedName("nickname")
    private String nickname;

    public HomeMembership() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.userId);
        dest.writeString(this.nickname);
    }

    /**
     * Reads must follow the write order. Swapping userId and nickname here would put the nickname
     * into userId with no error.
     */
    protected HomeMembership(Parcel in) {
        this.id = in.readString();
        this.userId = in.readString();
        this.nickname = in.readString();
    }

    public static final Creator<HomeMembership> CREATOR = new Creator<HomeMembership>() {
        @Override
        public HomeMembership createFromParcel(Parcel source) {
            return new HomeMembership(source);
        }

        @Override
        public HomeMembership[] newArray(int size) {
            return new HomeMembership[size];
        }
    };
}
