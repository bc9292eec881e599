/*
 * Scans for Wi-Fi networks again and again and reports the ones WiFiHelper marks as hub networks.
 * startScan clears any earlier run and checks location services and Wi-Fi. After connectDelay
 * milliseconds it checks both again, registers a scan-results receiver and starts a scan request
 * every two seconds on the main looper. Each scan-results broadcast passes the filtered list to
 * the callback. stopScan cancels pending posts and unregisters the receiver, which also ends the
 * repeating requests.
 */
package com.brimelio.homeinsurance.managers.self_install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;

import com.brimelio.homeinsurance.helpers.PermissionsHelper;
import com.brimelio.homeinsurance.helpers.WiFiHelper;

import java.util.List;

public class HubWifiNetworkScanner {

    /**
     * Milliseconds between scan requests: 2 * 1000 = 2000.
     */
    private final int WIFI_SCAN_OFFSET = 2 * 1000;
    private Context context;
    private WifiManager wifiManager;
    private BroadcastReceiver wifiScanReceiver;
    private Handler wifiScanHandler;
    private Handler wifiConnectionHandler;

    private HubWifiNetworkScannerCallback callback;

    public HubWifiNetworkScanner(Context context, HubWifiNetworkScannerCallback callback) {
        this.context = context;
        this.callback = callback;
        this.wifiScanHandler = new Handler(context.getMainLooper());
        this.wifiConnectionHandler = new Handler(context.getMainLooper());
    }


    /**
     * Returns false without scheduling anything when location services are off or Wi-Fi cannot be
     * enabled. True only means a start was scheduled, since the delayed task repeats both checks
     * and silently stops if either fails.
     */
    public boolean startScan(int connectDelay) {
        stopScan();
        if (!PermissionsHelper.isLocationServicesEnable(context)) {
            return false;
        }
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!PermissionsHelper.checkAndEnableWifiIfNeeded(context)) {
            return false;
        }
        wifiConnectionHandler.postDelayed(() -> {
            if (!PermissionsHelper.isLocationServicesEnable(context)) {
                return;
            }
            wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (!PermissionsHelper.checkAndEnableWifiIfNeeded(context)) {
                return;
            }
            // Keeps a second receiver from being registered.
            if (wifiScanReceiver == null) {
                registerWiFiReceiver();
            }
            wifiScanRequest();
        }, connectDelay);

        return true;
    }

    public void stopScan() {
        wifiConnectionHandler.removeCallbacksAndMessages(null);
        wifiScanHandler.removeCallbacksAndMessages(null);
        if (wifiScanReceiver != null) {
            context.unregisterReceiver(wifiScanReceiver);
            wifiScanReceiver = null;
        }
    }

    private void wifiScanRequest() {
        // Self-rescheduling loop; it stops once stopScan clears the receiver or removes the
        // pending post.
        wifiScanHandler.postDelayed(() -> {
            if (wifiScanReceiver == null) {
                return;
            }
            wifiManager.startScan();
            wifiScanRequest();
        }, WIFI_SCAN_OFFSET);
    }


    private void registerWiFiReceiver() {
        wifiScanReceiver = new BroadcastReceiver() {
            @SuppressWarnings("all")
            @Override
            public void onReceive(Context c, Intent intent) {
                String action = intent.getAction();
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(action)) {
                    // Reads the latest results from WifiManager rather than the intent and keeps
                    // only hub networks.
                    List<ScanResult> result = WiFiHelper.findHubWiFiNetworks(wifiManager.getScanResults());
                    callback.onScanResult(intent, result);
                }
            }
        };
        context.registerReceiver(wifiScanReceiver, new IntentFilter(
                WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
    }
}
