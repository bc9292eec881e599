/*
 * Lists the two geofence transitions. @SerializedName fixes their JSON text, and toString returns
 * that same lowercase text.
 */
package com.brimelio.homeinsurance.backend.models.goe_fence;

import com.google.gson.annotations.SerializedName;

public enum GeoFenceType {

    @SerializedName("entered")
    ENTERED("entered"),
    @SerializedName("exited")
    EXITED("exited");


    private String value;

    GeoFenceType(String val) {
        this.value = val;
    }

    public String toString() {
        return String.valueOf(this.value);
    }
}
