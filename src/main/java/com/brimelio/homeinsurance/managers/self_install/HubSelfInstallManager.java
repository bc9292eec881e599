/*
 * Runs the hub self-install flow and relays its progress to the caller's callback. A background
 * thread receives UDP datagrams on one socket, and a broadcast receiver watches Wi-Fi and
 * connectivity changes; both forward to whichever phase manager is current. A start call creates a
 * HubConnectionManager to detect the hub. When the hub connects, a HubCommunicationManager takes
 * over to exchange setup data and the credentials given to sendWifiCredentials. closeService ends
 * the session: it mutes the callback, stops both managers, forgets saved hub networks, and
 * releases the socket and receiver.
 */
package com.brimelio.homeinsurance.managers.self_install;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.brimelio.homeinsurance.data.AnalyticsManager;
import com.brimelio.homeinsurance.helpers.WiFiHelper;
import com.brimelio.homeinsurance.managers.connection.HubConnectionManager;
import com.brimelio.homeinsurance.managers.connection.HubConnectionManagerCallback;
import com.brimelio.homeinsurance.managers.network.NetworkManager;
import com.brimelio.homeinsurance.models.self_install.HubWiFiCredentials;
import com.brimelio.homeinsurance.models.self_install.SSIDData;
import com.brimelio.homeinsurance.udp.broadcast.BroadcastManger;
import com.aviva.connectedhome.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.List;

/**
 * Connect to device
 */
@SuppressWarnings("all")
public class HubSelfInstallManager {


    private Context context;
    /**
     * The receive loop skips any datagram whose sender address equals this string, ignoring case.
     */
    private String myIpAddress = "";
    /**
     * Set from onHubConnected, replaced by the UUID that onInitialized reports, and passed to
     * onHubConfigured.
     */
    private String hubUUID = "";

    private NetworkManager networkManager;
    private HubConnectionManager hubConnectionManager;
    private HubCommunicationManager hubCommunicationManager;
    /**
     * Checked first when routing UDP data and network changes; both init paths reset it to null.
     */
    private HubCommunicationManager checkHubConnectionManager;
    private HubSelfInstallManagerCallback callback;
    private AnalyticsManager analyticsManager;

    /**
     * The socket, thread and receiver are created once in the constructor and released only by
     * closeService.
     */
    private DatagramSocket socket;
    private BroadcastReceiver wifiStateBroadcastReceiver;
    private Thread udpThread;
    /**
     * Set by closeService and never cleared, so any onHubConnected that arrives after teardown is
     * ignored.
     */
    private boolean stopCommunicationImmediately;


    /**
     * No-op sink that closeService swaps in, so events the managers still raise after teardown
     * reach no caller.
     */
    private HubSelfInstallManagerCallback defaultCallback = new HubSelfInstallManagerCallback() {
        @Override
        public void inHubSSIDReceived(List<SSIDData> ssidList) {

        }

        @Override
        public void onHubInitialized(String uuidCode) {

        }

        @Override
        public void onCredentialsSent() {

        }

        @Override
        public void onHubConfigured(String hubUuid) {

        }

        @Override
        public void onHubNotReady() {

        }

        @Override
        public void onError(int errorCode, String errorMessage) {

        }

        @Override
        public void onHubConnected(String hubWiFi) {

        }

        @Override
        public void onHubConnecting() {

        }
    };

    /**
     * Listening starts at once: the UDP thread and network receiver run before any install begins,
     * and data arriving while no manager exists is dropped.
     */
    public HubSelfInstallManager(Context context, AnalyticsManager analyticsManager, HubSelfInstallManagerCallback callback) {
        this.context = context;
        this.analyticsManager = analyticsManager;
        networkManager = new NetworkManager(context);
        this.callback = callback;
        startUDPReceiverThread();
        startNetworkChangeReceiver();
    }

    /**
     * Mode 1: once the hub connects, communication goes ahead only if the phone is on the hub's
     * network; otherwise the hub is reported as already configured.
     */
    public void startHubInstall() {
        initConnectionManger(1);
    }

    /**
     * Mode 2: always goes on to communicate after the hub connects, and HubCommunicationManager
     * receives 2.
     */
    public void startNewWifiCredentials() {
        initConnectionManger(2);
    }

    public void disconnectAccessPoint() {
        if (hubCommunicationManager != null) {
            hubCommunicationManager.disconnectHubFromAP();
        }
    }

    /**
     * Precondition: hubCommunicationManager must exist, so call this only after onHubConnected has
     * led to communicateWithDevice. The success callback fires before the credentials reach the
     * manager. A non-hub SSID reports error 23 and tears everything down.
     */
    public void sendWifiCredentials(HubWiFiCredentials credentials, String connectionSsid) {
        if (WiFiHelper.isConnectedToNeosNetwork(connectionSsid)) {
            callback.onCredentialsSent();
            hubCommunicationManager.setWiFiNetworks(credentials);
        } else {
            callback.onError(23, context.getString(R.string.hub_set_up_error_register_api_problem_with_response));
            hubCommunicationManager.stopCommunication();
            closeService();
        }
    }


    /**
     * The new connection manager gets UDP data and network changes whenever no communication
     * manager exists.
     */
    private void initConnectionManger(int checkHubConnection) {
        checkHubConnectionManager = null;
        hubConnectionManager = new HubConnectionManager(context, new BroadcastManger(), new HubConnectionManagerCallback() {
            @Override
            public void onHubConnecting(ScanResult wiFiHubData) {
                callback.onHubConnecting();
            }

            @Override
            public void onHubConnected(String uuid, String hubWiFi) {
                if (stopCommunicationImmediately) {
                    return;
                }
                hubUUID = uuid;
                // In the else branch closeService has already swapped in defaultCallback, so the
                // onHubConnected call below reaches the caller only when communication starts.
                if (WiFiHelper.isConnectedToNeosNetwork(context) || checkHubConnection == 2) {
                    communicateWithDevice(checkHubConnection);
                } else {
                    callback.onHubConfigured(hubUUID);
                    closeService();
                }
                callback.onHubConnected(hubWiFi);
            }
        });
    }

    private void communicateWithDevice(int checkHubConnection) {
        checkHubConnectionManager = null;
        // Mode 1 becomes 0 here and mode 2 stays 2. Because hubConnectionManager stays non-null,
        // this manager takes priority over it in routing from now on.
        hubCommunicationManager = new HubCommunicationManager(context,
                new BroadcastManger(),
                networkManager,
                checkHubConnection == 2 ? 2 : 0,
                new HubCommunicationManagerCallback() {

                    @Override
                    public void onInitialized(String hubUUID) {
                        // The caller gets the UUID stored by onHubConnected; the one reported here
                        // replaces it only afterwards and is what a later onHubConfigured sends.
                        callback.onHubInitialized(HubSelfInstallManager.this.hubUUID);
                        HubSelfInstallManager.this.hubUUID = hubUUID;
                    }

                    @Override
                    public void onSSIDReceived(List<SSIDData> ssidList) {
                        callback.inHubSSIDReceived(ssidList);
                    }

                    // Each outcome below ends the session through closeService.
                    @Override
                    public void onHubSetUp() {
                        callback.onHubConfigured(hubUUID);
                        closeService();
                    }

                    @Override
                    public void onHubDisconnected() {
                        callback.onHubNotReady();
                        closeService();
                    }

                    @Override
                    public void onError(int errorCode, String errorMessage) {
                        // The caller must be told before closeService replaces the callback with
                        // the no-op one.
                        callback.onError(errorCode, errorMessage);
                        sendErrorToAnalytics(errorCode);
                        closeService();
                    }
                });
    }

    /**
     * Maps an error code to a resource message for the analytics event; a code outside 22 to 25,
     * for example 99, uses the unknown-error template filled with "99".
     */
    private void sendErrorToAnalytics(int errorCode) {
        String errorMessage = "";
        switch (errorCode) {
            case 22:
                errorMessage = context.getString(R.string.hub_error_message_identify_timeout);
                break;
            case 23:
                errorMessage = context.getString(R.string.hub_error_message_identify_timeout);
                break;
            case 24:
                errorMessage = context.getString(R.string.hub_error_message_ssid_list_timeout);
                break;
            case 25:
                errorMessage = context.getString(R.string.hub_error_message_json_serialization_filed);
                break;
            default:
                errorMessage = String.format(context.getString(R.string.hub_error_message_unknown), String.valueOf(errorCode));
                break;
        }
        analyticsManager.sendEvent("Self-install failed", "Description", errorMessage);
    }

    /**
     * Terminal: the socket, UDP thread and network receiver start only in the constructor, so
     * afterwards this instance gets no hub traffic. The callback is muted first so teardown side
     * effects report nothing.
     */
    public void closeService() {
        stopCommunicationImmediately = true;
        callback = defaultCallback;
        removeAddedWiFiNetworks();
        clearReceivers();
    }

    private void clearReceivers() {
        clearBroadcastReceiver();
        clearWifiStateReceiver();
    }

    /**
     * Only the connection manager reference is cleared; hubCommunicationManager is stopped but
     * kept.
     */
    private void removeAddedWiFiNetworks() {
        if (hubConnectionManager != null) {
            hubConnectionManager.stopHubDetection();
            hubConnectionManager = null;
        }
        if (hubCommunicationManager != null) {
            hubCommunicationManager.stopCommunication();
        }
        forgetWifiNetworks();
    }

    /**
     * Removes each saved network whose SSID WiFiHelper recognises as a hub network and saves after
     * each removal; a null WifiManager or configuration list leaves saved networks untouched.
     */
    private void forgetWifiNetworks() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return;
        }
        List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
        if (wifiConfigurations == null) {
            return;
        }
        for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
            if (WiFiHelper.isHubWiFi(wifiConfiguration.SSID)) {
                wifiManager.removeNetwork(wifiConfiguration.networkId);
                wifiManager.saveConfiguration();
            }
        }
    }

    private void clearBroadcastReceiver() {
        // Both must be set; socket is assigned on the UDP thread only once binding succeeds, so it
        // stays null if binding failed.
        if (socket == null || udpThread == null) {
            return;
        }
        // Interrupting does not unblock DatagramSocket.receive; closing the socket below makes
        // receive throw, which ends the loop through the IOException catch.
        udpThread.interrupt();
        udpThread = null;
        socket.close();
    }

    private void clearWifiStateReceiver() {
        if (wifiStateBroadcastReceiver == null) {
            return;
        }
        context.unregisterReceiver(wifiStateBroadcastReceiver);
        wifiStateBroadcastReceiver = null;
    }

    private void startUDPReceiverThread() {
        udpThread = new Thread(this::startUDPReceiver);
        udpThread.start();
    }

    private void startUDPReceiver() {
        Log.i("UDDDDP8", " Register socket ");
        try {
            // Binds port 6367 on the wildcard address so broadcasts on any interface are received.
            // -Dstandins=127.0.0.1:<port>: the hub stand-in answers to port + 7 instead (README).
            String[] standIns = System.getProperty("standins") == null ? null : System.getProperty("standins").split(":");
            socket = standIns == null ? new DatagramSocket(6367, InetAddress.getByName("0.0.0.0"))
                    : new DatagramSocket(Integer.parseInt(standIns[1]) + 7, InetAddress.getByName(standIns[0]));
            socket.setBroadcast(true);
            while (true) {
                // A fresh zeroed buffer each round; the string is decoded from all 15000 bytes
                // with the default charset, and trim strips the trailing zero bytes because they
                // sort below space.
                byte[] buf = new byte[15000];
                DatagramPacket packet = new DatagramPacket(buf, buf.length);
                socket.receive(packet);
                String data = new String(packet.getData()).trim();
                if (packet.getAddress().getHostAddress().equalsIgnoreCase(myIpAddress))
                    continue;
                Log.i("UDDDDP8", "<--- " + data + " " + packet.getAddress().getHostAddress() + " " );
                // Each datagram goes to exactly one manager, in priority order:
                // checkHubConnectionManager, then the communication manager, then the connection
                // manager.
                if (checkHubConnectionManager != null) {
                    checkHubConnectionManager.onUDPData(packet.getAddress(), data);
                } else if (hubCommunicationManager != null) {
                    hubCommunicationManager.onUDPData(packet.getAddress(), data);
                } else if (hubConnectionManager != null) {
                    hubConnectionManager.onUDPData(packet.getAddress(), data);
                }
            }

        } catch (IOException e) {
            // Any socket failure, including the close from clearBroadcastReceiver, ends the
            // receive thread for good.
            Log.i("UDDDDP8", "Oops " + e.getMessage());
        }
    }

    private void startNetworkChangeReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        wifiStateBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Uses the same priority order as UDP routing.
                if (checkHubConnectionManager != null) {
                    checkHubConnectionManager.onNetworkChange();
                } else if (hubCommunicationManager != null) {
                    hubCommunicationManager.onNetworkChange();
                } else if (hubConnectionManager != null) {
                    hubConnectionManager.onNetworkChange();
                }
            }
        };
        // Only clearWifiStateReceiver unregisters this, during closeService.
        context.registerReceiver(wifiStateBroadcastReceiver, filter);
    }

}
