package com.brimelio.homeinsurance.backend.models.thing.hub_state;

import com.google.gson.annotations.SerializedName;

/**
 * The JSON held in the hub's "firmware" attribute value.
 */
public class FirmwareVersion {

    @SerializedName("version")
    private String version;

    public String getVersion() {
        return version;
    }
}
