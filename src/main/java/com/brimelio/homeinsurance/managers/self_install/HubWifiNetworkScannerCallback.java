/*
 * Delivers a finished Wi-Fi scan: the broadcast intent and the scan results that came with it.
 */
package com.brimelio.homeinsurance.managers.self_install;

import android.content.Intent;
import android.net.wifi.ScanResult;

import java.util.List;

public interface HubWifiNetworkScannerCallback {

    void onScanResult(Intent intent, List<ScanResult> results);
}
