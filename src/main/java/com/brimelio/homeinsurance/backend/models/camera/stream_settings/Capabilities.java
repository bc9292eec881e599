/*
 * Gson fills gsonResolution, fps and quality from JSON. resolutions is transient, so Gson neither
 * reads nor writes it, and it stays null until setResolutions is called. Parcelling carries all
 * four lists, so a parcelled copy keeps the converted resolutions.
 */
package com.brimelio.homeinsurance.backend.models.camera.stream_settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * What a camera's stream can be set to. Gson reads the resolutions as [width, height] number
 * pairs into gsonResolution; StreamCustomDeserializer turns them into the resolutions list.
 */
public class Capabilities implements Parcelable {

    @SerializedName("resolutions")
    private List<List<Integer>> gsonResolution;
    @SerializedName("fps")
    private List<Integer> fps;
    @SerializedName("quality")
    private List<Integer> quality;
    /**
     * Skipped by Gson because it is transient, yet still written to the Parcel as a typed list.
     */
    private transient List<Resolution> resolutions;

    public Capabilities() {
    }

    public List<List<Integer>> getGsonResolution() {
        return gsonResolution;
    }

    public List<Integer> getFps() {
        return fps;
    }

    public List<Integer> getQuality() {
        return quality;
    }

    public List<Resolution> getResolutions() {
        return resolutions;
    }

    public void setResolutions(List<Resolution> resolutions) {
        this.resolutions = resolutions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList writes each element as a generic value, so both the inner Integer pairs and
        // plain Integers can go through it.
        dest.writeList(this.gsonResolution);
        dest.writeList(this.fps);
        dest.writeList(this.quality);
        dest.writeTypedList(this.resolutions);
    }

    protected Capabilities(Parcel in) {
        // readList adds into a list it is given rather than creating one, so each list is made
        // first. The class loader is passed for the element type.
        this.gsonResolution = new ArrayList<>();
        in.readList(this.gsonResolution, List.class.getClassLoader());
        this.fps = new ArrayList<>();
        in.readList(this.fps, Integer.class.getClassLoader());
        this.quality = new ArrayList<>();
        in.readList(this.quality, Integer.class.getClassLoader());
        // Read last with Resolution.CREATOR because it was written last as a typed list.
        this.resolutions = in.createTypedArrayList(Resolution.CREATOR);
    }

    public static final Creator<Capabilities> CREATOR = new Creator<Capabilities>() {
        @Override
        public Capabilities createFromParcel(Parcel source) {
            return new Capabilities(source);
        }

        @Override
        public Capabilities[] newArray(int size) {
            return new Capabilities[size];
        }
    };
}
