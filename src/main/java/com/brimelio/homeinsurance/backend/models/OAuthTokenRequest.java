package com.brimelio.homeinsurance.backend.models;

import com.brimelio.homeinsurance.utils.enums.GrantTypeEnum;
import com.google.gson.annotations.SerializedName;

/**
 * OAuth token request body. This class asks for a client-credentials token; the subclasses ask
 * with a user's password or with a refresh token.
 */
public class OAuthTokenRequest {

    @SerializedName("grant_type")
    private GrantTypeEnum grantType;
    @SerializedName("client_id")
    private String clientId;
    @SerializedName("client_secret")
    private String clientSecret;

    public OAuthTokenRequest(String clientId, String clientSecret) {
        this(GrantTypeEnum.CLIENT_CREDENTIALS);
        this.clientId = clientId;
        this.clientSecret = clientSecret;
    }

    protected OAuthTokenRequest(GrantTypeEnum grantType) {
        this.grantType = grantType;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }
}
