/*
 * Gson fills a Home from JSON through the no-arg constructor, so absent keys keep Java defaults:
 * null for objects and lists, false for the four flags. Setters exist only for name, the address
 * parts and autoArming; the rest change only through JSON or a Parcel. Parcelling nests
 * ActiveIncident, User and HomeMembership lists, each written and read through its own
 * writeToParcel and CREATOR.
 */
package com.brimelio.homeinsurance.backend.models.home;

import android.os.Parcel;
import android.os.Parcelable;

import com.brimelio.homeinsurance.backend.models.HomeMembership;
import com.brimelio.homeinsurance.backend.models.User;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A home with its address, owner, members, feature flags and live state. A blank Home (all null,
 * flags false) stands in where no home is selected.
 */
public class Home implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * A boxed Integer, unlike the string ids elsewhere; it is null when absent, which is why it is
     * parcelled with writeValue.
     */
    @SerializedName("owner_id")
    private Integer ownerId;
    @SerializedName("address")
    private String address;
    @SerializedName("addressline1")
    private String addressline1;
    @SerializedName("addressline2")
    private String addressline2;
    @SerializedName("city")
    private String city;
    @SerializedName("postcode")
    private String postcode;
    /**
     * These primitive flags default to false when their keys are absent, which is how a blank Home
     * ends up with all flags false.
     */
    @SerializedName("active")
    private boolean active;
    @SerializedName("occupied")
    private boolean occupied;
    @SerializedName("auto_arming")
    private boolean autoArming;
    @SerializedName("monitoring_status")
    private boolean monitoringStatus;
    @SerializedName("pusher_channel")
    private String pusherChannel;
    @SerializedName("pusher_cluster")
    private String pusherCluster;
    /**
     * The lists stay null when absent, so a blank Home has null lists, not empty ones.
     */
    @SerializedName("active_features")
    private List<String> activeFeatures;
    @SerializedName("active_incidents")
    private List<ActiveIncident> activeIncidents;
    @SerializedName("users")
    private List<User> users;
    @SerializedName("home_memberships")
    private List<HomeMembership> homeMemberships;

    /**
     * Gson calls this constructor, so the defaults left here are what any absent key produces.
     */
    public Home() {
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public String getAddress() {
        return address;
    }

    public String getAddressline1() {
        return addressline1;
    }

    public void setAddressline1(String addressline1) {
        this.addressline1 = addressline1;
    }

    public String getAddressline2() {
        return addressline2;
    }

    public void setAddressline2(String addressline2) {
        this.addressline2 = addressline2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public boolean isActive() {
        return active;
    }

    public boolean getOccupied() {
        return occupied;
    }

    public boolean getAutoArming() {
        return autoArming;
    }

    public void setAutoArming(boolean autoArming) {
        this.autoArming = autoArming;
    }

    public boolean getMonitoringStatus() {
        return monitoringStatus;
    }

    public String getPusherChannel() {
        return pusherChannel;
    }

    public String getPusherCluster() {
        return pusherCluster;
    }

    public List<String> getActiveFeatures() {
        return activeFeatures;
    }

    public List<ActiveIncident> getActiveIncidents() {
        return activeIncidents;
    }

    public List<User> getUsers() {
        return users;
    }

    public List<HomeMembership> getHomeMemberships() {
        return homeMemberships;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order in Home(Parcel) must match this write order field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        // writeValue rather than writeInt, so a null ownerId survives the round trip.
        dest.writeValue(this.ownerId);
        dest.writeString(this.address);
        dest.writeString(this.addressline1);
        dest.writeString(this.addressline2);
        dest.writeString(this.city);
        dest.writeString(this.postcode);
        // Each boolean is written as one byte, 1 or 0.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeByte(this.occupied ? (byte) 1 : (byte) 0);
        dest.writeByte(this.autoArming ? (byte) 1 : (byte) 0);
        dest.writeByte(this.monitoringStatus ? (byte) 1 : (byte) 0);
        dest.writeString(this.pusherChannel);
        dest.writeString(this.pusherCluster);
        // A null list is written as a marker and read back as null by createStringArrayList and
        // createTypedArrayList, so null lists stay null after a round trip.
        dest.writeStringList(this.activeFeatures);
        dest.writeTypedList(this.activeIncidents);
        // Each user and membership goes through its own writeToParcel, so this relies on User and
        // HomeMembership keeping their write and read orders in step.
        dest.writeTypedList(this.users);
        dest.writeTypedList(this.homeMemberships);
    }

    protected Home(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        // The cast is needed because readValue returns Object, and Integer's class loader is
        // enough for a boxed value.
        this.ownerId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.address = in.readString();
        this.addressline1 = in.readString();
        this.addressline2 = in.readString();
        this.city = in.readString();
        this.postcode = in.readString();
        // Any non-zero byte reads as true; for example, occupied was written as 1 when true and
        // reads back as true.
        this.active = in.readByte() != 0;
        this.occupied = in.readByte() != 0;
        this.autoArming = in.readByte() != 0;
        this.monitoringStatus = in.readByte() != 0;
        this.pusherChannel = in.readString();
        this.pusherCluster = in.readString();
        this.activeFeatures = in.createStringArrayList();
        // The creators must match the element types in the order they were written:
        // ActiveIncident, then User, then HomeMembership.
        this.activeIncidents = in.createTypedArrayList(ActiveIncident.CREATOR);
        this.users = in.createTypedArrayList(User.CREATOR);
        this.homeMemberships = in.createTypedArrayList(HomeMembership.CREATOR);
    }

    public static final Creator<Home> CREATOR = new Creator<Home>() {
        @Override
        public Home createFromParcel(Parcel source) {
            return new Home(source);
        }

        @Override
        public Home[] newArray(int size) {
            return new Home[size];
        }
    };
}
