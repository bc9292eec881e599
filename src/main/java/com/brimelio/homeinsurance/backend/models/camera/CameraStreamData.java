package com.brimelio.homeinsurance.backend.models.camera;

import com.google.gson.annotations.SerializedName;

/**
 * A camera's stream address (live or playback) and its latest thumbnail address.
 */
public class CameraStreamData {

    @SerializedName("video_url")
    private String videoUrl;
    @SerializedName("video_thumbnail")
    private String videoThumbnail;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoThumbnail() {
        return videoThumbnail;
    }
}
