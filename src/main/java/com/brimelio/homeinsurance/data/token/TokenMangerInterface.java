/*
 * Contract for storing, reading and clearing the session token and a separate reset-password
 * token. Creation time and expiry are returned as strings, and access token changes are pushed
 * through the returned subject.
 */
package com.brimelio.homeinsurance.data.token;

import com.brimelio.homeinsurance.backend.models.TokenResponse;

import rx.subjects.PublishSubject;

public interface TokenMangerInterface {
    void setToken(TokenResponse accessToken);

    void clearAccessToken();

    void clearTokenData();

    String getAccessToken();

    String getRefreshToken();

    String getCreatedAt();

    String getExpiresIn();

    boolean isSavedToken();

    boolean isResetPasswordTokenSaved();

    String getResetPasswordToken();

    void setResetPasswordTokenToken(TokenResponse resetPasswordToken);

    PublishSubject<String> getAccessTokenChangeObservable();
}
