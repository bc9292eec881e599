/*
 * Gson fills the fields from JSON and serialises the object for requests. There are getters for
 * all eight fields but no setters for id or tel, so those two come only from JSON or from a
 * Parcel. Parcelling writes seven strings and then the consent value, and the Parcel constructor
 * reads them back in the same order.
 */
package com.brimelio.homeinsurance.backend.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A user: the signed-in user, a member of a home, or an invitation to a home ("pending" or
 * "accepted" status). Every field is boxed, so unset fields are left out of request bodies.
 */
public class User implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("tel")
    private String tel;
    @SerializedName("home_id")
    private String homeId;
    @SerializedName("status")
    private String status;
    /**
     * Boxed, so it has three states: true, false, and null when never set.
     */
    @SerializedName("marketing_consent")
    private Boolean marketingConsent;

    public User() {
    }

    /**
     * Builds a user from names and email only; id, tel, homeId, status and marketingConsent stay
     * null.
     */
    public User(String firstName, String lastName, String email) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Boolean getMarketingConsent() {
        return marketingConsent;
    }

    public void setMarketingConsent(Boolean marketingConsent) {
        this.marketingConsent = marketingConsent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.tel);
        dest.writeString(this.homeId);
        dest.writeString(this.status);
        // writeValue records the value's type along with it, so a null consent is written as null
        // rather than as false.
        dest.writeValue(this.marketingConsent);
    }

    protected User(Parcel in) {
        this.id = in.readString();
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.tel = in.readString();
        this.homeId = in.readString();
        this.status = in.readString();
        // readValue returns Object, hence the cast. A null written above comes back as null, not
        // false, and the Boolean class loader is enough for a boxed value.
        this.marketingConsent = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
