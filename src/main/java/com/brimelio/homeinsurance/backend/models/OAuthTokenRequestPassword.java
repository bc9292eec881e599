/*
 * Password-grant token request: the constructor fixes grant_type to PASSWORD. The caller sets
 * username and password here, and client id and secret through the inherited setters.
 */
package com.brimelio.homeinsurance.backend.models;

import com.brimelio.homeinsurance.utils.enums.GrantTypeEnum;
import com.google.gson.annotations.SerializedName;

public class OAuthTokenRequestPassword extends OAuthTokenRequest {

    @SerializedName("username")
    private String username;
    @SerializedName("password")
    private String password;

    public OAuthTokenRequestPassword() {
        super(GrantTypeEnum.PASSWORD);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
