package com.brimelio.homeinsurance.interfaces;

/**
 * The user chose a Wi-Fi network and entered its password.
 */
public interface WifiCredentialsCallback {
    void onWifiCredentialSet(String ssid, String password);
}
