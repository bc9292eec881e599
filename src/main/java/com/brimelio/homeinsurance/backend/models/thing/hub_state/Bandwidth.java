/*
 * Carries two nullable Double figures taken from the "received" and "transmitted" JSON keys and
 * makes them Parcelable; Network_ holds one. Values are written in field order and read back in
 * that same order. A new field must be added at the same position in both writeToParcel and the
 * Parcel constructor.
 */
package com.brimelio.homeinsurance.backend.models.thing.hub_state;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Bandwidth implements Parcelable {

    @SerializedName("received")
    @Expose
    private Double received;
    @SerializedName("transmitted")
    @Expose
    private Double transmitted;

    public Double getReceived() {
        return received;
    }

    public void setReceived(Double received) {
        this.received = received;
    }

    public Double getTransmitted() {
        return transmitted;
    }

    public void setTransmitted(Double transmitted) {
        this.transmitted = transmitted;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.received);
        dest.writeValue(this.transmitted);
    }

    public Bandwidth() {
    }

    protected Bandwidth(Parcel in) {
        // The casts depend on writeToParcel having written boxed Double values in this order.
        // Reading them swapped would hand transmitted's value to received with no error, because
        // both have the same type.
        this.received = (Double) in.readValue(Double.class.getClassLoader());
        this.transmitted = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Bandwidth> CREATOR = new Creator<Bandwidth>() {
        @Override
        public Bandwidth createFromParcel(Parcel source) {
            return new Bandwidth(source);
        }

        @Override
        public Bandwidth[] newArray(int size) {
            return new Bandwidth[size];
        }
    };
}
