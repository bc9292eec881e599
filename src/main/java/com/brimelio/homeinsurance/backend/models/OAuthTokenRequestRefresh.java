/*
 * Refresh-grant token request: the constructor fixes grant_type to REFRESH_TOKEN. The caller then
 * sets the refresh token, plus the client id and secret through the inherited setters.
 */
package com.brimelio.homeinsurance.backend.models;

import com.brimelio.homeinsurance.utils.enums.GrantTypeEnum;
import com.google.gson.annotations.SerializedName;

public class OAuthTokenRequestRefresh extends OAuthTokenRequest {

    @SerializedName("refresh_token")
    private String refreshToken;

    public OAuthTokenRequestRefresh() {
        super(GrantTypeEnum.REFRESH_TOKEN);
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
