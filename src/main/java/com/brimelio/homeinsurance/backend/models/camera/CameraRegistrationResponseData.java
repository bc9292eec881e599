package com.brimelio.homeinsurance.backend.models.camera;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a camera registration: the id of the thing created for the camera.
 */
public class CameraRegistrationResponseData {

    @SerializedName("thing_id")
    private String thingId;

    public String getThingId() {
        return thingId;
    }
}
