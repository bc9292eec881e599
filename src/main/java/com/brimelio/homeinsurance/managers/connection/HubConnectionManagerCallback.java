/*
 * Reports the scanned hub network being joined, then the hub's uuid and Wi-Fi name once connected.
 */
package com.brimelio.homeinsurance.managers.connection;

import android.net.wifi.ScanResult;

public interface HubConnectionManagerCallback {

    void onHubConnecting(ScanResult wiFiHubData);

    void onHubConnected(String uuid, String hubWiFi);
}
