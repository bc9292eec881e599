/*
 * Wraps one WifiCredentials object under the JSON key wifi_credentials. The Expose annotation only
 * matters when Gson is built to exclude fields that lack it; under default settings the field is
 * handled either way.
 */
package com.brimelio.homeinsurance.backend.models.self_install.wifi_credentials;

import com.brimelio.homeinsurance.models.self_install.WifiCredentials;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Data {

    @SerializedName("wifi_credentials")
    @Expose
    private WifiCredentials wifiCredentials;

    public Data(WifiCredentials wifiCredentials){
        this.wifiCredentials = wifiCredentials;
    }

    public WifiCredentials getWifiCredentials() {
        return wifiCredentials;
    }

    public void setWifiCredentials(WifiCredentials wifiCredentials) {
        this.wifiCredentials = wifiCredentials;
    }

}
