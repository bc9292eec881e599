package com.brimelio.homeinsurance.models;

import com.google.gson.annotations.SerializedName;

/**
 * The device id the backend gives a Roost device about to be installed.
 */
public class RoostRegisterModel {

    @SerializedName("device_id")
    private String deviceId;

    public String getDeviceId() {
        return deviceId;
    }
}
