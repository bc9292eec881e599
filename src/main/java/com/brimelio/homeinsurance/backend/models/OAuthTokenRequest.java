package com.brimelio.homeinsurance.backend.models;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth token request body. This class asks for a client-credentials token; the subclasses ask
 * with a user's password or with a refresh token.
 */
public class OAuthTokenRequest {

    @SerializedName("grant_type")
    private String grantType;
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("client_secret")
    private String clientSecret;

    public OAuthTokenRequest(String clientId, String clientSecret) {
        this("client_credentials");
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    protected OAuthTokenRequest(String grantType) {
        this.grantType = grantType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
