/*
 * Events HubSelfInstallManager reports during self-install: connection progress, initialization,
 * SSID list, credentials sent, final configured or not-ready state, and errors with numeric codes.
 */
package com.brimelio.homeinsurance.managers.self_install;

import com.brimelio.homeinsurance.models.self_install.SSIDData;

import java.util.List;

public interface HubSelfInstallManagerCallback {

    void inHubSSIDReceived(List<SSIDData> ssidList);

    void onHubInitialized(String uuidCode);

    void onCredentialsSent();

    void onHubConfigured(String hubUuid);

    void onHubNotReady();

    void onError(int errorCode, String errorMessage);

    void onHubConnected(String hubWiFi);

    void onHubConnecting();
}
