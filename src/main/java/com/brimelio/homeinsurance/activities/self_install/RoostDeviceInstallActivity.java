/*
 * Runs a step-by-step device setup wizard inside one activity. Each init* method sets the toolbar
 * title, swaps in one fragment, records its tag in currentFragmentTag and shows or hides the
 * toolbar back arrow. onActivityReady asks for coarse location permission on Android M and later
 * before the first step is shown, and a refusal closes the activity. The hardware back key and the
 * toolbar arrow both go through handleBackNavigation, which picks where to go from the stored tag.
 * The device type comes from the "roost.type" intent extra and is kept in a static field.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.start.SplashViewActivity;
import com.brimelio.homeinsurance.fragments.roost_install.RoostConnectDeviceFragment;
import com.brimelio.homeinsurance.fragments.roost_install.RoostDeviceConnectErrorFragment;
import com.brimelio.homeinsurance.fragments.roost_install.RoostDeviceConnectSuccessfulFragment;
import com.brimelio.homeinsurance.fragments.roost_install.RoostDeviceConnectWithWiFiFragment;
import com.brimelio.homeinsurance.fragments.roost_install.RoostDeviceConnectionProgressFragment;
import com.brimelio.homeinsurance.fragments.roost_install.RoostDeviceInstallStepOneFragment;
import com.brimelio.homeinsurance.fragments.roost_install.RoostDeviceNoInternetFragment;
import com.brimelio.homeinsurance.fragments.roost_install.RoostDeviceRoomChooserFragment;
import com.brimelio.homeinsurance.fragments.roost_install.RoostInstallResetDeviceFragment;
import com.brimelio.homeinsurance.fragments.roost_install.RoostSmartBatteryInfoFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.aviva.connectedhome.R;

public class RoostDeviceInstallActivity extends BaseActivity {

    /**
     * Matched in onRequestPermissionsResult so that only the answer to this activity's location
     * request can start the wizard.
     */
    private final int LOCATION_PERMISSION_REQUEST_CODE = 123;
    /**
     * Static, so getRoostType returns the value set by the latest instance to any caller;
     * initResetDeviceFragment compares it against "roost.water" and "roost.battery.smoke".
     */
    private static String roostType;
    /**
     * Tag of the step now on screen. Every init* method writes it right after replaceFragment, and
     * handleBackNavigation is its only reader.
     */
    private String currentFragmentTag;
    /**
     * Captured in onCreateOptionsMenu and null before then; changeIntercomVisibility checks for
     * that.
     */
    private Menu menu;

    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_roost_flood_sensor_install;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // The toolbar arrow uses the same tag-based routing as the hardware back key.
        updateActionBar();
        // The first step appears either at once or only after the permission is granted.
        checkPermission();
        // If the options menu has not been created yet, menu is still null and this call has no
        // effect.
        changeIntercomVisibility(true);
        // The extra under "roost.type" decides which reset-step title initResetDeviceFragment
        // shows.
        setRoostType(getIntent().getExtras().getString("roost.type"));
    }

    private void checkPermission() {

        // Runtime permissions exist only from API 23. On older devices, or when the permission is
        // already granted, the wizard starts immediately.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {

                // The positive button triggers the system request, whose answer arrives in
                // onRequestPermissionsResult. The negative button closes the wizard.
                DialogHelper.showMessageWithTwoButtons(this,
                        getString(R.string.hub_set_up_location_enable_title),
                        getString(R.string.hub_set_up_location_enable_description),
                        (dialog1, which) -> requestPermissions(new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                                LOCATION_PERMISSION_REQUEST_CODE),
                        (dialog, which) -> finish());

        } else {
            initFirstFragment();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because one permission is requested. A different
        // request code, an empty result (a cancelled request) or a denial all finish the activity.
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            initFirstFragment();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with tag-based routing. The default is used for only
        // two steps.
        handleBackNavigation();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * go to chat after menu button click
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.action_chat){
            supportChat.showChat();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * For example, back on the Wi-Fi step rebuilds the connect-device step rather than returning
     * to whatever was shown before.
     */
    private void handleBackNavigation() {

        // The reset and connect steps return to step one by building it again.
        if (currentFragmentTag.equals(RoostInstallResetDeviceFragment.TAG)
                || currentFragmentTag.equals(RoostConnectDeviceFragment.TAG)) {

            initFirstFragment();
            return;
        }

        // These two steps fall back to the activity's default back handling.
        if (currentFragmentTag.equals(RoostDeviceNoInternetFragment.TAG)
                || currentFragmentTag.equals(RoostDeviceRoomChooserFragment.TAG)) {
            super.onBackPressed();
            return;
        }

        if (currentFragmentTag.equals(RoostDeviceConnectWithWiFiFragment.TAG) ||
                currentFragmentTag.equals(RoostSmartBatteryInfoFragment.TAG)) {
            initConnectDeviceFragment();
            return;
        }

        // back navigation is ignored while connecting and on the result screens
        if (currentFragmentTag.equals(RoostDeviceConnectionProgressFragment.TAG) ||
                currentFragmentTag.equals(RoostDeviceConnectSuccessfulFragment.TAG) ||
                currentFragmentTag.equals(RoostDeviceConnectErrorFragment.TAG)) {
            return;
        }

        // Any other tag, including step one, closes the wizard.
        finish();
    }

    private void updateActionBar() {
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(view -> handleBackNavigation());
        }
    }

    private void showBackButton() {
        // The icon is set only when absent, so repeated calls from every init* method leave the
        // current one alone.
        if (toolbar.getNavigationIcon() == null) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        }
    }

    private void hideBackButton() {
        if (toolbar.getNavigationIcon() != null) {
            toolbar.setNavigationIcon(null);
        }
    }

    private void changeIntercomVisibility(boolean visible){
        if (menu != null) {
            final MenuItem menuItem = menu.findItem(R.id.action_chat);

            if (menuItem != null) {
                menuItem.setVisible(visible);
            }
        }
    }

    public static String getRoostType() {
        return roostType;
    }

    public void setRoostType(String roostType) {
        RoostDeviceInstallActivity.roostType = roostType;
    }

    public void cancelFragment() {
        finish();
    }

    /**
     * A retry goes back to the connect-device step, not to step one.
     */
    public void tryAgainFragment() {
        initConnectDeviceFragment();
    }

    public void initFirstFragment() {
        int locationMode;
        // Reads the system location mode, treating a missing setting as off.
        locationMode = android.provider.Settings.Secure.getInt(getContentResolver(), android.provider.Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);

        // When location is off, the user is sent to the system location settings. Step one is
        // still placed underneath, so the wizard is there when they return.
        if(locationMode == android.provider.Settings.Secure.LOCATION_MODE_OFF){
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
        }

        setToolbarTitle(getString(R.string.roost_flood_sensor_install_step_one_toolbar_title));

        // Unlike every other step, this one passes false as the third argument.
        replaceFragment(RoostDeviceInstallStepOneFragment.newInstance(),
                RoostDeviceInstallStepOneFragment.TAG, false);
        currentFragmentTag = RoostDeviceInstallStepOneFragment.TAG;
        showBackButton();
    }

    public void initResetDeviceFragment() {
        // The title depends on the device type, and any value other than the two named ones gets
        // the garage-sensor title.
        if (getRoostType().equals("roost.water")) {
            setToolbarTitle(getString(R.string.roost_flood_sensor_install_reset_device_toolbar_title));
        } else if (getRoostType().equals("roost.battery.smoke")) {
            setToolbarTitle(getString(R.string.roost_smart_battery_install_reset_device_toolbar_title));
        } else {
            setToolbarTitle(getString(R.string.roost_garage_sensor_install_reset_device_toolbar_title));
        }

        replaceFragment(RoostInstallResetDeviceFragment.newInstance(),
                RoostInstallResetDeviceFragment.TAG, true);
        currentFragmentTag = RoostInstallResetDeviceFragment.TAG;
        showBackButton();
    }

    public void initConnectDeviceFragment() {
        setToolbarTitle(getString(R.string.roost_flood_sensor_install_connect_device_toolbar_title));

        replaceFragment(RoostConnectDeviceFragment.newInstance(),
                RoostConnectDeviceFragment.TAG, true);
        currentFragmentTag = RoostConnectDeviceFragment.TAG;
        showBackButton();
    }

    public void initConnectDeviceWithWifiFragment(String ssid) {
        setToolbarTitle(getString(R.string.roost_flood_sensor_install_connect_wifi_toolbar_title));

        replaceFragment(RoostDeviceConnectWithWiFiFragment.newInstance(ssid),
                RoostDeviceConnectWithWiFiFragment.TAG, true);

        currentFragmentTag = RoostDeviceConnectWithWiFiFragment.TAG;
        showBackButton();
    }

    public void initNoIntenetFragment() {
        setToolbarTitle(getString(R.string.roost_install_no_internet_toolbar_title));

        replaceFragment(RoostDeviceNoInternetFragment.newInstance(),
                RoostDeviceNoInternetFragment.TAG, true);

        currentFragmentTag = RoostDeviceNoInternetFragment.TAG;
        // The arrow is hidden, but the hardware back key still works here through
        // super.onBackPressed in handleBackNavigation.
        hideBackButton();
    }

    public void initConnectProgressFragment() {
        setToolbarTitle(getString(R.string.roost_install_connection_progress_toolbar_title));

        replaceFragment(RoostDeviceConnectionProgressFragment.newInstance(),
                RoostDeviceConnectionProgressFragment.TAG, true);

        currentFragmentTag = RoostDeviceConnectionProgressFragment.TAG;
        // The progress, success and error steps hide the arrow, and handleBackNavigation also
        // ignores the back key on them. Leaving these steps has to go through cancelFragment,
        // tryAgainFragment or reloadActivity.
        hideBackButton();
    }

    public void initConnectSuccessFragment(String deviceName) {
        // Success and error reuse the progress step's title.
        setToolbarTitle(getString(R.string.roost_install_connection_progress_toolbar_title));

        replaceFragment(RoostDeviceConnectSuccessfulFragment.newInstance(deviceName),
                RoostDeviceConnectSuccessfulFragment.TAG, true);

        currentFragmentTag = RoostDeviceConnectSuccessfulFragment.TAG;
        hideBackButton();
    }

    public void initConnectErrorFragment() {
        setToolbarTitle(getString(R.string.roost_install_connection_progress_toolbar_title));

        replaceFragment(RoostDeviceConnectErrorFragment.newInstance(),
                RoostDeviceConnectErrorFragment.TAG, true);

        currentFragmentTag = RoostDeviceConnectErrorFragment.TAG;
        hideBackButton();
    }

    public void initRoostRoomChooser(String deviceName) {
        setToolbarTitle(getString(R.string.roost_install_room_chooser_toolbar_title));
        replaceFragment(RoostDeviceRoomChooserFragment.newInstance(deviceName),
                RoostDeviceRoomChooserFragment.TAG, true);

        currentFragmentTag = RoostDeviceRoomChooserFragment.TAG;
        showBackButton();
    }

    public void initRoostSmartBatteryInfoFragment() {
        setToolbarTitle(getString(R.string.roost_smart_battery_info_toolbar_title));
        replaceFragment(RoostSmartBatteryInfoFragment.newInstance(), RoostSmartBatteryInfoFragment.TAG, true);

        currentFragmentTag = RoostSmartBatteryInfoFragment.TAG;
        showBackButton();
    }

    /**
     * Closes the wizard and restarts the app from the splash screen.
     */
    public void reloadActivity() {
        finish();
        startActivity(new Intent(this, SplashViewActivity.class));
    }
}
