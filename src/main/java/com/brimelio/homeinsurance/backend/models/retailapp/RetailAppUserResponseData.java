package com.brimelio.homeinsurance.backend.models.retailapp;

import com.google.gson.annotations.SerializedName;

/**
 * The user created by a retail sign-up.
 */
public class RetailAppUserResponseData {

    @SerializedName("email")
    private String email;

    public String getEmail() {
        return email;
    }
}
