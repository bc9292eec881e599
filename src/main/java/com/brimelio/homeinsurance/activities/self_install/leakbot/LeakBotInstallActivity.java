/*
 * Runs the LeakBot install as an ordered list of step fragments handed to
 * SelfInstallFragmentManager, which shows each one through replaceFragment. Steps move on through
 * shared callbacks, while the network work runs here. connectToLeakbot fills leakbotNetworks for
 * the set-Wi-Fi step, pairLeakbotToWifi sends the chosen credentials and sends the phone back to
 * its usual network, and registerLeakbot uses the id captured by the identify step. isReconnect
 * must be read before the list is built, because it removes the identify, activate,
 * connecting-after-pairing and fitting steps and skips registration. A failure replaces the
 * current step with an error fragment whose retry jumps back into the list by tag.
 */
package com.brimelio.homeinsurance.activities.self_install.leakbot;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.adapters.callbacks.FlowManagerCallback;
import com.brimelio.homeinsurance.adapters.callbacks.FlowManagerErrorStepCallback;
import com.brimelio.homeinsurance.backend.models.leakbot.LeakbotRegistrationResponseData;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotConnectCallback;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotConnectToDefaultNetworkFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotConnectToSSIDFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotIdSetCallback;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepConnectionErrorFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepFinalFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepInitialFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepOneActivateFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepOneConnectingFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepOneFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepOnePressFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepRegistationErrorFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepRegistationErrorFragment.LeakbotRegistrationErrorType;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepThreeFitFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepThreeInitialFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepTwoConnectingFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepTwoSetWifiFragment;
import com.brimelio.homeinsurance.interfaces.WifiCredentialsCallback;
import com.brimelio.homeinsurance.managers.self_install.LeakbotInstallManager;
import com.brimelio.homeinsurance.managers.self_install.SelfInstallFragmentManager;
import com.brimelio.homeinsurance.managers.self_install.SelfInstallFragmentManagerCallback;
import com.brimelio.homeinsurance.models.InstallFlowItem;
import com.brimelio.homeinsurance.models.self_install.Leakbot.LeakbotNetworkListModel;
import com.brimelio.homeinsurance.models.self_install.Leakbot.LeakbotNetworksDataModel;
import com.brimelio.homeinsurance.models.self_install.Leakbot.LeakbotOnConnectResponseModel;
import com.aviva.connectedhome.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Subscriber;
import rx.Subscription;

/**
 * Hosts the LeakBot install steps. The steps follow each other in list order through
 * flowFragmentManger. Joining the LeakBot's own Wi-Fi, pairing it with the home network and
 * registering it are done here; the error steps are shown outside the list.
 * With the "reconnect_wifi" extra only the Wi-Fi of an installed LeakBot is changed.
 */
public class LeakBotInstallActivity extends BaseActivity {

    /**
     * Key of a boolean intent extra; when it is absent the value read is false, which means a full
     * install.
     */
    public static final String RECONNECT_WIFI = "reconnect_wifi";

    /**
     * Created with the activity so the callbacks below can refer to it; it gets its step list only
     * in onActivityReady.
     */
    private SelfInstallFragmentManager flowFragmentManger = new SelfInstallFragmentManager();
    /**
     * Built in onActivityReady because it needs the application context; pairLeakbotToWifi uses it
     * to move the phone back to its usual network.
     */
    private LeakbotInstallManager leakbotInstallManager;
    /**
     * The set-Wi-Fi step keeps this list and reads it when it is shown, so it is filled in place.
     */
    private List<LeakbotNetworksDataModel> leakbotNetworks = new ArrayList<>();
    /**
     * Set once from the intent. It decides both which steps are in the list and whether
     * onDefaultNetworkConnected starts registration.
     */
    private boolean isReconnect;
    /**
     * Filled by the identify step through leakbotIdSetCallback and read by registerLeakbot. A
     * reconnect has no identify step, so this stays null, but registration never runs in that
     * case.
     */
    private String leakbotId;

    /**
     * Each step the manager picks is put in the container through replaceFragment with the flag
     * false; the fragment id argument is ignored.
     */
    private SelfInstallFragmentManagerCallback fragmentManagerCallback = (fragment, fragmentTag, fragmentId) ->
            replaceFragment(fragment, fragmentTag, false);

    /**
     * Shared by most steps: their Next moves the flow one place on in list order.
     */
    private FlowManagerCallback flowManagerCallback = new FlowManagerCallback() {
        @Override
        public void onNextClick() {
            flowFragmentManger.nextFragment();
        }
    };

    private LeakbotIdSetCallback leakbotIdSetCallback = id -> leakbotId = id;

    /**
     * The connecting step calls this to start the LeakBot login and network scan.
     */
    private LeakbotConnectCallback leakbotConnectCallback = this::connectToLeakbot;

    /**
     * The set-Wi-Fi step reports the chosen network here. The pairing result then decides whether
     * the flow moves on or shows the connection error.
     */
    private WifiCredentialsCallback wifiCredentialsCallback = new WifiCredentialsCallback() {
        @Override
        public void onWifiCredentialSet(String ssid, String password) {
            pairLeakbotToWifi(ssid, password);
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_leakbot_install;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // The phone leaves the home network during the install, so the screen stays on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must be read before prepareFragmentsList runs below, because the list depends on it.
        isReconnect = getIntent().getBooleanExtra(RECONNECT_WIFI, false);
        leakbotInstallManager = new LeakbotInstallManager(getApplicationContext());
        setToolbarTitle(getString(R.string.device_type_leakbot));
        // The toolbar's back arrow goes through onBackPressed, so it follows the same step rules
        // as the system back key; this is skipped when there is no toolbar.
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view -> onBackPressed());
        }
        // The callback is set first, so any fragment the manager picks during updateFragments or
        // reloadFlow has a way to be shown.
        flowFragmentManger.setCallback(fragmentManagerCallback);
        flowFragmentManger.updateFragments(prepareFragmentsList());
        flowFragmentManger.reloadFlow();
    }

    @Override
    public void onBackPressed() {
        // The first step closes the install; steps that talk to the LeakBot ignore back.
        if (flowFragmentManger.getCurrentItemId() == 0) {
            super.onBackPressed();
        } else {
            flowFragmentManger.previousFragment();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the chat action is handled here; other items go to the default handling.
        if (item.getItemId() == R.id.action_chat) {
            supportChat.showChat();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * A full install builds 12 steps. A reconnect builds 7: initial, press, join the LeakBot's
     * Wi-Fi, connecting, set Wi-Fi, back to the home network, and final.
     */
    private List<InstallFlowItem> prepareFragmentsList() {
        List<InstallFlowItem> items = new ArrayList<>();
        items.add(new InstallFlowItem(LeakbotInstallStepInitialFragment.newInstance(flowManagerCallback),
                LeakbotInstallStepInitialFragment.TAG));
        if (!isReconnect) {
            items.add(new InstallFlowItem(LeakbotInstallStepOneFragment.newInstance(flowManagerCallback, leakbotIdSetCallback),
                    LeakbotInstallStepOneFragment.TAG));
            items.add(new InstallFlowItem(LeakbotInstallStepOneActivateFragment.newInstance(flowManagerCallback),
                    LeakbotInstallStepOneActivateFragment.TAG));
        }
        items.add(new InstallFlowItem(LeakbotInstallStepOnePressFragment.newInstance(flowManagerCallback),
                LeakbotInstallStepOnePressFragment.TAG));
        // This step moves on through its own lambda rather than flowManagerCallback; the effect is
        // the same.
        items.add(new InstallFlowItem(LeakbotConnectToSSIDFragment.newInstance(() -> flowFragmentManger.nextFragment()),
                LeakbotConnectToSSIDFragment.TAG));
        items.add(new InstallFlowItem(LeakbotInstallStepOneConnectingFragment.newInstance(flowManagerCallback, leakbotConnectCallback),
                LeakbotInstallStepOneConnectingFragment.TAG, false));
        items.add(new InstallFlowItem(LeakbotInstallStepTwoSetWifiFragment.newInstance(flowManagerCallback, wifiCredentialsCallback, leakbotNetworks),
                LeakbotInstallStepTwoSetWifiFragment.TAG, false));
        // This step reports through onDefaultNetworkConnected rather than a plain Next, so that
        // registration can start from there.
        items.add(new InstallFlowItem(LeakbotConnectToDefaultNetworkFragment.newInstance(this::onDefaultNetworkConnected),
                LeakbotConnectToDefaultNetworkFragment.TAG, false));
        if (!isReconnect) {
            items.add(new InstallFlowItem(LeakbotInstallStepTwoConnectingFragment.newInstance(flowManagerCallback),
                    LeakbotInstallStepTwoConnectingFragment.TAG, false));
            items.add(new InstallFlowItem(LeakbotInstallStepThreeInitialFragment.newInstance(flowManagerCallback),
                    LeakbotInstallStepThreeInitialFragment.TAG, false));
            items.add(new InstallFlowItem(LeakbotInstallStepThreeFitFragment.newInstance(flowManagerCallback),
                    LeakbotInstallStepThreeFitFragment.TAG));
        }
        items.add(new InstallFlowItem(LeakbotInstallStepFinalFragment.newInstance(flowManagerCallback),
                LeakbotInstallStepFinalFragment.TAG, false));
        return items;
    }

    /**
     * Runs while the phone is on the LeakBot's own Wi-Fi: logs in to the LeakBot and reads the
     * networks it can see.
     */
    private void connectToLeakbot() {
        // The network list is requested only after login emits. An error from either call goes to
        // onError.
        Subscription subscription = apiClient.getLeakbotApiClient().loginLeakbot()
                .flatMap(status -> apiClient.getLeakbotApiClient().getLeakbotNetList())
                .subscribe(new Subscriber<LeakbotNetworkListModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showConnectionError();
                    }

                    @Override
                    public void onNext(LeakbotNetworkListModel networkList) {
                        // The list is cleared first, so a retry after a connection error does not
                        // add the earlier scan again. A null network list leaves it empty.
                        leakbotNetworks.clear();
                        if (networkList.getNetworks() != null) {
                            leakbotNetworks.addAll(networkList.getNetworks());
                        }
                        // Moves from the connecting step to the set-Wi-Fi step, which reads the
                        // list just filled.
                        flowFragmentManger.nextFragment();
                    }
                });
        // Kept in the activity's subscriptions together with the other requests.
        subscriptions.add(subscription);
    }

    /**
     * The LeakBot joins the chosen network, after which the phone leaves the LeakBot's Wi-Fi and
     * goes back to its usual one.
     */
    private void pairLeakbotToWifi(String ssid, String password) {
        Subscription subscription = apiClient.getLeakbotApiClient().pairLeakbotToWifi(ssid, password)
                .subscribe(new Subscriber<LeakbotOnConnectResponseModel>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showConnectionError();
                    }

                    @Override
                    public void onNext(LeakbotOnConnectResponseModel response) {
                        // Asks the manager to rejoin the phone's usual network, then moves to the
                        // step that waits for that; that step calls onDefaultNetworkConnected.
                        leakbotInstallManager.connectToDefaultNetwork();
                        flowFragmentManger.nextFragment();
                    }
                });
        subscriptions.add(subscription);
    }

    private void onDefaultNetworkConnected() {
        // The flow moves on first, so the next step shows while registration runs. In a full
        // install that is the second connecting step, and success then moves on again to the
        // fitting steps; in a reconnect it is the final step.
        flowFragmentManger.nextFragment();
        // A reconnect ends here; a new LeakBot is registered to the selected home first.
        if (!isReconnect) {
            registerLeakbot();
        }
    }

    private void registerLeakbot() {
        // Sends the id from the identify step together with the home currently selected in the
        // data container.
        Subscription subscription = apiClient.getLeakbotApiClient()
                .registerLeakbot(leakbotId, dataManager.getDataContainer().getSelectedHomeId())
                .subscribe(new Subscriber<LeakbotRegistrationResponseData>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        showRegistrationError(e);
                    }

                    @Override
                    public void onNext(LeakbotRegistrationResponseData response) {
                        flowFragmentManger.nextFragment();
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Trying again starts from joining the LeakBot's Wi-Fi.
     */
    private void showConnectionError() {
        // The error screen replaces the current step outside the list. nextPageByTag returns the
        // flow to the join step, so login and the scan run again after the phone rejoins.
        replaceFragment(LeakbotInstallStepConnectionErrorFragment.newInstance(new FlowManagerErrorStepCallback() {
            @Override
            public void proceed() {
                flowFragmentManger.nextPageByTag(LeakbotConnectToSSIDFragment.TAG);
            }
        }), LeakbotInstallStepConnectionErrorFragment.TAG, false);
    }

    /**
     * The backend refuses with {"error", "error_description"}; the error names the type, and the
     * description is shown for an invalid phone number. Anything else is a generic error.
     * Trying again goes back to the home network step, whose Next registers the LeakBot again.
     */
    private void showRegistrationError(Throwable e) {
        // The retry target is fixed here, before parsing, so it is the same whatever the error
        // body holds.
        LeakbotInstallStepRegistationErrorFragment fragment = LeakbotInstallStepRegistationErrorFragment.newInstance(new FlowManagerErrorStepCallback() {
            @Override
            public void proceed() {
                flowFragmentManger.nextPageByTag(LeakbotConnectToDefaultNetworkFragment.TAG);
            }
        });
        LeakbotRegistrationErrorType errorType = LeakbotRegistrationErrorType.GENERIC;
        String description = null;
        // Worked cases: {"error":"abc","error_description":"d"} parses and keeps "d", but "ABC"
        // matches no type, so valueOf throws and the type stays GENERIC with "d" kept. A missing
        // "error" gives "", which is also GENERIC. A null or non-JSON message throws
        // JSONException, which leaves GENERIC and a null description.
        try {
            JSONObject body = new JSONObject(String.valueOf(e.getMessage()));
            description = body.optString("error_description", null);
            // Locale.ROOT keeps the upper-casing the same under every device locale; a Turkish
            // locale, for example, would change 'i'.
            errorType = LeakbotRegistrationErrorType.valueOf(body.optString("error").toUpperCase(Locale.ROOT));
        } catch (JSONException | IllegalArgumentException ignored) {
        }
        // Set after newInstance and before the fragment is shown.
        fragment.setErrorType(errorType, description);
        replaceFragment(fragment, LeakbotInstallStepRegistationErrorFragment.TAG, false);
    }
}
