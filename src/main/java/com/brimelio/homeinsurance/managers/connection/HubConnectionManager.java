/*
 * Finds a hub over two paths at once: it broadcasts an Identify request over UDP every second and
 * scans for hub Wi-Fi networks, joining the first one found. Both paths start in the constructor,
 * so building the object starts detection, and the caller feeds UDP replies in through onUDPData
 * and network changes through onNetworkChange. The first reply starting with "Identity" stops the
 * broadcast loop, the scan and the Wi-Fi wait, then reports the hub text and sender address to the
 * callback. A joined hub network that yields no such reply within ten seconds sends the manager
 * back to scanning.
 */
package com.brimelio.homeinsurance.managers.connection;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.util.Log;

import com.brimelio.homeinsurance.helpers.WiFiHelper;
import com.brimelio.homeinsurance.managers.self_install.HubWifiNetworkScanner;
import com.brimelio.homeinsurance.managers.self_install.HubWifiNetworkScannerCallback;
import com.brimelio.homeinsurance.udp.UDPHelper;
import com.brimelio.homeinsurance.udp.broadcast.BroadcastMangerInterface;

import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.subjects.PublishSubject;

public class HubConnectionManager {

    /**
     * Milliseconds between Identify broadcasts.
     */
    private final int REQUEST_IDENTIFY_OFFSET = 1000;
    private final int WIFI_CONNECTION_START_OFFSET = 3000;
    /**
     * Ten seconds (1000 * 10 ms) allowed after joining a hub network before scanning resumes.
     */
    private final int WIFI_CONNECTION_TIMEOUT = 1000 * 10;


    private Context context;
    private BroadcastMangerInterface broadcastManger;
    /**
     * Checked by the delayed task before it reposts, so once true the broadcast chain ends at its
     * next tick.
     */
    private boolean stopSendingIdentifyMessage;
    private HubConnectionManagerCallback connectCallback;
    private HubWifiNetworkScanner hubWifiNetworkScanner;
    /**
     * SSID of the hub network being joined, quotes removed; onNetworkChange clears it once the
     * device reports being on that network.
     */
    private String ssidWifiConnecting = "";
    /**
     * Carries the signal that a hub answered: onUDPData emits onto it and the timeout subscriber
     * from initConnectingObservable listens; after onCompleted it delivers no more items.
     */
    private PublishSubject<String> wifiAddressObservable = PublishSubject.create();

    /**
     * Created with no Looper argument, so it binds to the constructing thread's Looper; the object
     * must be built on a thread that has one, and the delayed broadcasts run there.
     */
    private Handler hubDetectionHandler = new Handler();

    private HubWifiNetworkScannerCallback hubWifiNetworkScannerCallback = (intent, results) -> {

        Log.d("UDDDDP8", "HUBs found: " + results.size());

        // Only the first result is used, so with several hubs in range the rest are ignored; an
        // empty list changes nothing here.
        if (results.size() > 0) {
            //wifi networks found

            stopWiFiScan();

            // Stripping double quotes keeps the stored name in plain form, since connectToWifi
            // wraps it in quotes again.
            ssidWifiConnecting = results.get(0).SSID.replaceAll("\"", "");
            connectCallback.onHubConnecting(results.get(0));
            connectToWifi(ssidWifiConnecting);
        }
    };

    public HubConnectionManager(Context context, BroadcastMangerInterface broadcastManger, HubConnectionManagerCallback callback) {
        this.context = context;
        this.connectCallback = callback;
        this.broadcastManger = broadcastManger;
        // Both detection paths start here and run until stopHubDetection or a hub reply ends them.
        sendBroadcastInitMessage();
        startWiFiScan();
    }

    //Sending out broadcast messages looking for Hubs, keep doing it until a Hub responds
    private void sendBroadcastInitMessage() {

        broadcastManger.sendBroadcast(context, UDPHelper.prepareRequestMessage("Identify"));

        // Reschedules itself, so Identify goes out at 0, 1000, 2000 ms and so on until the flag is
        // set or the handler queue is cleared.
        hubDetectionHandler.postDelayed(() -> {
            if (!stopSendingIdentifyMessage) sendBroadcastInitMessage();
        }, REQUEST_IDENTIFY_OFFSET);
    }

    //Stops looking for Hubs: the broadcasts, the Wi-Fi scan and the wait for a Hub network
    public void stopHubDetection() {
        stopWiFiScan();
        wifiAddressObservable.onCompleted();
        stopSendingIdentifyMessage = true;
        // Clearing the queue drops an already posted resend, so no extra broadcast goes out after
        // the flag is set.
        hubDetectionHandler.removeCallbacksAndMessages(null);
    }

    public void onUDPData(InetAddress address, String data) {
        //check identity response from the hub
        if (data != null && data.trim().toLowerCase().startsWith("Identity".toLowerCase())) {

            stopWiFiScan();
            // Emitting before completing lets a pending timeout subscriber see success and stop
            // the scan instead of timing out.
            wifiAddressObservable.onNext("");
            wifiAddressObservable.onCompleted();
            stopSendingIdentifyMessage = true;
            hubDetectionHandler.removeCallbacksAndMessages(null);
            connectCallback.onHubConnected(UDPHelper.removeIdAndCRC32FromHubResponse(data), address.getHostAddress());
            Log.d("UDDDDP8", "CONNECTED " + address.getHostAddress());
        }

    }

    private void startWiFiScan() {

        // The scanner is created once and reused, so restarts after timeouts or failed joins share
        // one instance and one callback.
        if (hubWifiNetworkScanner == null)
            hubWifiNetworkScanner = new HubWifiNetworkScanner(context, hubWifiNetworkScannerCallback);

        hubWifiNetworkScanner.startScan(WIFI_CONNECTION_START_OFFSET);
    }

    private void stopWiFiScan() {
        if (hubWifiNetworkScanner != null) {
            hubWifiNetworkScanner.stopScan();
        }
    }

    private void connectToWifi(String wifiSSID) {

        // WifiConfiguration expects the SSID wrapped in double quotes, e.g. MyNet becomes "MyNet".
        String ssidFormatted = String.format("\"%s\"", wifiSSID);

        final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        if (wifiManager != null) {

            int networkId = getNetworkId(wifiManager, ssidFormatted);
            Log.d("UDDDDP8", "WIFI connecting " + networkId);
            // A negative id means no entry could be found or added; saved hub entries are then
            // forgotten and the scan restarts.
            if (networkId >= 0) {
                wifiManager.enableNetwork(networkId, true);
                wifiManager.reconnect();

                // Waits for a hub reply on the joined network; without one in ten seconds the scan
                // restarts.
                initConnectingObservable();

            } else {

                removeHubNetworks(wifiManager);
                startWiFiScan();
            }
        }
    }

    private int getNetworkId(WifiManager wifiManager, String wifiSSID) {

        if (wifiManager != null) {

            int networkId = WiFiHelper.getExistingNetworkId(wifiManager, wifiSSID);

            if (networkId >= 0)
                return networkId;


            // No saved entry matched, so an open network with no key is added.
            WifiConfiguration conf = new WifiConfiguration();

            conf.SSID = wifiSSID;
            conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);

            // addNetwork returns -1 on failure, and that value goes back unchanged so
            // connectToWifi takes its fallback branch.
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

    //it will remove(forget) all previously saved hub networks
    private void removeHubNetworks(final WifiManager wifiManager) {

        if (wifiManager != null) {

            List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
            if (list != null) {
                for (final WifiConfiguration i : list) {

                    // Only entries WiFiHelper recognises as hub networks are removed; other saved
                    // networks stay.
                    if (WiFiHelper.isHubWiFi(i.SSID)) {

                        wifiManager.removeNetwork(i.networkId);
                        wifiManager.saveConfiguration();
                    }
                }
            }
        }

    }

    public void onNetworkChange() {

        if (WiFiHelper.isConnectedToWifi(context.getApplicationContext())) {

            // Case-insensitive match against the connected SSID; a match clears the pending name.
            if (ssidWifiConnecting.equalsIgnoreCase(WiFiHelper.getConnectedWiFiSSID(context))) {
                ssidWifiConnecting = "";
            }
        }
    }

    private void initConnectingObservable() {

        Log.d("UDDDDP8", "WIFI initConnectingObservableeout ");

        // timeout raises an error if no item arrives within 10000 ms of subscribing, and items
        // come only from onUDPData.
        wifiAddressObservable
                .timeout(WIFI_CONNECTION_TIMEOUT, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d("UDDDDP8", "WIFI timeout ");
                        unsubscribe();
                        // On timeout the hub network is treated as unresponsive and scanning
                        // restarts, which may pick the same network again.
                        startWiFiScan();
                    }

                    @Override
                    public void onNext(String address) {
                        Log.d("UDDDDP8", "WIFI success ");
                        // Unsubscribing after the first signal keeps this one-shot listener from
                        // reacting again.
                        unsubscribe();
                        stopWiFiScan();
                    }
                });
    }

}
