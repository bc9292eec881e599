/*
 * Wraps the status page url from the backend JSON and passes it between Android components as a
 * Parcelable. writeToParcel writes the single string, and the Parcel constructor reads it back
 * when Android calls CREATOR.
 */
package com.brimelio.homeinsurance.backend.models.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The status page itself; its url is where the user can read details of a backend problem.
 */
public class Page implements Parcelable {

    @SerializedName("url")
    private String url;

    /**
     * Empty constructor for Gson; url stays null until parsing sets it.
     */
    public Page() {
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.url);
    }

    protected Page(Parcel in) {
        this.url = in.readString();
    }

    public static final Creator<Page> CREATOR = new Creator<Page>() {
        @Override
        public Page createFromParcel(Parcel source) {
            return new Page(source);
        }

        @Override
        public Page[] newArray(int size) {
            return new Page[size];
        }
    };
}
