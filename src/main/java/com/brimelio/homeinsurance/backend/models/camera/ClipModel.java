/*
 * Gson fills the six strings of a clip. There are no setters, so values come only from JSON or
 * from a Parcel. The JSON key created_at lands in createAt, is read through getCreateAt and stays
 * a raw string. writeToParcel and the Parcel constructor both go id, thingId, type, createAt,
 * videoUrl, thumbnailUrl. With six strings of the same type, a swapped line would not fail; it
 * would silently swap two values.
 */
package com.brimelio.homeinsurance.backend.models.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One recorded camera clip: its type (e.g. motion or sound), time and addresses.
 */
public class ClipModel implements Parcelable {

    @SerializedName("id")
    private String id;
    /**
     * Uses the same thing_id key as the camera registration answer.
     */
    @SerializedName("thing_id")
    private String thingId;
    @SerializedName("type")
    private String type;
    @SerializedName("created_at")
    private String createAt;
    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    /**
     * Needed by Gson; a clip made this way by hand has all fields null.
     */
    public ClipModel() {
    }

    public String getId() {
        return id;
    }

    public String getThingId() {
        return thingId;
    }

    public String getType() {
        return type;
    }

    public String getCreateAt() {
        return createAt;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.thingId);
        dest.writeString(this.type);
        dest.writeString(this.createAt);
        dest.writeString(this.videoUrl);
        dest.writeString(this.thumbnailUrl);
    }

    protected ClipModel(Parcel in) {
        this.id = in.readString();
        this.thingId = in.readString();
        this.type = in.readString();
        this.createAt = in.readString();
        this.videoUrl = in.readString();
        this.thumbnailUrl = in.readString();
    }

    public static final Creator<ClipModel> CREATOR = new Creator<ClipModel>() {
        @Override
        public ClipModel createFromParcel(Parcel source) {
            return new ClipModel(source);
        }

        @Override
        public ClipModel[] newArray(int size) {
            return new ClipModel[size];
        }
    };
}
