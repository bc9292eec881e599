/*
 * Groups recognition results: a list of Label objects and an orientation correction string, read
 * from JSON and parcelled as the list followed by the string.
 */
package com.brimelio.homeinsurance.backend.models.insurance.valuable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RecognitionLabels implements Parcelable {

    public static final Creator<RecognitionLabels> CREATOR = new Creator<RecognitionLabels>() {
        @Override
        public RecognitionLabels createFromParcel(Parcel in) {
            return new RecognitionLabels(in);
        }

        @Override
        public RecognitionLabels[] newArray(int size) {
            return new RecognitionLabels[size];
        }
    };

    @SerializedName("labels")
    private List<Label> mLabels;

    @SerializedName("orientation_correction")
    private String mOrientationCorrection;


    public RecognitionLabels() {

    }

    /**
     * readList only appends into an existing list, so a new one is created first; a null list
     * written by writeList therefore comes back empty rather than null.
     */
    protected RecognitionLabels(Parcel in) {
        mLabels = new ArrayList<Label>();
        in.readList(mLabels, Label.class.getClassLoader());
        mOrientationCorrection = in.readString();
    }


    public int describeContents() {
        return 0;
    }


    public List<Label> getLabels() {
        return mLabels;
    }

    public void setLabels(List<Label> labels) {
        this.mLabels = labels;
    }


    public String getOrientationCorrection() {
        return mOrientationCorrection;
    }

    public void setOrientationCorrection(String orientation_correction) {
        this.mOrientationCorrection = orientation_correction;
    }


    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each Label through writeValue, which is why the constructor passes
        // Label's class loader to readList.
        dest.writeList(mLabels);
        dest.writeString(mOrientationCorrection);
    }

}
