/*
 * Drives a hub's Wi-Fi setup over UDP broadcasts as a small state machine held in
 * communicationSteps. Construction sends an Identify request and waits on a subject with a timeout
 * and retries. The caller feeds hub replies into onUDPData, which moves from identification to
 * SSID listing and reports the sorted list. The caller then supplies credentials through
 * setWiFiNetworks and forwards connectivity changes to onNetworkChange, which decides when setup
 * has finished or the hub has left its access point. Results and failures reach the callback,
 * failures with numeric codes.
 */
package com.brimelio.homeinsurance.managers.self_install;

import android.content.Context;

import com.brimelio.homeinsurance.helpers.comparators.SSIDComparator;
import com.brimelio.homeinsurance.managers.network.InternetStateCallback;
import com.brimelio.homeinsurance.managers.network.NetworkManagerInterface;
import com.brimelio.homeinsurance.models.self_install.HubWiFiCredentials;
import com.brimelio.homeinsurance.models.self_install.SSIDData;
import com.brimelio.homeinsurance.udp.UDPHelper;
import com.brimelio.homeinsurance.udp.broadcast.BroadcastMangerInterface;
import com.aviva.connectedhome.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscriber;
import rx.subjects.PublishSubject;

public class HubCommunicationManager {
    /**
     * Values of communicationSteps, which starts at 0, COMMUNICATION_INIT. Handlers act only when
     * the step matches, and COMMUNICATION_DO_NOTHING matches none of them, so in that step
     * onUDPData, setWiFiNetworks and onNetworkChange ignore their input.
     */
    private final int COMMUNICATION_DO_NOTHING = -1;
    private final int COMMUNICATION_INIT = 0;
    private final int COMMUNICATION_GET_SSID = 1;
    private final int COMMUNICATION_SET_CREDENTIAL = 2;
    private final int COMMUNICATION_SET_NETWORK = 3;
    private final int COMMUNICATION_FINISH_PROCESS = 4;
    private final int COMMUNICATION_DISCONNECT_FROM_AP = 94;

    /**
     * Retries left after a timeout. A value of 5 gives six attempts at a request before the
     * callback gets an error. It is set to 0 once the hub answers and back to 5 before the SSIDs
     * are listed.
     */
    private int retryCounter = 5;
    private int communicationSteps;
    private int hubConnectionType;
    /**
     * Milliseconds each Identify or ListSSIDs request waits for a reply before the wait fails with
     * a timeout.
     */
    private int requestTimeout = 1000;

    private InetAddress hubAddress;
    private String hubUUID;
    private List<SSIDData> ssidDataList;

    private PublishSubject<String> hubUUIDObservable;
    private PublishSubject<List<SSIDData>> ssidDataObservable;

    private Context context;

    private BroadcastMangerInterface broadcastManger;
    private NetworkManagerInterface networkManager;
    private HubCommunicationManagerCallback callback;

    /**
     * The subjects are created first, and the dependencies are stored, because initCommunication
     * subscribes and broadcasts straight away with them.
     */
    public HubCommunicationManager(Context context, BroadcastMangerInterface broadcastManager, NetworkManagerInterface networkManager, int connectionType, HubCommunicationManagerCallback callback) {
        initPublishSubjects();

        this.context = context;
        this.broadcastManger = broadcastManager;
        this.networkManager = networkManager;
        this.callback = callback;
        this.hubConnectionType = connectionType;

        initCommunication();
    }

    public void stopCommunication() {
        communicationSteps = COMMUNICATION_DO_NOTHING;
    }

    private void initPublishSubjects() {
        hubUUIDObservable = PublishSubject.create();
        ssidDataObservable = PublishSubject.create();
    }

    /**
     * Emitting the UUID ends the pending Identify wait, whose subscriber then reports
     * onInitialized.
     */
    public void setHubUUID(String UUID) {
        hubUUID = UUID;
        retryCounter = 0;
        hubUUIDObservable.onNext(UUID);
    }

    /**
     * Reports the list to the callback, then emits and completes the subject so the ListSSIDs
     * subscriber stops waiting.
     */
    public void setSsidDataList(List<SSIDData> dataList) {
        ssidDataList = dataList;
        callback.onSSIDReceived(dataList);
        ssidDataObservable.onNext(dataList);
        ssidDataObservable.onCompleted();
    }

    private void initCommunication() {
        String requestMsg = UDPHelper.prepareRequestMessage("Identify");
        broadcastManger.sendBroadcast(context, requestMsg);

        hubUUIDObservable.timeout(requestTimeout, TimeUnit.MILLISECONDS).
                subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The timeout ends this subscription, so a retry sends Identify again and
                        // subscribes afresh. Starting from 5, error 23 follows the sixth
                        // unanswered wait.
                        unsubscribe();
                        if (retryCounter > 0) {
                            retryCounter--;
                            initCommunication();
                        } else {
                            callback.onError(23, context.getString(R.string.hub_set_up_error_register_api_problem_with_response));
                        }
                    }

                    @Override
                    public void onNext(String UUID) {
                        retryCounter = 0;
                        hubUUIDObservable.onCompleted();
                        callback.onInitialized(UUID);
                        unsubscribe();
                    }
                });
    }

    /**
     * Uses the same timeout and retry pattern as initCommunication, on the SSID subject, and fails
     * with error 24.
     */
    private void getNetworks() {
        String requestMsg = UDPHelper.prepareRequestMessage("ListSSIDs");
        broadcastManger.sendBroadcast(context, requestMsg);

        ssidDataObservable.timeout(requestTimeout, TimeUnit.MILLISECONDS).
                subscribe(new Subscriber<List<SSIDData>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribe();
                        if (retryCounter > 0) {
                            retryCounter--;
                            getNetworks();
                        } else {
                            callback.onError(24, context.getString(R.string.hub_set_up_error_register_api_problem_with_response));
                        }
                    }

                    @Override
                    public void onNext(List<SSIDData> ssidData) {
                        hubUUIDObservable.onCompleted();
                        unsubscribe();
                    }
                });

    }

    /**
     * Ignored unless the SSID list has arrived. Sends the credentials as JSON, then waits for the
     * network change.
     */
    public void setWiFiNetworks(HubWiFiCredentials hubWiFiCredentials) {
        if (communicationSteps == COMMUNICATION_SET_CREDENTIAL) {
            String payload = new Gson().toJson(hubWiFiCredentials);
            String setCredentialCom = UDPHelper.prepareRequestMessage(payload);
            broadcastManger.sendBroadcast(context, setCredentialCom);
            communicationSteps = COMMUNICATION_SET_NETWORK;
        }
    }

    /**
     * Works from any step; completion is detected in onNetworkChange once internet access returns.
     */
    public void disconnectHubFromAP() {
        communicationSteps = COMMUNICATION_DISCONNECT_FROM_AP;
        String setCredentialCom = UDPHelper.prepareRequestMessage("DisconnectFromAP");
        broadcastManger.sendBroadcast(context, setCredentialCom);
    }

    /**
     * Replies are told apart by their prefix, trimmed and compared in lower case, so "
     * IDENTITY..." takes the Identify branch. Each branch acts only in its own step, so an
     * ssid_list reply that comes after the step has moved on is ignored.
     */
    public void onUDPData(InetAddress hubAddress, String decodedString) {
        this.hubAddress = hubAddress;
        if (decodedString != null && decodedString.trim().toLowerCase().startsWith("Identity".toLowerCase())) {
            if (communicationSteps == COMMUNICATION_INIT) {
                setHubUUID(UDPHelper.removeIdAndCRC32FromHubResponse(decodedString));

                // connection type 1: unencrypted credentials, no SSID exchange needed
                if (hubConnectionType == 1) {
                    callback.onHubSetUp();
                } else {
                    // Hubs of other connection types must list networks first. The retry budget is
                    // restored here because setHubUUID set it to 0.
                    communicationSteps = COMMUNICATION_GET_SSID;

                    retryCounter = 5;
                    getNetworks();
                }
            }
        } else if (decodedString != null && decodedString.trim().toLowerCase().startsWith("ssid_list".toLowerCase())) {
            if (communicationSteps == COMMUNICATION_GET_SSID) {
                // The step moves on before parsing, so even after a malformed list, later
                // ssid_list replies are not handled.
                communicationSteps = COMMUNICATION_SET_CREDENTIAL;

                try {
                    List<SSIDData> list = (List<SSIDData>) new Gson().fromJson(UDPHelper.removeIdAndCRC32FromSSIDResponse(decodedString), new TypeToken<List<SSIDData>>() {
                    }.getType());

                    // Entries without an encryption value or an SSID are dropped before sorting.
                    list = removeNullData(list);
                    Collections.sort(list, new SSIDComparator());

                    setSsidDataList(list);
                } catch (JsonSyntaxException jsonException) {
                    // Completing the subject ends the ListSSIDs wait, so it does not also time out
                    // and retry.
                    ssidDataObservable.onCompleted();
                    callback.onError(25, context.getString(R.string.hub_set_up_error_register_api_problem_with_response));
                }
            }
        }
    }

    private List<SSIDData> removeNullData(List<SSIDData> list) {
        // Walks backwards so each removal does not shift indexes that are still to be visited. The
        // list passed in is changed in place and returned.
        for (int i = list.size() - 1; i >= 0; i--) {
            SSIDData data = list.get(i);
            if (data.getmEncryption() == null || data.getSsid() == null) {
                list.remove(i);
            }
        }

        return list;
    }

    public void onNetworkChange() {
        // connection type 2: encrypted credentials
        if (hubConnectionType == 2 && communicationSteps == COMMUNICATION_SET_NETWORK) {
            // Connection type 2 finishes on the first network change after the credentials were
            // sent, without an internet check.
            communicationSteps = COMMUNICATION_DO_NOTHING;
            callback.onHubSetUp();

            return;
        }

        // For other types, leaving Wi-Fi after the credentials were sent marks the last stage; the
        // check below then waits for internet access.
        if (!networkManager.isConnectedToWifi() && communicationSteps == COMMUNICATION_SET_NETWORK) {
            communicationSteps = COMMUNICATION_FINISH_PROCESS;
        }

        if (communicationSteps == COMMUNICATION_FINISH_PROCESS || communicationSteps == COMMUNICATION_DISCONNECT_FROM_AP) {
            // The internet result comes later, so the step is read again inside the callback. A
            // false result does nothing, and the next network change tries again.
            networkManager.getInternetConnectionState(new InternetStateCallback() {
                @Override
                public void onStateChange(boolean isConnected) {
                    if (isConnected) {
                        if (communicationSteps == COMMUNICATION_FINISH_PROCESS) {
                            communicationSteps = COMMUNICATION_DO_NOTHING;
                            callback.onHubSetUp();
                        } else if (communicationSteps == COMMUNICATION_DISCONNECT_FROM_AP) {
                            communicationSteps = COMMUNICATION_DO_NOTHING;
                            callback.onHubDisconnected();
                        }
                    }
                }
            });
        }

        // While credentials are being chosen, isConnectedToNeosNetwork must stay true; if it does
        // not, setup ends with error 23.
        if (communicationSteps == COMMUNICATION_SET_CREDENTIAL) {
            if (!networkManager.isConnectedToNeosNetwork()) {
                communicationSteps = COMMUNICATION_DO_NOTHING;
                callback.onError(23, context.getString(R.string.hub_set_up_error_register_api_problem_with_keep_connection));
            }
        }
    }
}
