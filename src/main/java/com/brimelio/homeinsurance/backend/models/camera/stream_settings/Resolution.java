/*
 * Holds height and width as boxed Integers, built by the caller from a number pair. They go
 * through a Parcel with writeValue and readValue, so null sizes survive, written height first and
 * then width.
 */
package com.brimelio.homeinsurance.backend.models.camera.stream_settings;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One resolution a camera offers. Built from the capabilities' number pairs, not read by Gson.
 */
public class Resolution implements Parcelable {

    private Integer height;
    private Integer width;

    /**
     * Arguments are height then width, while the pair in Capabilities is [width, height]. For
     * example, the pair [1280, 720] maps to new Resolution(720, 1280).
     */
    public Resolution(Integer height, Integer width) {
        this.height = height;
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getWidth() {
        return width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.height);
        dest.writeValue(this.width);
    }

    protected Resolution(Parcel in) {
        // The cast is needed because readValue returns Object, and the order matches the write
        // above: height first.
        this.height = (Integer) in.readValue(Integer.class.getClassLoader());
        this.width = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Resolution> CREATOR = new Creator<Resolution>() {
        @Override
        public Resolution createFromParcel(Parcel source) {
            return new Resolution(source);
        }

        @Override
        public Resolution[] newArray(int size) {
            return new Resolution[size];
        }
    };
}
