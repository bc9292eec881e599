/*
 * Keeps the signed-in user's token response in memory, backed by an encrypted preference entry,
 * and publishes each newly set access token string to subscribers. Reads go through getToken,
 * which returns the in-memory copy or loads it lazily. It tries the encrypted entry first, and
 * otherwise an older unencrypted "token" entry, which is moved across through setToken and then
 * blanked. A separate reset-password token lives only in memory and is used by
 * getResetPasswordToken when the main token has no non-empty access token. A null context turns
 * off every preference read and write, leaving only the in-memory fields.
 */
package com.brimelio.homeinsurance.data.token;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.TokenResponse;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.google.gson.Gson;

import rx.subjects.PublishSubject;

public class TokenManager implements TokenMangerInterface {

    /**
     * Used only to build PrefsHelper instances; when null, every storage step is skipped.
     */
    private Context context;
    /**
     * Lazy in-memory copy of the stored token; null means it has not been loaded yet or has been
     * cleared.
     */
    private TokenResponse accessToken;
    /**
     * Held only in memory, never written to preferences, so it is lost on clearTokenData or with a
     * new instance.
     */
    private TokenResponse resetPasswordToken;

    /**
     * Emits the access token string on every setToken call with a non-null argument; as a
     * PublishSubject it gives a subscriber only the values emitted after it subscribed.
     */
    private PublishSubject<String> accessTokenChangeObservable;


    public TokenManager(Context context) {
        accessTokenChangeObservable = PublishSubject.create();
        this.context = context;
    }

    /**
     * A null load result is not cached, so while nothing is stored each call reads the preferences
     * again.
     */
    private TokenResponse getToken() {
        if (accessToken != null) {
            return accessToken;
        }
        accessToken = getCachedToken();
        return accessToken;
    }

    /**
     * A stored token whose access token is null counts as absent, so a token saved by
     * clearAccessToken reads back as no token after a restart.
     */
    private TokenResponse getCachedToken() {
        if (context != null) {
            TokenResponse token = getTokenFromMemory(context);
            if (token != null && token.getAccessToken() != null) {
                return token;
            }
        }
        return null;
    }

    @Override
    public boolean isSavedToken() {
        return getToken() != null;
    }

    /**
     * A null argument is ignored. The in-memory field is set before onNext, so a subscriber that
     * calls getAccessToken while handling the change sees the new value.
     */
    @Override
    public void setToken(TokenResponse accessToken) {
        if (accessToken != null) {
            if (this.context != null) {
                PrefsHelper prefsHelper = new PrefsHelper(this.context);
                prefsHelper.setEncryptedString("token.encrypted.data", new Gson().toJson(accessToken));
            }
            this.accessToken = accessToken;
            accessTokenChangeObservable.onNext(accessToken.getAccessToken());
        }
    }

    @Override
    public String getAccessToken() {
        TokenResponse token = getToken();
        if (token != null) {
            return token.getAccessToken();
        }
        return null;
    }

    @Override
    public String getRefreshToken() {
        TokenResponse token = getToken();
        if (token != null) {
            return token.getRefreshToken();
        }
        return null;
    }

    /**
     * Drops both in-memory tokens and overwrites the encrypted entry through setString with an
     * empty string; nothing is emitted on the change subject.
     */
    @Override
    public void clearTokenData() {
        resetPasswordToken = null;
        accessToken = null;
        if (this.context != null) {
            PrefsHelper prefsHelper = new PrefsHelper(this.context);
            prefsHelper.setString("token.encrypted.data", "");
        }
    }

    /**
     * Nulls only the access token and keeps the refresh token and other fields. The change is
     * persisted through setToken, which also emits null on the change subject.
     */
    @Override
    public void clearAccessToken() {
        TokenResponse token = getToken();
        if (token != null) {
            token.setAccessToken(null);
            setToken(token);
            accessToken.setAccessToken(null);
        }
        // The reset-password object itself is kept, so isResetPasswordTokenSaved can still return
        // true.
        if (resetPasswordToken != null) {
            resetPasswordToken.setAccessToken(null);
        }
    }

    @Override
    public boolean isResetPasswordTokenSaved() {
        return isSavedToken() || resetPasswordToken != null;
    }

    /**
     * Prefers the main access token when it is non-empty. For example, a main access token of ""
     * falls through to the reset token, and with no main token and no reset token the result is
     * null.
     */
    @Override
    public String getResetPasswordToken() {
        TokenResponse token = getToken();
        if (token != null && token.getAccessToken() != null && !token.getAccessToken().isEmpty()) {
            return token.getAccessToken();
        } else {
            if (resetPasswordToken != null) {
                return resetPasswordToken.getAccessToken();
            }
        }
        return null;
    }

    @Override
    public void setResetPasswordTokenToken(TokenResponse resetPasswordToken) {
        this.resetPasswordToken = resetPasswordToken;
    }

    /**
     * Returns "-1" when there is no token or no creation time; getExpiresIn follows the same rule.
     */
    @Override
    public String getCreatedAt() {
        TokenResponse token = getToken();
        if (token != null && token.getCreatedAt() != null) {
            return String.valueOf(token.getCreatedAt());
        }
        return "-1";
    }

    @Override
    public String getExpiresIn() {
        TokenResponse token = getToken();
        if (token != null && token.getExpiresIn() != null) {
            return String.valueOf(token.getExpiresIn());
        }
        return "-1";
    }

    @Override
    public PublishSubject<String> getAccessTokenChangeObservable() {
        return accessTokenChangeObservable;
    }

    private TokenResponse getTokenFromMemory(Context ctx) {
        TokenResponse token;
        if ((token = getSavedTokenFromDiscCache(ctx)) != null) {
            return token;
        }
        return null;
    }

    /**
     * An empty or missing encrypted entry falls back to the old unencrypted entry; otherwise the
     * JSON is parsed with Gson.
     */
    private TokenResponse getSavedTokenFromDiscCache(Context context) {
        if (context != null) {
            PrefsHelper prefsHelper = new PrefsHelper(context);
            String tokenJson = prefsHelper.getDecryptedString("token.encrypted.data", "");
            if (tokenJson != null && tokenJson.length() > 0) {
                return new Gson().fromJson(tokenJson, TokenResponse.class);
            } else {
                return getTokenFromOldCache();
            }
        }
        return null;
    }

    // old cache was saved in shared preferences without encryption; the token is read from there and stored encrypted
    private TokenResponse getTokenFromOldCache() {
        if (context != null) {
            PrefsHelper prefsHelper = new PrefsHelper(context);
            String tokenJson = prefsHelper.getString("token", "");
            if (tokenJson != null && tokenJson.length() > 0) {
                TokenResponse token = new Gson().fromJson(tokenJson, TokenResponse.class);
                // Besides saving the token encrypted, setToken sets the in-memory field and emits
                // the access token on the change subject during what is otherwise a read.
                setToken(token);
                prefsHelper.setString("token", "");
                return token;
            }
        }
        return null;
    }
}
