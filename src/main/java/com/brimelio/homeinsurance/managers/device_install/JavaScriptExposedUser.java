/*
 * Holds seven string values set from native code and hands them to page script as one JSON object
 * string.
 */
package com.brimelio.homeinsurance.managers.device_install;

import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

public class JavaScriptExposedUser {

    private String currentHomeId, authToken, expiresIn, createdAt, refreshToken, clientId, clientSecret;


    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void setCurrentHomeId(String currentHomeId) {
        this.currentHomeId = currentHomeId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setExpiresIn(String expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Builds a new JSON object on each call, so script sees the latest setter values.
     */
    @JavascriptInterface
    public String getExposedModel() {

        JSONObject toBeExposed = preparePublicData();
        return toBeExposed.toString();
    }

    private JSONObject preparePublicData() {

        JSONObject object = new JSONObject();

        try {
            // JSONObject.put with a null value removes the key, so any field never set is absent
            // from the output rather than null.
            object.put("currentHomeId", this.currentHomeId);
            object.put("authToken", this.authToken);
            object.put("expiresIn", this.expiresIn);
            object.put("createdAt", this.createdAt);
            object.put("refreshToken", this.refreshToken);
            object.put("clientId", this.clientId);
            object.put("clientSecret", this.clientSecret);
        } catch (JSONException ignored) {

        }

        // If put ever threw, the object comes back with only the keys added before the failure.
        return object;
    }

}
