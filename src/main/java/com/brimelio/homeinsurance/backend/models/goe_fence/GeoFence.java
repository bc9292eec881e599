/*
 * Holds one geofence read from JSON by Gson and passed between Android components as a Parcelable.
 * Getters supply defaults for absent values: an empty id, zero coordinates and a radius of 100.
 * The fields themselves stay null. The parcel constructor must read fields in the same order
 * writeToParcel writes them, and CREATOR hands that constructor to the framework.
 */
package com.brimelio.homeinsurance.backend.models.goe_fence;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GeoFence implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("home_id")
    @Expose
    private Integer homeId;

    @SerializedName("latitude")
    @Expose
    private Double latitude;

    @SerializedName("longitude")
    @Expose
    private Double longitude;

    @SerializedName("radius")
    @Expose
    private Double radius;

    @SerializedName("user_ids")
    @Expose
    private List<Integer> peopleAtHome;

    public String getId() {
        return id == null ? "" : id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * String.valueOf picks the Object overload for an Integer, so a missing home id comes back as
     * the text "null", not an empty string.
     */
    public String getHomeId() {
        return String.valueOf(homeId);
    }

    public void setHomeId(Integer homeId) {
        this.homeId = homeId;
    }

    public Double getLatitude() {
        // The float 0f and the unboxed Double are both promoted to double, so an absent latitude
        // yields 0.0 boxed as a Double; getLongitude works the same way.
        return latitude == null ? 0f : latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude == null ? 0f : longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    /**
     * @return The radius
     */
    public Double getRadius() {
        return radius == null ? 100f : radius;
    }

    public float getRadiusFloat() {
        // Uses the same default as getRadius, narrowed to float: a stored 150.5 returns 150.5f,
        // and an absent radius returns 100f.
        return radius == null ? 100f : radius.floatValue();
    }

    /**
     * @param radius The radius
     */
    public void setRadius(Double radius) {
        this.radius = radius;
    }

    public List<Integer> getPeopleAtHome() {
        // Returns the held list itself, so changes made by the caller alter this object. It is
        // null if never set or if user_ids was absent from the JSON, but never null after
        // unparcelling.
        return peopleAtHome;
    }

    public void setPeopleAtHome(List<Integer> peopleAtHome) {
        this.peopleAtHome = peopleAtHome;
    }

    public GeoFence() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeString and writeValue accept null, so unset fields survive the round trip as null.
        // Reordering these writes without changing the parcel constructor would shift every value
        // into the wrong field.
        parcel.writeString(this.id);
        parcel.writeValue(this.homeId);
        parcel.writeValue(this.latitude);
        parcel.writeValue(this.longitude);
        parcel.writeValue(this.radius);
        parcel.writeList(this.peopleAtHome);
    }

    protected GeoFence(Parcel parcel) {
        this.id = parcel.readString();
        this.homeId = (Integer) parcel.readValue(Integer.class.getClassLoader());
        this.latitude = (Double) parcel.readValue(Double.class.getClassLoader());
        this.longitude = (Double) parcel.readValue(Double.class.getClassLoader());
        this.radius = (Double) parcel.readValue(Double.class.getClassLoader());
        // readList fills a list the caller supplies, so one must exist first; a null list written
        // by writeList comes back as this empty list.
        this.peopleAtHome = new ArrayList<>();
        parcel.readList(this.peopleAtHome, Integer.class.getClassLoader());
    }

    public static final Creator<GeoFence> CREATOR = new Creator<GeoFence>() {
        @Override
        public GeoFence createFromParcel(Parcel source) {
            return new GeoFence(source);
        }

        @Override
        public GeoFence[] newArray(int size) {
            return new GeoFence[size];
        }
    };

}
