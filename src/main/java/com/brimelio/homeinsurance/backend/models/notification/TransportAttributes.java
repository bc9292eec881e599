package com.brimelio.homeinsurance.backend.models.notification;

import com.google.gson.annotations.SerializedName;

/**
 * Attributes of a push transport: the device's push token.
 */
public class TransportAttributes {

    @SerializedName("token")
    private String token;

    public TransportAttributes(String token) {
        this.token = token;
    }
}
