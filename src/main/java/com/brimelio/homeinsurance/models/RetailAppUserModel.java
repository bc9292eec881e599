/*
 * Collects sign-up fields through setters, and Gson writes them under the snake_case keys given by
 * SerializedName. It also implements Parcelable, so it can be passed between Android components
 * and rebuilt with all seven fields.
 */
package com.brimelio.homeinsurance.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A retail sign-up, sent wrapped in RetailAppUserSendModel under "user".
 */
public class RetailAppUserModel implements Parcelable {

    @SerializedName("email")
    private String email;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("tel")
    private String tel;
    @SerializedName("password")
    private String password;
    @SerializedName("password_confirmation")
    private String confirmationPassword;
    /**
     * A primitive, so it is false unless setMarketingConsent(true) is called, and Gson writes it
     * even when false.
     */
    @SerializedName("marketing_consent")
    private boolean marketingConsent;

    /**
     * Starts with every string null; the setters fill it in. The Parcel constructor is a separate
     * path.
     */
    public RetailAppUserModel() {
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmationPassword(String confirmationPassword) {
        this.confirmationPassword = confirmationPassword;
    }

    public void setMarketingConsent(boolean marketingConsent) {
        this.marketingConsent = marketingConsent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.email);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.tel);
        dest.writeString(this.password);
        dest.writeString(this.confirmationPassword);
        // The flag is stored as one byte, 1 for true and 0 for false; the constructor reads it
        // back with != 0, so any non-zero byte counts as true.
        dest.writeByte(this.marketingConsent ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the six strings and then the byte in exactly the order writeToParcel wrote them;
     * changing one side without the other shifts every later field.
     */
    protected RetailAppUserModel(Parcel in) {
        this.email = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.tel = in.readString();
        this.password = in.readString();
        this.confirmationPassword = in.readString();
        this.marketingConsent = in.readByte() != 0;
    }

    /**
     * Android calls this static CREATOR to rebuild a user from a Parcel and to make arrays of
     * them.
     */
    public static final Creator<RetailAppUserModel> CREATOR = new Creator<RetailAppUserModel>() {
        @Override
        public RetailAppUserModel createFromParcel(Parcel source) {
            return new RetailAppUserModel(source);
        }

        @Override
        public RetailAppUserModel[] newArray(int size) {
            return new RetailAppUserModel[size];
        }
    };
}
