package com.brimelio.homeinsurance.activities.self_install;

/**
 * Wi-Fi credentials step of the hub set-up: what the user chose in StepSetWifiFragment.
 */
public interface CredentialSetListener {

    void onCredentialsSet(String ssid, String password);

    void onCredentialsChooserOpened();

    void onCredentialsSetCancel();
}
