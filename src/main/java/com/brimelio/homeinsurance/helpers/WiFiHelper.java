/*
 * Reads and matches Wi-Fi state for hub and device setup. Name checks normalise an SSID
 * (lowercase, trimmed, double quotes removed) and test a fixed prefix. Other methods query
 * ConnectivityManager and WifiManager for whether Wi-Fi is connected, which SSID is current, and
 * which saved configuration matches a name. getConnectedWiFiSSID is the shared source for the
 * context-based checks, and it already strips quotes.
 */
package com.brimelio.homeinsurance.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;

public class WiFiHelper {

    /**
     * Example: "\"NEOS-AB12\"" becomes "neos-ab12" and matches; a null ssid throws rather than
     * returning false.
     */
    public static boolean isHubWiFi(String ssid) {
        return ssid.toLowerCase().trim().replaceAll("\"", "").startsWith("neos-");
    }

    /**
     * Null-safe, because getConnectedWiFiSSID returns null when no connection info is available.
     */
    public static boolean isHubWiFi(Context context) {
        String currentSsid = getConnectedWiFiSSID(context);
        return currentSsid != null && currentSsid.toLowerCase().trim().replaceAll("\"", "").startsWith("neos-");
    }
    /**
     * Needs currentHubSsid of at least five characters, then matches when the normalised ssid
     * contains its first four characters, lowercased; for "Abcd-77" the test is contains("abcd").
     */
    public static boolean isCurrentHubWiFi(String ssid, String currentHubSsid) {
        return (currentHubSsid != null && currentHubSsid.length() > 4) && ssid.toLowerCase().trim().replaceAll("\"", "").contains(currentHubSsid.substring(0, 4).trim().toLowerCase());
    }
    public static boolean isRoostDeviceWiFi(String ssid) {
        return ssid.toLowerCase().trim().replaceAll("\"", "").startsWith("roost-device");
    }

    /**
     * Returns false whenever Wi-Fi is not connected; otherwise it is true only if the reported
     * SSID contains networkType, compared case-sensitively and with any surrounding quotes still
     * in place.
     */
    public static boolean isConnectedToNetworkOfType(Context context, String networkType) {
        boolean isWifiConn = false;
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            isWifiConn = true;
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String connectedSSID = wifiInfo.getSSID();
            if (!connectedSSID.contains(networkType)) {
                isWifiConn = false;
            }
        }
        return isWifiConn;
    }

    /**
     * Keeps scan order; a null input list gives an empty list.
     */
    public static List<ScanResult> findHubWiFiNetworks(List<ScanResult> listOfWifiNetworks) {
        List<ScanResult> wifiNetworks = new ArrayList<>();
        if (listOfWifiNetworks != null) {
            for (ScanResult network : listOfWifiNetworks) {
                // add only hub networks
                if (WiFiHelper.isHubWiFi(network.SSID)) {
                    wifiNetworks.add(network);
                }
            }
        }
        return wifiNetworks;
    }

    /**
     * The match ignores case but is otherwise exact, so the ssid must be in the same quoted or
     * unquoted form as the stored configuration; -1 means no match or no list.
     */
    public static int getExistingNetworkId(WifiManager wifiManager, String ssid) {
        List<WifiConfiguration> existingConfigs = wifiManager.getConfiguredNetworks();
        if (existingConfigs != null) {
            for (WifiConfiguration existingConfig : existingConfigs) {
                if (ssid.equalsIgnoreCase(existingConfig.SSID)) {
                    return existingConfig.networkId;
                }
            }
        }
        return -1;
    }

    public static boolean isConnectedToWifi(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Newer platforms walk every Network and ask for its NetworkInfo; older ones use
        // getAllNetworkInfo. Either way a result of true needs a Wi-Fi entry that is both
        // connected and available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (Network network : (connManager == null ? new Network[0] : connManager.getAllNetworks())) {
                NetworkInfo networkInfo = null;
                if (connManager != null) {
                    networkInfo = connManager.getNetworkInfo(network);
                }
                if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                        networkInfo.isConnected() && networkInfo.isAvailable()) {
                    return true;
                }
            }
        } else {
            if (connManager != null) {
                NetworkInfo[] all = connManager.getAllNetworkInfo();
                if (all == null) {
                    return false;
                }
                for (NetworkInfo networkInfo : all) {
                    if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_WIFI &&
                            networkInfo.isConnected() && networkInfo.isAvailable()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static String getConnectedWiFiSSID(Context context) {
        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager != null ? wifiManager.getConnectionInfo() : null;
        if (info == null) {
            return null;
        }
        // Returns an empty string when the BSSID equals that fixed all-zero value; otherwise it
        // returns the SSID with every double quote removed.
        return "00:00:00:00:00:00".equalsIgnoreCase(info.getBSSID()) ? "" : info.getSSID().replaceAll("\"", "");
    }

    public static boolean isConnectedToNeosNetwork(Context context) {
        String currentSsid = getConnectedWiFiSSID(context);
        // Relies on getConnectedWiFiSSID having stripped quotes already, so only trimming and
        // lowercasing happen here.
        return currentSsid != null && currentSsid.trim().toLowerCase().startsWith("neos-");
    }

    public static boolean isConnectedToNeosNetwork(String ssid) {
        // No quotes are removed here, so the caller passes an unquoted name.
        return ssid.trim().toLowerCase().startsWith("neos-");
    }

}
