package com.brimelio.homeinsurance.backend.models;

import com.google.gson.annotations.SerializedName;

/**
 * OAuth token as the server returns it; it is also stored as JSON by the token manager.
 * created_at is in epoch seconds and expires_in in seconds.
 */
public class TokenResponse {

    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("expires_in")
    private Long expiresIn;
    @SerializedName("created_at")
    private Long createdAt;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public Long getExpiresIn() {
        return expiresIn;
    }

    public Long getCreatedAt() {
        return createdAt;
    }
}
