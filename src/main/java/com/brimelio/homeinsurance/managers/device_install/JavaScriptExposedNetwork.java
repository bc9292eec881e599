/*
 * Lets page script read the current Wi-Fi name and ask the device to join a network, reusing a
 * saved entry or adding one as open or passphrase-protected.
 */
package com.brimelio.homeinsurance.managers.device_install;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.webkit.JavascriptInterface;

import com.brimelio.homeinsurance.helpers.WiFiHelper;

public class JavaScriptExposedNetwork {

    private Context context;

    public JavaScriptExposedNetwork(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public String getCurrentWirelessNetworkName() {
        return WiFiHelper.getConnectedWiFiSSID(context);
    }

    @JavascriptInterface
    public boolean connectToWirelessNetwork(String name, String password) {
        // Returns true once a network id is found or added and enable and reconnect have been
        // issued; it does not wait for the connection to succeed.
        return connectToWifi(name, password);
    }

    private boolean connectToWifi(String wifiSSID, String password) {

        String ssidFormatted = String.format("\"%s\"", wifiSSID);

        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {

            int networkId = getNetworkId(wifiManager, ssidFormatted, password);
            if (networkId >= 0) {
                wifiManager.enableNetwork(networkId, true);
                wifiManager.reconnect();
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    private int getNetworkId(WifiManager wifiManager, String wifiSSID, String password) {

        if (wifiManager != null) {

            // An existing entry is returned as is, so a new password is ignored for a network
            // already saved.
            int networkId = WiFiHelper.getExistingNetworkId(wifiManager, wifiSSID);

            if (networkId >= 0)
                return networkId;


            WifiConfiguration conf = new WifiConfiguration();

            conf.SSID = wifiSSID;

            // A null or empty password means an open network; anything else is stored as a quoted
            // passphrase, e.g. secret becomes "secret".
            if (password == null || password.isEmpty()) {
                conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            } else {
                conf.preSharedKey = "\"" + password + "\"";
            }

            networkId = wifiManager.addNetwork(conf);
            if (networkId < 0)
                return networkId;

            wifiManager.saveConfiguration();
            // Drops the current connection before connectToWifi enables the new entry.
            wifiManager.disconnect();

            return networkId;
        }

        return -1;
    }

}
