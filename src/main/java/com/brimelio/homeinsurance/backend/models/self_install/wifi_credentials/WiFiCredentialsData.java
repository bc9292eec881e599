package com.brimelio.homeinsurance.backend.models.self_install.wifi_credentials;

import com.google.gson.annotations.SerializedName;

/**
 * Hub command that gives the hub new Wi-Fi credentials:
 * {"data":{"wifi_credentials":{"ssid":"...","password":"..."}}}.
 */
public class WiFiCredentialsData {

    @SerializedName("data")
    private Data data;

    public WiFiCredentialsData(Data data) {
        this.data = data;
    }
}
