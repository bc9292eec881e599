/*
 * Request body with a single email key, which is set only through the constructor.
 */
package com.brimelio.homeinsurance.backend.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the reset-password request.
 */
public class LoginPOJO {

    @SerializedName("email")
    private String email;

    public LoginPOJO(String email) {
        this.email = email;
    }
}
