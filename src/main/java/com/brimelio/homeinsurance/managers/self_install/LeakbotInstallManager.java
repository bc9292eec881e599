/*
 * Removes every saved Wi-Fi configuration named MyLeakBot, saves the change and, 3000 ms later,
 * asks Wi-Fi to reconnect.
 */
package com.brimelio.homeinsurance.managers.self_install;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;

public class LeakbotInstallManager {

    Context appContext;
    WifiManager wifiManager;

    public LeakbotInstallManager(Context context) {
        appContext = context;
        wifiManager = (WifiManager) appContext.getSystemService(Context.WIFI_SERVICE);
    }

    public void connectToDefaultNetwork() {
        for (WifiConfiguration i : wifiManager.getConfiguredNetworks()) {
            // Saved SSIDs carry surrounding double quotes, so the comparison includes them.
            if (i.SSID != null && i.SSID.equals("\"MyLeakBot\"")) {
                wifiManager.disableNetwork(i.networkId);
                wifiManager.removeNetwork(i.networkId);
            }
        }
        wifiManager.saveConfiguration();
        Handler handler = new Handler();

        handler.postDelayed(() -> wifiManager.reconnect(), 3000);
    }
}
