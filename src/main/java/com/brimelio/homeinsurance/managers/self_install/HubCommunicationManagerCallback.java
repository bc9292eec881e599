/*
 * Receives the outcomes of HubCommunicationManager: the hub UUID, the SSID list, setup completion,
 * disconnection, and coded errors.
 */
package com.brimelio.homeinsurance.managers.self_install;

import com.brimelio.homeinsurance.models.self_install.SSIDData;

import java.util.List;

public interface HubCommunicationManagerCallback {
    void onInitialized(String hubUUID);

    void onError(int code, String errorMessage);

    void onHubDisconnected();

    void onHubSetUp();

    void onSSIDReceived(List<SSIDData> dataList);
}
