/*
 * Runs a step-by-step hub setup wizard in one of two modes, chosen by an intent extra: a full
 * self-install or a Wi-Fi password change. Each mode feeds an ordered list of step fragments to a
 * flow manager, and the activity swaps in whichever fragment that manager reports. After location
 * and Wi-Fi checks, a self-install manager talks to the hub and reports back through a callback:
 * scanned networks and sent credentials move the flow on, and a configured hub is registered with
 * the backend. Success is detected from a hub connection-state stream or by polling the thing
 * list, and a scan that still sees the hub's own network counts as bad credentials. Callbacks from
 * other threads pass through runOnUiThread helpers that send status text or errors to whichever
 * step fragment is current.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.adapters.callbacks.HubSetUpPagerCallback;
import com.brimelio.homeinsurance.backend.requests.client.APIMultiRequestState;
import com.brimelio.homeinsurance.fragments.self_install.HubInstallFragment;
import com.brimelio.homeinsurance.fragments.self_install.IntroductionFragment;
import com.brimelio.homeinsurance.fragments.self_install.SelfInstallErrorFragment;
import com.brimelio.homeinsurance.fragments.self_install.StepConnectToMainsFragment;
import com.brimelio.homeinsurance.fragments.self_install.StepConnectionProgressFragment;
import com.brimelio.homeinsurance.fragments.self_install.StepRegisterHubFragment;
import com.brimelio.homeinsurance.fragments.self_install.StepSetWifiFragment;
import com.brimelio.homeinsurance.fragments.self_install.StepSuccessFragment;
import com.brimelio.homeinsurance.fragments.self_install.StepUpdateHubFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.PermissionsHelper;
import com.brimelio.homeinsurance.helpers.WiFiHelper;
import com.brimelio.homeinsurance.managers.self_install.HubSelfInstallManager;
import com.brimelio.homeinsurance.managers.self_install.HubSelfInstallManagerCallback;
import com.brimelio.homeinsurance.managers.self_install.HubWifiNetworkScanner;
import com.brimelio.homeinsurance.managers.self_install.SelfInstallFragmentManager;
import com.brimelio.homeinsurance.managers.self_install.SelfInstallFragmentManagerCallback;
import com.brimelio.homeinsurance.models.InstallFlowItem;
import com.brimelio.homeinsurance.models.self_install.HubWiFiCredentials;
import com.brimelio.homeinsurance.models.self_install.SSIDData;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;
import com.pusher.client.connection.ConnectionState;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;

public class HubSetUpActivity extends BaseActivity {
    /**
     * Intent extra keys: the tag of the step to open first, and the setup mode as one of the TYPE_
     * values below.
     */
    public static final String START_FRAGMENT = "hub.set.up.start_fragment";
    public static final String SET_UP_TYPE = "hub.set.up.data";

    /**
     * Any mode value other than TYPE_CHANGE_WIFI_PASSWORD builds the self-install step list, but
     * registerHub calls the backend only for exactly TYPE_HUB_SELF_INSTALL.
     */
    public static final int TYPE_HUB_SELF_INSTALL = 0;
    public static final int TYPE_CHANGE_WIFI_PASSWORD = 1;

    /**
     * 1000 * 60 * 3 = 180000 ms, three minutes; used as the RxJava timeout on the hub
     * connection-state stream, so it limits the gap between emissions, not the total wait.
     */
    private final int HUB_PUSH_TIMEOUT = 1000 * 60 * 3;

    /**
     * Null until the hub reports its scanned networks; getWiFiNetworks hides the null by returning
     * a new empty list.
     */
    private List<SSIDData> wiFiNetworks;
    /**
     * Holds the phone's connected SSID captured at start, then is overwritten with the network
     * name the user picks for the hub.
     */
    private String currentSSID = "";
    private HubSelfInstallManager selfInstallManager;
    private SelfInstallFragmentManager flowFragmentManger = new SelfInstallFragmentManager();
    private int setUpType;
    /**
     * Set just before opening a system settings screen and cleared the next time onResume runs, so
     * each settings trip re-checks the flow exactly once.
     */
    private boolean enableWifiRequest, enableLocationRequest;
    /**
     * Holds the delayed one-minute thing-list poll; every removeCallbacksAndMessages(null) call on
     * it drops that poll.
     */
    private Handler requestWithDelay = new Handler();
    private Subscription pusherSubscription;
    private Menu menu;
    private HubWifiNetworkScanner hubWifiNetworkScanner;
    /**
     * Created only in initiateHubUpdate, so onDestroy has to null-check it.
     */
    private Handler updateHandler;

    /**
     * Gets the user's choice from the Wi-Fi step and turns it into calls on the install manager
     * and the toolbar.
     */
    private CredentialSetListener credentialSetListener = new CredentialSetListener() {
        @Override
        public void onCredentialsSet(String name, String password) {
            updateWifiCredential(name, password);
        }

        @Override
        public void onCredentialsChooserOpened() {
            updateToolbarHomeIcon(true);
        }

        @Override
        public void onCredentialsSetCancel() {
            // Only the confirm button acts: it shows progress and disconnects from the hub's
            // access point; onHubNotReady below then hides progress and finishes the activity.
            DialogHelper.showConfirmationMessage(HubSetUpActivity.this,
                    getString(R.string.hub_set_up_step3_not_ready_popup_title),
                    getString(R.string.hub_set_up_step3_not_ready_popup_message),
                    getString(R.string.hub_set_up_step3_not_ready_popup_button_confirm),
                    getString(R.string.hub_set_up_step3_not_ready_popup_button_cancel),
                    (dialog, which) -> {
                        getProgressHelper().showProgress();
                        selfInstallManager.disconnectAccessPoint();
                    });
        }
    };

    /**
     * The addToBackStack argument is ignored and false is always passed, so steps never go onto
     * the fragment back stack; onBackPressed asks the flow manager to step back instead.
     */
    private SelfInstallFragmentManagerCallback fragmentManagerCallback = (fragment, fragmentTag, addToBackStack) -> {
        replaceFragment(fragment, fragmentTag, false);
        updateActionBar();
    };

    /**
     * Callbacks from the hub install manager; most of them only forward to the UI-thread helpers,
     * so they may be called from any thread.
     */
    private HubSelfInstallManagerCallback hubSelfInstallManagerCallback = new HubSelfInstallManagerCallback() {
        @Override
        public void onHubConfigured(String ssid) {
            registerHub(ssid);
        }

        @Override
        public void onHubConnecting() {
            updateHubSelfProgressStatuses(getString(R.string.hub_set_up_step2_status_connecting));
        }

        @Override
        public void onHubConnected(String ssid) {
            updateHubSelfProgressStatuses(getString(R.string.hub_set_up_step2_status_connected));
        }

        // Left empty: an initialized hub needs no UI change here.
        @Override
        public void onHubInitialized(String ssid) {
        }

        @Override
        public void onCredentialsSent() {
            // Sending credentials moves the flow on by one step.
            flowFragmentManger.nextFragment();
        }

        @Override
        public void onError(int errorCode, String errorDescription) {
            setUpHubError(errorCode, errorDescription);
        }

        @Override
        public void onHubNotReady() {
            getProgressHelper().hideProgress();
            finish();
        }

        @Override
        public void inHubSSIDReceived(List<SSIDData> ssids) {
            setWiFiNetworks(ssids);
        }
    };

    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_hub_set_up;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each flag is consumed before it is checked, so a later resume does not repeat it; if the
        // service is still off, the current step shows error code 20 for location or 19 for Wi-Fi.
        if (enableLocationRequest) {
            enableLocationRequest = false;
            if (PermissionsHelper.isLocationServicesEnable(this))
                startConnectionFlow();
            else
                updateHubSelfProgressStatuses(20, getString(R.string.hub_set_up_error_register_api_problem_location));
        }
        if (enableWifiRequest) {
            enableWifiRequest = false;
            if (PermissionsHelper.isWiFiEnable(this))
                startConnectionFlow();
            else
                updateHubSelfProgressStatuses(19, getString(R.string.hub_set_up_error_register_api_problem_wifi));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 104 is handled; the else belongs to the inner permission check, so any
        // other code does nothing here beyond the superclass call.
        if (requestCode == 104)
            if (PermissionsHelper.isLocationPermissionGranted(this))
                startConnectionFlow();
            else
                updateHubSelfProgressStatuses(20, getString(R.string.hub_set_up_error_register_api_problem_location));
    }

    @Override
    public void onBackPressed() {
        // When the flow allows it, back steps to the previous fragment, and leaving the
        // connection-progress step first closes the hub service so no hub session keeps running.
        if (flowFragmentManger.isBackAllowed()) {
            if (StepConnectionProgressFragment.TAG.equalsIgnoreCase(flowFragmentManger.getCurrentItemTag())
                    && selfInstallManager != null) {
                selfInstallManager.closeService();
            }
            flowFragmentManger.previousFragment();
        } else if (flowFragmentManger.getCurrentItemId() < 1 || getSupportFragmentManager().getBackStackEntryCount() > 0) {
            updateToolbarHomeIcon(false);
            if (StepConnectionProgressFragment.TAG.equalsIgnoreCase(flowFragmentManger.getCurrentItemTag())
                    && selfInstallManager != null) {
                selfInstallManager.closeService();
            }
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        //screen should stay on when users install their hub.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The mode must be read before prepareFragments, because the step list and the titles
        // depend on it.
        setUpType = getIntent().getIntExtra(SET_UP_TYPE, TYPE_HUB_SELF_INSTALL);
        prepareFragments();
        getCurrentWiFiSSID();
        supportChat.provideVisitorData();
        // The options menu may not exist yet at this point; changeIntercomVisibility skips the
        // update while menu is null.
        initInternetChangeObservables();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending poll and the update-progress polling so that neither runs against a
        // destroyed activity, then closes any live hub session.
        requestWithDelay.removeCallbacksAndMessages(null);
        if (updateHandler != null) {
            updateHandler.removeCallbacksAndMessages(null);
        }
        if (selfInstallManager != null) {
            selfInstallManager.closeService();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so that changeIntercomVisibility can show or hide the chat item later.
        this.menu = menu;
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_chat, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_chat) {
            supportChat.showChat();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    private void prepareFragments() {
        String startFragmentTag = getIntent().getStringExtra(START_FRAGMENT);
        // The callback is set before the steps are loaded and the start tag is applied, so any
        // step change the manager reports during those calls already reaches the activity.
        flowFragmentManger.setCallback(fragmentManagerCallback);
        flowFragmentManger.updateFragments(prepareFragmentsList());
        flowFragmentManger.nextPageByTag(startFragmentTag);
        updateActionBar();
    }

    /**
     * List order sets the step ids that updateActionBar and the title methods test. In install
     * mode: 0 introduction, 1 hub install, 2 connect to mains, 3 connection progress, 4 set Wi-Fi,
     * 5 register, 6 update, 7 success. In password mode: 0 connection progress, 1 set Wi-Fi, 2
     * register, 3 success.
     */
    private List<InstallFlowItem> prepareFragmentsList() {
        HubSetUpPagerCallback pagerCallback = pagersCallback();
        // Password-change mode skips the introduction, mains and update steps and starts at
        // connection progress.
        if (setUpType == TYPE_CHANGE_WIFI_PASSWORD){

          // Both branches pass the same pagerCallback instance to every step that takes one, so
          // next and back from any step drive the same flow manager.
          return new ArrayList<InstallFlowItem>() {{
                add(new InstallFlowItem(StepConnectionProgressFragment.newInstance(setUpType), StepConnectionProgressFragment.TAG, false));
                add(new InstallFlowItem(StepSetWifiFragment.newInstance(pagerCallback,
                        credentialSetListener), StepSetWifiFragment.TAG, false));
                add(new InstallFlowItem(StepRegisterHubFragment.newInstance(setUpType), StepRegisterHubFragment.TAG, false));
                add(new InstallFlowItem(StepSuccessFragment.newInstance(true), StepSuccessFragment.TAG, false));
            }};

        } else {
           return new ArrayList<InstallFlowItem>() {{
                add(new InstallFlowItem(IntroductionFragment.newInstance(pagerCallback), IntroductionFragment.TAG, false));
                add(new InstallFlowItem(HubInstallFragment.newInstance(pagerCallback), HubInstallFragment.TAG, true));
                add(new InstallFlowItem(StepConnectToMainsFragment.newInstance(pagerCallback), StepConnectToMainsFragment.TAG, true));
                add(new InstallFlowItem(StepConnectionProgressFragment.newInstance(setUpType), StepConnectionProgressFragment.TAG, true));
                add(new InstallFlowItem(StepSetWifiFragment.newInstance(pagerCallback,
                        credentialSetListener), StepSetWifiFragment.TAG, false));
                add(new InstallFlowItem(StepRegisterHubFragment.newInstance(setUpType), StepRegisterHubFragment.TAG, false));
                add(new InstallFlowItem(StepUpdateHubFragment.newInstance(setUpType), StepUpdateHubFragment.TAG, false));
                add(new InstallFlowItem(StepSuccessFragment.newInstance(false), StepSuccessFragment.TAG, false));
            }};
        }
    }


    private void initSelfInstallManager() {
        // Closes the previous session before replacing the manager, so that at most one hub
        // session is open at a time.
        if (selfInstallManager != null) {
            selfInstallManager.closeService();
        }
        selfInstallManager = new HubSelfInstallManager(this, analyticsManager, hubSelfInstallManagerCallback);
    }

    private void getCurrentWiFiSSID() {
        // Read only once, from onActivityReady; updateWifiCredential later replaces it with the
        // user's chosen network.
        currentSSID = WiFiHelper.getConnectedWiFiSSID(this);
    }

    public List<SSIDData> getWiFiNetworks() {
        if (wiFiNetworks == null)
            return new ArrayList<>();
        return wiFiNetworks;
    }

    public void setWiFiNetworks(List<SSIDData> scanResults) {
        // Posted to the UI thread because the value comes from a manager callback and the fragment
        // change must run on the main thread.
        runOnUiThread(() -> {
            wiFiNetworks = scanResults;
            flowFragmentManger.nextFragment();
        });
    }

    public String getCurrentSSID() {
        return currentSSID;
    }

    private HubSetUpPagerCallback pagersCallback() {
        // Routes the next and back buttons inside the step fragments to the flow manager.
        return new HubSetUpPagerCallback() {
            @Override
            public void onNextClick() {
                flowFragmentManger.nextFragment();
            }

            @Override
            public void onBackClick() {
                flowFragmentManger.previousFragment();
            }
        };
    }

    private void updateActionBar() {
        if (getSupportActionBar() != null) {
            // The toolbar back arrow is enabled only on step 0 in password mode and on steps 0 to
            // 3 in install mode; the title is picked from the same step id.
            if (setUpType == TYPE_CHANGE_WIFI_PASSWORD){
                updateToolbarHomeIcon(flowFragmentManger.getCurrentItemId() == 0);
                setTitleForChangeWifiPassword(flowFragmentManger.getCurrentItemId());
            } else {
                updateToolbarHomeIcon(flowFragmentManger.getCurrentItemId() <= 3);
                setTitleForHubInstall(flowFragmentManger.getCurrentItemId());
            }
            if (toolbar != null) {
                // Set again on each step change; the click acts only when the tag holds true, and
                // updateToolbarHomeIcon always sets the tag before this point because both need a
                // non-null toolbar.
                toolbar.setNavigationOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if ((Boolean) toolbar.getTag()) {
                            onBackPressed();
                        }
                    }
                });
            }
        }
    }

    private void setTitleForHubInstall(int fragmentId) {
        // Step 2 gets the first title and step 3 the connecting title; the range check after them
        // can then only match 4, the Wi-Fi step. Step 5 shows connecting again, step 6 shows
        // complete, and 0, 1 and 7 fall back to the general title.
        if (fragmentId == 2) {
            setToolbarTitle(getString(R.string.hub_set_up_title_step1));
        } else if (fragmentId == 3) {
            setToolbarTitle(getString(R.string.hub_set_up_connecting));
        } else if (fragmentId > 2 && fragmentId < 5) {
            setToolbarTitle(getString(R.string.hub_set_up_title_step3));
        } else if (fragmentId == 5){
            setToolbarTitle(getString(R.string.hub_set_up_connecting));
        } else if (fragmentId == 6){
            setToolbarTitle(getString(R.string.hub_set_up_title_complete));
        } else {
            setToolbarTitle(getString(R.string.hub_set_up_title));
        }
    }

    private void setTitleForChangeWifiPassword(int fragmentId) {
        // Only step 1, the Wi-Fi step, gets its own title; every other step in this mode, success
        // included, shows the connecting title.
        if (fragmentId == 1) {
           setToolbarTitle(getString(R.string.hub_set_up_title_step3));
        } else {
            setToolbarTitle(getString(R.string.hub_set_up_connecting));
        }
    }

    /**
     * The tag mirrors the arrow state so that the navigation click listener can ignore taps while
     * the arrow is disabled.
     */
    public void updateToolbarHomeIcon(boolean enable) {
        if (toolbar != null) {
            changeActionArrowVisibility(enable);
            toolbar.setTag(enable);
        }
    }

    private void updateWifiCredential(String name, String password) {
        // Saves the chosen name first, so the credentials object and the later getCurrentSSID
        // calls both see it; the phone's own SSID is read again here rather than taken from the
        // cached value.
        currentSSID = name;
        selfInstallManager.sendWifiCredentials(new HubWiFiCredentials(currentSSID, password), WiFiHelper.getConnectedWiFiSSID(this));
    }

    public void checkPermissionsAndStartHubCommunication() {
        // startConnectionFlow runs through the helper callback; a permission result can also
        // restart it through onRequestPermissionsResult.
        PermissionsHelper.askLocationPermission(this, this::startConnectionFlow);
    }

    public void startConnectionFlow() {
        // Starts the hub session only when location services, Wi-Fi and the location permission
        // are all on. Location services are checked first; otherwise the Wi-Fi dialog is shown,
        // and its button flags the return and opens system settings for onResume to handle.
        if (PermissionsHelper.isLocationServicesEnable(this) &&
                PermissionsHelper.isWiFiEnable(this) &&
                PermissionsHelper.isLocationPermissionGranted(this)) {
            startHubCommunicationService();
        } else if (!PermissionsHelper.isLocationServicesEnable(this)) {
            DialogHelper.showInfoMessage(this,
                    getString(R.string.hub_set_up_location_enable_title),
                    getString(R.string.hub_set_up_location_enable_description),
                    (dialog, which) -> {
                        enableLocationRequest = true;
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    });
        } else {

            DialogHelper.showInfoMessage(this,
                    getString(R.string.hub_set_up_wifi_enable_title),
                    getString(R.string.hub_set_up_wifi_enable_description),
                    (dialog, which) -> {
                        enableWifiRequest = true;
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                    });
        }
    }

    private void startHubCommunicationService() {
        // A new manager is built on each start; the mode decides whether it runs a full install or
        // only sends new Wi-Fi credentials.
        initSelfInstallManager();
        if (setUpType == TYPE_CHANGE_WIFI_PASSWORD )
            selfInstallManager.startNewWifiCredentials();
        else selfInstallManager.startHubInstall();
    }

    private void registerHub(String ssid) {
        // Order matters here: the status is shown, the state streams and the credential check
        // start, and only then does self-install mode call the backend. Password mode relies on
        // the streams alone.
        Log.d("REGISTER_HUB", " register " + ssid + " " + setUpType);
        updateHubSelfProgressStatuses(getString(R.string.hub_set_up_step2_status_registering));
        setPusherSubscriptions();
        startDetectingWrongWifiCredentials(ssid);
        if (setUpType == TYPE_HUB_SELF_INSTALL) {
            // Registers the hub SSID under the selected home. A failed call or a non-success
            // response stops detection and shows error 29; a success response only unsubscribes
            // and leaves the result to the connection-state stream or the poll.
            apiClient.addNewHub(dataManager.getDataContainer().getSelectedHomeId(), ssid)
                    .subscribe(new Subscriber<Response<ResponseBody>>() {
                        @Override
                        public void onError(Throwable e) {
                            unsubscribe();
                            stopDetectingWrongWifiCredentials();
                            setUpHubError(29, getString(R.string.hub_set_up_error_register_api_problem_with_register));
                        }

                        @Override
                        public void onNext(Response<ResponseBody> responseBodyResponse) {
                            unsubscribe();
                            if (!responseBodyResponse.isSuccessful()) {
                                stopDetectingWrongWifiCredentials();
                                setUpHubError(29, getString(R.string.hub_set_up_error_register_api_problem_with_register));
                            }
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
        }
    }

    private void startDetectingWrongWifiCredentials(String registeringHubSSID) {
        // The scanner is created on the first call only and reused after that; each call starts
        // scanning with a 20000 ms argument and queues a non-failing thing-list poll one minute
        // (60000 ms) later.
        if (hubWifiNetworkScanner == null) {
            hubWifiNetworkScanner = new HubWifiNetworkScanner(this, (intent, scanResults) -> {
                // A scan result that still lists the registering hub's network is reported as
                // error 30 for wrong Wi-Fi credentials, and detection then stops; an empty scan is
                // ignored.
                if (scanResults.size() > 0) {
                    if (isRegisteringHubNetwork(registeringHubSSID, scanResults)) {
                        setUpHubError(30, getString(R.string.hub_set_up_error_register_api_problem_with_wifi_credentials));
                        stopDetectingWrongWifiCredentials();
                    }
                }
            });
        }
        hubWifiNetworkScanner.startScan(1000 * 20);
        requestWithDelay.postDelayed(() -> getThingsWithStates(false), 1000 * 60);
    }

    private boolean isRegisteringHubNetwork(String ssid, List<ScanResult> scanResults) {
        // Returns true on the first scan result that WiFiHelper.isCurrentHubWiFi matches to the
        // hub SSID, and false for an empty list.
        boolean isRegisteringHubNetwork = false;
        for (ScanResult scanResult : scanResults) {
            if (WiFiHelper.isCurrentHubWiFi(scanResult.SSID, ssid)) {
                isRegisteringHubNetwork = true;
                break;
            }
        }
        return isRegisteringHubNetwork;
    }

    private void stopDetectingWrongWifiCredentials() {
        // Removes every callback queued on requestWithDelay, including the one-minute poll, before
        // stopping the scanner.
        requestWithDelay.removeCallbacksAndMessages(null);
        if (hubWifiNetworkScanner != null) {
            hubWifiNetworkScanner.stopScan();
        }
    }

    private void initInternetChangeObservables() {
        // The chat item is shown only while the internet is up and the phone is not on the hub's
        // Wi-Fi; the same rule is applied again on every connectivity change.
        changeIntercomVisibility(servicesStateManager.isInternetConnected() && !WiFiHelper.isHubWiFi(this));
        Subscription subscription = servicesStateManager.getInternetStateChangeObservable()
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Boolean connected) {
                        changeIntercomVisibility(connected && !WiFiHelper.isHubWiFi(HubSetUpActivity.this));
                    }
                });
        // Added to the shared subscriptions, so initiateHubUpdate unsubscribes it along with the
        // rest.
        subscriptions.add(subscription);
    }

    private void changeIntercomVisibility(boolean isVisible) {
        // Menu is null until onCreateOptionsMenu has run, and the item may be missing, so both are
        // checked before the visibility changes.
        if (menu != null) {
            MenuItem intercomItem;
            intercomItem = menu.findItem(R.id.action_chat);
            if (intercomItem != null) {
                intercomItem.setVisible(isVisible);
            }
        }
    }

    private void setPusherSubscriptions() {
        // distinctUntilChanged drops repeated states. A true value unsubscribes and reports
        // success, a false one is ignored, and three minutes without a new value raise a timeout
        // error that leads to a final poll allowed to fail.
        pusherSubscription = dataManager.getDataContainer().getHubConnectionStateObservable()
                .distinctUntilChanged()
                .timeout(HUB_PUSH_TIMEOUT, TimeUnit.MILLISECONDS)
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getThingsWithStates(true);
                        unsubscribe();
                    }

                    @Override
                    public void onNext(Boolean isConnected) {
                        if (isConnected) {
                            unsubscribe();
                            setHubSuccessful();
                        }
                    }
                });
        subscriptions.add(pusherSubscription);
        // Each time the push connection reaches CONNECTED, the thing list is polled again, so a
        // hub state sent while the connection was down is still picked up.
        Subscription pusherStateSubscription = pusherReceiver.getPusherStateChangeObservable().subscribe(new Subscriber<ConnectionState>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(ConnectionState connectionState) {
                Log.d("REGISTER_HUB", " pusher state " + connectionState);
                if (connectionState == ConnectionState.CONNECTED) {
                    getThingsWithStates(false);
                }
            }
        });
        subscriptions.add(pusherStateSubscription);
        // An immediate poll covers a hub that is already connected before either stream emits.
        getThingsWithStates(false);
    }

    /**
     * couldFailRequest is true only on the timeout path. Then an API error, or a download after
     * which the hub is still not connected, stops detection, shows error 26 and sends an analytics
     * event. When it is false, failures are dropped and a later trigger polls again.
     */
    private void getThingsWithStates(boolean couldFailRequest) {
        Log.d("REGISTER_HUB", " getThingsWithStates " + couldFailRequest);
        apiClient.downloadThingList().subscribe(new Subscriber<APIMultiRequestState>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                unsubscribe();
                if (couldFailRequest) {
                    stopDetectingWrongWifiCredentials();
                    setUpHubError(26, getString(R.string.hub_set_up_error_register_api_problem_pusher_timeout));
                    analyticsManager.sendEvent("Self-install failed", "Description",
                            getString(R.string.hub_error_message_pusher_timeout));
                }
            }

            @Override
            public void onNext(APIMultiRequestState apiMultiRequestState) {
                unsubscribe();
                // Success is decided from the data container after the download, not from the
                // APIMultiRequestState value.
                if (dataManager.getDataContainer().isHubConnected()) {
                    setHubSuccessful();
                } else {
                    if (couldFailRequest) {
                        stopDetectingWrongWifiCredentials();
                        setUpHubError(26, getString(R.string.hub_set_up_error_register_api_problem_pusher_timeout));
                        analyticsManager.sendEvent("Self-install failed", "Description",
                                getString(R.string.hub_error_message_pusher_timeout));
                    }
                }
            }
        });
    }

    private void setHubSuccessful() {
        // Can be reached from both the stream and the poll. It stops detection and the stream;
        // password mode then finishes the activity, and install mode goes on to the hub update
        // step.
        runOnUiThread(() -> {
            stopDetectingWrongWifiCredentials();
            if (pusherSubscription != null) {
                pusherSubscription.unsubscribe();
            }
            if ( setUpType == TYPE_CHANGE_WIFI_PASSWORD){
                finish();
            } else {
                initiateHubUpdate();
            }
        });

    }
    private void initiateHubUpdate() {
        // Unsubscribes every shared subscription, including the internet and push-state watchers,
        // and drops the pending poll, so no late success or error can follow the jump to the
        // update step.
        for (Subscription subscription : subscriptions){
            subscription.unsubscribe();
        }
        requestWithDelay.removeCallbacksAndMessages(null);
        flowFragmentManger.nextPageByTag(StepUpdateHubFragment.TAG);
        updateHubSelfProgressStatuses(getString(R.string.hub_set_up_hub_update_state_configuring));
        updateHandler = new Handler();
        // The first update check runs after 5000 ms.
        updateHandler.postDelayed(this::adjustUIIfHubIsUpdating, 5000);
    }

    private void adjustUIIfHubIsUpdating() {
        // If the hub is updating, the step shows installing and a self-reposting runnable checks
        // again every 5000 ms; if it is not updating at the first check, the flow goes straight to
        // the success step.
        if (dataManager.getDataContainer().isHubUpdating()) {
            updateHubSelfProgressStatuses(getString(R.string.hub_set_up_hub_update_state_installing));
            updateHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    postRunnableIfHubIsUpdating(this);
                }
            }, 5000);
        } else {
            flowFragmentManger.nextPageByTag(StepSuccessFragment.TAG);
        }
    }


    private void postRunnableIfHubIsUpdating(Runnable runnable) {
        // Once updating ends, the step shows configuring again and the success step opens 30000 ms
        // later. For example, checks at 5 s, 10 s and 15 s that see updating, then one at 20 s
        // that does not, open success at about 50 s.
        if (dataManager.getDataContainer().isHubUpdating()) {
            updateHandler.postDelayed(runnable, 5000);
        } else {
            updateHubSelfProgressStatuses(getString(R.string.hub_set_up_hub_update_state_configuring));
            updateHandler.postDelayed(()-> flowFragmentManger.nextPageByTag(StepSuccessFragment.TAG), 30000);
        }
    }


    private void setUpHubError(int errorCode, String errorMessage) {
        // Runs on the UI thread and stops the connection-state stream first. The register and
        // connection-progress steps show the error inline with a failed title; any other step is
        // replaced by a separate error fragment that does not go through the flow manager.
        runOnUiThread(()-> {
                if (pusherSubscription != null) {
                    pusherSubscription.unsubscribe();
                }
                updateToolbarHomeIcon(false);
                if (StepRegisterHubFragment.TAG.equalsIgnoreCase(flowFragmentManger.getCurrentItemTag())) {
                    ((StepRegisterHubFragment) flowFragmentManger.getCurrentFragment()).onError(errorCode, errorMessage);
                    setToolbarTitle(getString(R.string.hub_set_up_failed_connection));
                } else if (StepConnectionProgressFragment.TAG.equalsIgnoreCase(flowFragmentManger.getCurrentItemTag())) {
                    ((StepConnectionProgressFragment) flowFragmentManger.getCurrentFragment()).onError(errorCode, errorMessage);
                    setToolbarTitle(getString(R.string.hub_set_up_failed_connection));
                } else {
                    replaceFragment(SelfInstallErrorFragment.newInstance(errorMessage, setUpType), SelfInstallErrorFragment.TAG, false);
                }
        });
    }

    /**
     * The status text reaches only the register, connection-progress or update step; on any other
     * step it is silently dropped.
     */
    private void updateHubSelfProgressStatuses(String status) {
        runOnUiThread(() -> {
            if (StepRegisterHubFragment.TAG.equalsIgnoreCase(flowFragmentManger.getCurrentItemTag())) {
                ((StepRegisterHubFragment) flowFragmentManger.getCurrentFragment()).updateTextStatus(status);
            } else if (StepConnectionProgressFragment.TAG.equalsIgnoreCase(flowFragmentManger.getCurrentItemTag())) {
                ((StepConnectionProgressFragment) flowFragmentManger.getCurrentFragment()).updateTextStatus(status);
            } else if (StepUpdateHubFragment.TAG.equalsIgnoreCase(flowFragmentManger.getCurrentItemTag())) {
                ((StepUpdateHubFragment) flowFragmentManger.getCurrentFragment()).updateTextStatus(status);
            }
        });
    }

    /**
     * Sends the error inline to the register, connection-progress or update step, with no
     * error-fragment fallback; it is used for the location and Wi-Fi errors 20 and 19 raised
     * during the connection checks.
     */
    private void updateHubSelfProgressStatuses(int errorCode, String errorMessage) {
        runOnUiThread(() -> {
            if (StepRegisterHubFragment.TAG.equalsIgnoreCase(flowFragmentManger.getCurrentItemTag())) {
                ((StepRegisterHubFragment) flowFragmentManger.getCurrentFragment()).onError(errorCode, errorMessage);
            } else if (StepConnectionProgressFragment.TAG.equalsIgnoreCase(flowFragmentManger.getCurrentItemTag())) {
                ((StepConnectionProgressFragment) flowFragmentManger.getCurrentFragment()).onError(errorCode, errorMessage);
            } else if (StepUpdateHubFragment.TAG.equalsIgnoreCase(flowFragmentManger.getCurrentItemTag())) {
                ((StepUpdateHubFragment) flowFragmentManger.getCurrentFragment()).onError(errorCode, errorMessage);
            }
        });
    }
}
