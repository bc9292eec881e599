/*
 * Runs a camera setup wizard by swapping full-screen step fragments in one container, and the
 * activity, not the fragments, decides every transition. Each show method sets a toolbar title,
 * replaces the fragment and records its tag in currentFragmentTag, and back navigation reads that
 * tag to pick the previous step. Wi-Fi credentials reported by step two are held in fields that
 * the QR-code step later receives, and a successful camera connection arrives through
 * onConnectionSuccessful. An "is_wifi_update" intent extra turns the wizard into a Wi-Fi change
 * for an existing camera, which skips early steps and returns to the stream screen. A no-internet
 * overlay can sit over any step and remembers which step it covered.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;

import com.DravoMex.CloudAPI.CloudApi;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.activities.dashboards.HualaiCameraStreamActivity;
import com.brimelio.homeinsurance.adapters.callbacks.CameraConnectionErrorClickCallback;
import com.brimelio.homeinsurance.adapters.callbacks.CameraConnectionSuccessfulListener;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.callbacks.SetupCompleteCallback;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallConnectionTimeoutFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallErrorFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallFirmwareUpdateFailedFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallFirmwareUpdateFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallIncorrectQRCodeFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallInterruptedFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallNoInternetFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallPressSetupButtonFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallStepFiveFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallStepFourFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallStepOneFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallStepThreeFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallStepTwoFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallUnboxFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraSetupCompletedFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.NetworkConnectionHelper;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.brimelio.homeinsurance.helpers.hualai.HualaiInstallHelper;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.aviva.connectedhome.R;

public class CameraInstallActivity extends BaseActivity implements CameraConnectionSuccessfulListener, SetupCompleteCallback {
    public static final String TAG = "CameraInstallActivity";
    /**
     * Passed with VERSION to the cloud API's init, which runs only when the singleton is not yet
     * initialised.
     */
    public static final String PACKAGE_NAME = "com.hl.neos";
    public static final String VERSION = "1.0.4";

    /**
     * Preference key read in initFragments; when true at launch, the interrupted-install screen is
     * shown instead of the unbox screen.
     */
    public static final String INSTALLATION_STARTED = "installation_started";
    /**
     * Created in initVariables and stopped in onStop, so it is null before onActivityReady runs.
     */
    private HualaiInstallHelper hualaiInstallHelper;
    /**
     * wifiName and wifiPassword are set by wifiDetailsListener and read by showScanQrCodeStep;
     * they stay null until step two reports credentials.
     */
    private String wifiName;
    private String wifiPassword;

    /**
     * Tag of the step on screen. Every navigation method updates it and handleBackNavigation
     * branches on it, so a new step that does not set it makes back act on the step before.
     */
    private String currentFragmentTag;
    /**
     * Step hidden by the no-internet overlay, put back into currentFragmentTag when the overlay is
     * removed.
     */
    private String fragmentTagBeforeNoInternet;
    /**
     * Set once the camera connects; from then on updateActionBar keeps the back arrow hidden.
     */
    private boolean hasConnected;
    private Menu menu;
    /**
     * Title saved before the no-internet overlay replaces it; updateActionBar restores it once and
     * then clears it.
     */
    private String currentToolbarTitle;
    /**
     * Taken from the "device_install_first_run" extra; when true, finishActivity restarts the
     * application instead of finishing.
     */
    private boolean deviceInstallFirstRun;
    private WifiDetailsListener wifiDetailsListener;

    @Override
    protected int getLayout() {
        return R.layout.activity_camera_install;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }


    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // Order matters: the helper must exist before anything uses it, and initListeners must run
        // before initFragments, because initFragments may build step two with wifiDetailsListener,
        // which would otherwise still be null.
        initVariables();
        initHualaiCloudApi();
        initListeners();
        initFragments();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops the helper's pending install and firmware handlers, so no step changes arrive
        // while the activity is not visible.
        getHualaiInstallHelper().stopCameraInstallHandlers();
        getHualaiInstallHelper().stopFirmwareUpdateHandlers();
    }

    private void initVariables() {
        hualaiInstallHelper = new HualaiInstallHelper(this, this);
        deviceInstallFirstRun = getIntent().getBooleanExtra("device_install_first_run", false);
    }

    private void initHualaiCloudApi() {
        // The cloud API is a process-wide singleton and is initialised only once, but the token is
        // set on every launch so the token manager's current access token replaces any earlier
        // one.
        if (!CloudApi.instance().isInit()) {
            Intent intent = new Intent();
            CloudApi.instance().init(this.getApplicationContext(), PACKAGE_NAME, VERSION, intent, false);
        }
        CloudApi.instance().setToken(dataManager.getTokenManger().getAccessToken());
    }

    private void initFragments() {
        PrefsHelper prefsHelper = new PrefsHelper(this);
        // Picks the first screen: a Wi-Fi update jumps straight to the credentials step, otherwise
        // the saved flag chooses between the interrupted screen and the unbox screen.
        if (getIntent().getBooleanExtra("is_wifi_update", false)) {
            setToolbarTitle(getString(R.string.camera_settings_update_wifi_network));
            replaceFragment(CameraInstallStepTwoFragment.newInstance(wifiDetailsListener), CameraInstallStepTwoFragment.TAG, true);
            currentFragmentTag = CameraInstallStepTwoFragment.TAG;
        } else {
            if (prefsHelper.getBoolean(INSTALLATION_STARTED, false)) {
                setToolbarTitle(getString(R.string.camera_install_interrupted_toolbar_title));
                replaceFragment(CameraInstallInterruptedFragment.newInstance(), CameraInstallInterruptedFragment.TAG, true);
                currentFragmentTag = CameraInstallInterruptedFragment.TAG;
            } else {
                setToolbarTitle(getString(R.string.camera_install_unbox_toolbar_title));
                replaceFragment(CameraInstallUnboxFragment.newInstance(), CameraInstallUnboxFragment.TAG, true);
                currentFragmentTag = CameraInstallUnboxFragment.TAG;
            }
        }
        // Shows or hides the back arrow and attaches the toolbar navigation listener once the
        // first step is in place.
        updateActionBar();
    }

    private void initListeners() {
        // When step two reports credentials, they are stored for the later QR-code step and the
        // wizard moves on to the press-setup-button step.
        wifiDetailsListener = (wifiName, wifiPassword) -> {
            // save the wifi details temporally, so when we show qr code step we can pass it to it
            this.wifiName = wifiName;
            this.wifiPassword = wifiPassword;

            // update the ui and continue the installation
            showPressSetupButtonStep();
        };
    }

    private void updateActionBar() {
        if (getSupportActionBar() != null) {
            // The arrow is shown until the camera connects; the same call stores the visibility as
            // the toolbar tag, which the click listener below reads.
            updateToolbarHomeIcon(!hasConnected);

            if (toolbar != null) {
                // Restores, only once, the title saved by showNoInternetConnectionFragment.
                if (currentToolbarTitle != null) {
                    toolbar.setTitle(currentToolbarTitle);
                    currentToolbarTitle = null;
                }

                toolbar.setNavigationOnClickListener(v -> {
                    // The tag was just set as a Boolean by updateToolbarHomeIcon, so while the
                    // arrow is hidden a toolbar tap does nothing. The hardware back key goes
                    // through onBackPressed and always reaches handleBackNavigation.
                    boolean isOptional = (boolean) toolbar.getTag();
                    if (isOptional) {
                        handleBackNavigation();
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }

    /**
     * The Activity is responsible for navigation and not the fragments.
     * So each time the user presses the back arrow, we handle
     * the navigation manually depending on the current fragment.
     */
    private void handleBackNavigation() {
        // Branch order matters. In update mode with a thing id, back from step two reopens the
        // stream screen. Without a thing id it falls to the plain step-two branch, showStepOne,
        // which in update mode calls showStepTwo again, so the user stays on step two. At the
        // unbox screen only one app variant goes to the dashboard; the others reach the final
        // finish().
        if (currentFragmentTag.equals(CameraInstallUnboxFragment.TAG) && FlavorsUtils.isRetailAppVariant()) {
            startActivity(new Intent(CameraInstallActivity.this, DashboardActivity.class));
            finish();
        } else if (currentFragmentTag.equals(CameraInstallStepThreeFragment.TAG) || currentFragmentTag.equals(CameraInstallStepFourFragment.TAG)) {
            showStepTwo();
        } else if (currentFragmentTag.equals(CameraInstallStepOneFragment.TAG)) {
            showUnboxFragment();
        } else if (currentFragmentTag.equals(CameraInstallStepTwoFragment.TAG) && getIntent().getBooleanExtra("is_wifi_update", false) && getIntent().getStringExtra("thing_id") != null) {
            Intent intent = new Intent(this, HualaiCameraStreamActivity.class);
            intent.putExtra("is_wifi_update", true);
            intent.putExtra("thing_id", getIntent().getStringExtra("thing_id"));
            startActivity(intent);
            finish();
        } else if (currentFragmentTag.equals(CameraInstallStepTwoFragment.TAG)) {
            showStepOne();
        } else if (currentFragmentTag.equals(CameraInstallPressSetupButtonFragment.TAG)) {
            showStepTwo();
        } else if (currentFragmentTag.equals(CameraSetupCompletedFragment.TAG)) {
            // Ends through finishActivity, so the first-run and variant restart rules apply.
            finishActivity();
        } else {
            // Every other step ends the activity, including error, firmware, step five, the
            // interrupted screen and the no-internet overlay, whose tag is current while it shows.
            finish();
        }
    }

    @Override
    public void onSetupComplete() {
        finishActivity();
    }

    private void finishActivity() {
        // Restarts the application on first run or for two app variants; otherwise finish returns
        // to the calling screen.
        if (deviceInstallFirstRun || FlavorsUtils.isRetailAppVariant() || FlavorsUtils.isANWBAppVariant()) {
            restartApplication();
        } else {
            finish();
        }
    }

    /**
     * Update the home icon in the toolbar on fragment change
     *
     * @param visible this states if the arrow needs to be displayed or not
     */
    public void updateToolbarHomeIcon(boolean visible) {
        if (toolbar != null) {
            changeActionArrowVisibility(visible);
            // Stores the visibility as a Boolean so the navigation click listener in
            // updateActionBar can tell whether back is allowed.
            toolbar.setTag(visible);
        }
    }

    /**
     * This is the initial step from the camera install process.
     * This view is responsible for telling the user how to unbox the camera device.
     */
    public void showUnboxFragment() {
        setToolbarTitle(getString(R.string.camera_install_unbox_toolbar_title));
        replaceFragment(CameraInstallUnboxFragment.newInstance(), CameraInstallUnboxFragment.TAG, true);
        currentFragmentTag = CameraInstallUnboxFragment.TAG;
    }

    /**
     * This is the second step from the camera install process.
     */
    public void showStepOne() {
        // we are invoking from the settings menu from the device dashboard, so skip this step
        if (getIntent().getBooleanExtra("is_wifi_update", false)) {
            showStepTwo();
        } else {
            // continue with the install setup
            setToolbarTitle(getString(R.string.camera_install_step_one_toolbar_title));
            replaceFragment(CameraInstallStepOneFragment.newInstance(), CameraInstallStepOneFragment.TAG, true);
            currentFragmentTag = CameraInstallStepOneFragment.TAG;
        }
    }

    /**
     * This is the third step from the camera install process.
     * This view is responsible for collecting the wifi credentials.
     */
    public void showStepTwo() {
        // In update mode every step uses the same update-Wi-Fi title; otherwise each step has its
        // own title.
        int title = getIntent().getBooleanExtra("is_wifi_update", false) ? R.string.camera_settings_update_wifi_network : R.string.camera_install_step_two_toolbar_title;
        setToolbarTitle(getString(title));
        // A new fragment is built on each visit and given the same wifiDetailsListener.
        replaceFragment(CameraInstallStepTwoFragment.newInstance(wifiDetailsListener), CameraInstallStepTwoFragment.TAG, true);
        currentFragmentTag = CameraInstallStepTwoFragment.TAG;
    }

    /**
     * This is the fourth step from the camera install process.
     * This view is responsible for telling the user to press the setup button on the camera device.
     */
    public void showPressSetupButtonStep() {
        int title = getIntent().getBooleanExtra("is_wifi_update", false) ? R.string.camera_settings_update_wifi_network : R.string.camera_install_press_setup_button_toolbar_title;
        setToolbarTitle(getString(title));
        replaceFragment(CameraInstallPressSetupButtonFragment.newInstance(), CameraInstallPressSetupButtonFragment.TAG, true);
        currentFragmentTag = CameraInstallPressSetupButtonFragment.TAG;
    }

    /**
     * This is the fifth step from the camera install process.
     * This view receives the wifi credentials and is responsible for scanning the qr code.
     */
    public void showScanQrCodeStep() {
        int title = getIntent().getBooleanExtra("is_wifi_update", false) ? R.string.camera_settings_update_wifi_network : R.string.camera_install_step_three_toolbar_title;
        setToolbarTitle(getString(title));
        // Hands over the credentials stored by wifiDetailsListener, plus a listener that moves to
        // step four once a code is scanned.
        replaceFragment(CameraInstallStepThreeFragment.newInstance(wifiName, wifiPassword, qrCodeScannedListener()), CameraInstallStepThreeFragment.TAG, true);
        currentFragmentTag = CameraInstallStepThreeFragment.TAG;
    }

    /**
     * Connection timeout error.
     */
    public void showCameraInstallConnectionTimeoutFragment() {
        setToolbarTitle(getString(R.string.camera_install_connection_timeout_toolbar_title));
        // The retry action of the timeout screen goes back to the credentials step through
        // connectionTimeoutCallback.
        replaceFragment(CameraInstallConnectionTimeoutFragment.newInstance(connectionTimeoutCallback()), CameraInstallConnectionTimeoutFragment.TAG, true);
        currentFragmentTag = CameraInstallConnectionTimeoutFragment.TAG;
    }

    /**
     * Incorrect qr code error.
     */
    public void showCameraInstallIncorrectQRCodeFragment() {
        setToolbarTitle(getString(R.string.camera_install_incorrect_qr_code_toolbar_title));
        // Shares the timeout screen's callback, so retrying after a wrong code also returns to
        // step two.
        replaceFragment(CameraInstallIncorrectQRCodeFragment.newInstance(connectionTimeoutCallback()), CameraInstallIncorrectQRCodeFragment.TAG, true);
        currentFragmentTag = CameraInstallIncorrectQRCodeFragment.TAG;
    }

    /**
     * Firmware update in progress.
     */
    public void showFirmwareUpdateFragment() {
        setToolbarTitle(getString(R.string.camera_install_firmware_update_toolbar_title));
        replaceFragment(CameraInstallFirmwareUpdateFragment.newInstance(false), CameraInstallFirmwareUpdateFragment.TAG, true);
        currentFragmentTag = CameraInstallFirmwareUpdateFragment.TAG;
    }

    /**
     * Setup has been completed.
     * This view is responsible for mentioning that the user have completed the camera install process
     */
    public void showSetupCompleteFragment() {
        setToolbarTitle(getString(R.string.camera_install_setup_completed_toolbar_title));
        // The completed screen gets setupCompleteCallback, which always restarts the application,
        // while onSetupComplete goes through finishActivity and may only finish.
        replaceFragment(CameraSetupCompletedFragment.newInstance(setupCompleteCallback()), CameraSetupCompletedFragment.TAG, true);
        currentFragmentTag = CameraSetupCompletedFragment.TAG;
    }

    /**
     * Firmware update has failed.
     */
    public void showUpdateFailedFragment() {
        setToolbarTitle(getString(R.string.camera_install_firmware_update_failed_toolbar_title));
        replaceFragment(CameraInstallFirmwareUpdateFailedFragment.newInstance(), CameraInstallFirmwareUpdateFailedFragment.TAG, true);
        currentFragmentTag = CameraInstallFirmwareUpdateFailedFragment.TAG;
    }

    /**
     * Install error.
     */
    public void showCameraInstallErrorFragment() {
        setToolbarTitle(getString(R.string.camera_install_error_toolbar_title));
        replaceFragment(CameraInstallErrorFragment.newInstance(), CameraInstallErrorFragment.TAG, true);
        currentFragmentTag = CameraInstallErrorFragment.TAG;
    }

    //// NETWORK ////

    @Override
    protected void changeNetworkBottomSheet() {
        // Fragment transactions and menu changes are posted to the UI thread whatever thread calls
        // this; the chat item is hidden while offline.
        runOnUiThread(() -> {
            if (NetworkConnectionHelper.checkForInternetConnection(this)) {
                hideNoInternetConnectionFragment();
                changeIntercomVisibility(true);
            } else {
                showNoInternetConnectionFragment();
                changeIntercomVisibility(false);
            }
        });
    }

    public void showNoInternetConnectionFragment() {
        // Saves the covered step's title so updateActionBar can put it back when the overlay is
        // hidden.
        currentToolbarTitle = toolbar.getTitle().toString();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Added to a separate container over the current step rather than replacing it, and put on
        // the back stack so popBackStack removes it.
        transaction.add(R.id.no_internet_fragment_container, CameraInstallNoInternetFragment.newInstance(), CameraInstallNoInternetFragment.TAG);
        transaction.addToBackStack(null);
        // commitAllowingStateLoss lets the overlay appear even after the activity state has been
        // saved, at the cost that the transaction may be lost on restore.
        transaction.commitAllowingStateLoss();

        updateToolbarHomeIcon(false);
        setToolbarTitle(getString(R.string.camera_install_no_internet_toolbar_title));
        // If no-internet is reported twice in a row, the overlay's own tag is not saved as the
        // previous step, so the real step is still restored later.
        if (!CameraInstallNoInternetFragment.TAG.equals(currentFragmentTag)) {
            fragmentTagBeforeNoInternet = currentFragmentTag;
        }
        currentFragmentTag = CameraInstallNoInternetFragment.TAG;
    }

    public void hideNoInternetConnectionFragment() {
        // Pops only when the overlay exists. popBackStack can throw IllegalStateException once
        // state is saved; the exception is printed and the tag restore still runs.
        if (getSupportFragmentManager().findFragmentByTag(CameraInstallNoInternetFragment.TAG) != null) {
            try {
                getSupportFragmentManager().popBackStack();
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }

        // Restores the previous tag only if the overlay is still the current step, so a step shown
        // in the meantime is kept.
        if (CameraInstallNoInternetFragment.TAG.equals(currentFragmentTag)) {
            currentFragmentTag = fragmentTagBeforeNoInternet;
        }

        // Restores the saved title and the arrow; after a connection, hasConnected keeps the arrow
        // hidden.
        updateActionBar();
    }

    //// HANDLERS ////

    private CameraConnectionErrorClickCallback connectionTimeoutCallback() {
        // Used by both the connection-timeout and incorrect-QR-code screens.
        return () -> showStepTwo();
    }

    private SetupCompleteCallback setupCompleteCallback() {
        return () -> this.restartApplication();
    }

    private QrCodeScannedListener qrCodeScannedListener() {
        return qrCode -> {
            // After a scan the wizard advances to step four, with the update title in update mode.
            int title = getIntent().getBooleanExtra("is_wifi_update", false) ? R.string.camera_settings_update_wifi_network : R.string.camera_install_step_four_toolbar_title;
            setToolbarTitle(getString(title));
            replaceFragment(CameraInstallStepFourFragment.newInstance(), CameraInstallStepFourFragment.TAG, true);
            currentFragmentTag = CameraInstallStepFourFragment.TAG;
        };
    }

    public void showFirmwareUpdateAvailablePopup() {
        // Confirm shows the firmware progress screen and then connects to the camera; cancel stops
        // the firmware handlers and jumps to the completed screen.
        DialogHelper.showConfirmationMessage(this,
                getString(R.string.camera_install_update_confirmation_dialog_title),
                getString(R.string.camera_install_update_confirmation_dialog_message),
                getString(R.string.camera_install_update_confirmation_dialog_button_confirm_text),
                getString(R.string.camera_install_update_confirmation_dialog_button_cancel_text),
                (dialog, which) -> {
                    // show the firmware update loading screen
                    showFirmwareUpdateFragment();

                    // connect to the camera so we can check for available updates
                    hualaiInstallHelper.connectCamera();
                },
                (dialog, which) -> {
                    // just disconnect from the camera without updating
                    hualaiInstallHelper.stopFirmwareUpdateHandlers();
                    showSetupCompleteFragment();
                });
    }

    //// SUCCESSFUL CONNECTION ////

    @Override
    public void onConnectionSuccessful(Thing thing) {
        // The connection has been successfully established.
        // Hide the back arrow so we can't go back from here on.
        hasConnected = true;
        // Together with hasConnected, this keeps the arrow hidden on every later updateActionBar
        // call.
        updateToolbarHomeIcon(false);

        // In update mode, the stream screen opens with the helper's thing id; otherwise step five
        // receives the connected Thing.
        if (getIntent().getBooleanExtra("is_wifi_update", false)) {
            // take user back to the camera stream
            Bundle bundle = new Bundle();
            bundle.putString("thing_id", hualaiInstallHelper.getThingId());
            runActivity(HualaiCameraStreamActivity.class, bundle);
        } else {
            // continue with the install setup
            int title = R.string.camera_install_step_five_toolbar_title;
            setToolbarTitle(getString(title));
            replaceFragment(CameraInstallStepFiveFragment.newInstance(thing), CameraInstallStepFiveFragment.TAG, true);
            currentFragmentTag = CameraInstallStepFiveFragment.TAG;
        }
    }

    //// CHAT ////

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Kept so changeIntercomVisibility can toggle the chat item; until the menu exists,
        // network changes leave the item as it is.
        this.menu = menu;
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_chat, menu);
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

    private void changeIntercomVisibility(boolean isVisible) {
        if (menu != null) {
            MenuItem menuItem = menu.findItem(R.id.action_chat);
            if (menuItem != null) {
                menuItem.setVisible(isVisible);
            }
        }
    }

    //// HELPER ////

    public HualaiInstallHelper getHualaiInstallHelper() {
        // Returns the helper created in initVariables, or null before onActivityReady.
        return hualaiInstallHelper;
    }

    //// LISTENERS ////

    // Defines a callback for providing wifi credentials to the activity
    public interface WifiDetailsListener {
        /**
         * Implemented by wifiDetailsListener and handed to the step-two fragment through
         * newInstance.
         */
        void onWifiDetailsEntered(String wifiName, String wifiPassword);
    }

    // Defines a callback for sending the qr code to the activity
    public interface QrCodeScannedListener {
        /**
         * Implemented by qrCodeScannedListener and handed to the step-three fragment.
         */
        void onQrCodeScannedSuccess(String qrCode);
    }
}
