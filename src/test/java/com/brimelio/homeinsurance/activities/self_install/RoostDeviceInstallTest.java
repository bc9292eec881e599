/*
 * Runs the Roost device install activity end to end under Robolectric, against the backend that
 * the inherited `backend` field reaches. Each test signs in, opens the install for one device type
 * and walks its fragments by clicking views. It fakes the phone joining the device's Wi-Fi with
 * shadow WifiManager and ConnectivityManager, then checks titles, texts and what the backend
 * stored. The helpers share `controller`, `install` and `accessToken`, which are set by
 * openInstall, so openInstall must run first in every test. Steps finish asynchronously, so the
 * helpers poll with waitUntil until the expected fragment or dialog appears before they read or
 * click.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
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
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RoostDeviceInstallTest extends AppTest {

    /**
     * SSID in the double quotes that WifiConfiguration and WifiInfo use for a plain network name.
     * joinDeviceWifi uses the same value both as the saved network and as the current connection's
     * SSID.
     */
    private static final String DEVICE_WIFI = "\"Roost-device-7F3A\"";

    /**
     * Kept so throughWifiSettings can pause and resume the activity, standing for the user leaving
     * to the system settings and coming back.
     */
    private ActivityController<RoostDeviceInstallActivity> controller;
    private RoostDeviceInstallActivity install;
    /**
     * Token of the signed-in user. openInstall reads it from the activity that sign-in opened, and
     * get() sends it as a Bearer token.
     */
    private String accessToken;

    /** Location on and granted, as the install asks before its first step. */
    @Before
    public void allowLocation() {
        // Runs before each test, so location mode is high accuracy and coarse location is granted
        // before openInstall starts the activity.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putInt(resolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Signs in and opens the install of the given Roost type, as the web app's events and the chooser do. */
    private void openInstall(String roostType) {
        // open(signIn()) returns the activity that sign-in lands on. The cast to BaseActivity
        // reaches its dataManager, which holds the token.
        Activity dashboard = open(signIn());
        accessToken = ((BaseActivity) dashboard).dataManager.getTokenManger().getAccessToken();
        Intent intent = new Intent(dashboard, RoostDeviceInstallActivity.class);
        // The "roost.type" extra picks the device. The tests pass "roost.water",
        // "roost.battery.smoke" and "roost.garage" and expect different texts, delays and room
        // rules for each.
        intent.putExtra("roost.type", roostType);
        // setup() takes the activity through create, start and resume, so its first fragment
        // transaction has been issued.
        controller = Robolectric.buildActivity(RoostDeviceInstallActivity.class, intent).setup();
        install = controller.get();
        // Every test then starts from step one with its view created.
        showing(RoostDeviceInstallStepOneFragment.class);
    }

    private Fragment fragment() {
        // The current step is whichever fragment sits in the fragment container. This is null
        // until the first transaction commits.
        return install.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Waits until the install shows the step, its view created; returns its view. */
    private View showing(Class<? extends Fragment> step) {
        // Both checks are needed. The fragment type can match before its view exists, and text()
        // and click() would then hit a null getView().
        waitUntil(() -> step.isInstance(fragment()) && fragment().getView() != null);
        return fragment().getView();
    }

    private String title() {
        // String.valueOf turns a null title into "null" instead of throwing, so a missing title
        // fails the assertEquals with a readable value.
        return String.valueOf(((Toolbar) install.findViewById(R.id.toolbar)).getTitle());
    }

    private String text(int id) {
        // Looks the id up only inside the current step's view. An id not in that view gives null,
        // and the cast chain then throws.
        return ((TextView) fragment().getView().findViewById(id)).getText().toString();
    }

    private void click(int id) {
        fragment().getView().findViewById(id).performClick();
        // Idling the main looper runs the work the click posted, such as fragment transactions,
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MaterialDialog dialog() {
        // Returns null when no dialog has been shown or when the latest one is not a
        // MaterialDialog, so callers can poll dialog() != null.
        return ShadowDialog.getLatestDialog() instanceof MaterialDialog ? (MaterialDialog) ShadowDialog.getLatestDialog() : null;
    }

    /** Waits for the progress spinner of the step's background call to go. */
    private static void settled() {
        // Precondition: some dialog has been shown already, since getLatestDialog() is null
        // otherwise. Only the latest dialog is checked, so a later dialog replaces the earlier one
        // here.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The phone joins the device's own Wi-Fi, as the user does in the Wi-Fi settings. */
    private static void joinDeviceWifi() {
        Context app = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = DEVICE_WIFI;
        // Saving the configuration makes getConfiguredNetworks() non-empty. The water test later
        // expects it empty again after a successful connect.
        wifi.addNetwork(config);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(DEVICE_WIFI);
        // Connection info carries the SSID that the app reads as the current Wi-Fi.
        shadowOf(wifi).setConnectionInfo(info);
        // Marks Wi-Fi as connected at the ConnectivityManager as well, so checks of either service
        // see the same network.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** On the connect step: to the Wi-Fi settings and back on the device's Wi-Fi, then Next. */
    private void throughWifiSettings() {
        showing(RoostConnectDeviceFragment.class);
        // Waits out the step's background call before reading the state of Next.
        settled();
        // Next stays disabled until the phone is on the device's Wi-Fi.
        assertFalse(fragment().getView().findViewById(R.id.next_button).isEnabled());
        click(R.id.show_wifi_settings);
        // Clicking the settings button must start an intent with the system Wi-Fi settings action.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(install).getNextStartedActivity().getAction());
        joinDeviceWifi();
        // The Wi-Fi is joined while "away", then pause().resume() stands for coming back; only
        // after this is Next expected to be enabled.
        controller.pause().resume();
        assertTrue(fragment().getView().findViewById(R.id.next_button).isEnabled());
        click(R.id.next_button);
        showing(RoostDeviceConnectWithWiFiFragment.class);
    }

    /** Step one's Next, then through the Wi-Fi settings to the device's Wi-Fi step. */
    private void connectToDevice() {
        // Next on step one leads to the connect step, which throughWifiSettings expects to find.
        click(R.id.next_button);
        throughWifiSettings();
    }

    /** The texts of a list's rows (laid out first) under the given id. */
    private static List<String> rows(RecyclerView list, int textId) {
        // RecyclerView creates row views only on layout. A fixed width of 480 and an unspecified
        // height leave room for the rows, so the child views can be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        // Children are read in child order, so a row's index here is its child index, which tapRow
        // relies on.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return rows;
    }

    /** Taps the last row of the list showing the text. */
    private static void tapRow(RecyclerView list, int textId, String text) {
        List<String> rows = rows(list, textId);
        // The failure message lists the rows that were offered, so a missing text shows what was
        // there instead.
        assertTrue(text + " offered in " + rows, rows.contains(text));
        // lastIndexOf picks the last row with that text. For rows ["Kitchen", "Other"] and text
        // "Other", index 1 is clicked.
        list.getChildAt(rows.lastIndexOf(text)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Asks the device for the networks it hears, picks one and types its password; Connect. Returns the networks offered. */
    private List<String> provision(String ssid, String password, boolean remember) {
        // Clicking here makes the install ask the device for the networks it hears. The list
        // arrives in a MaterialDialog, which is awaited next.
        click(R.id.show_wifi_networks);
        waitUntil(() -> dialog() != null && dialog().isShowing());
        // The rows are captured before one is tapped, so the returned list is what the device
        // offered.
        List<String> offered = rows(dialog().getRecyclerView(), R.id.md_title);
        tapRow(dialog().getRecyclerView(), R.id.md_title, ssid);
        ((EditText) fragment().getView().findViewById(R.id.wifi_password)).setText(password);
        ((CheckBox) fragment().getView().findViewById(R.id.remember_password)).setChecked(remember);
        // Connect is expected to be enabled once a network is chosen and a password is typed.
        assertTrue(fragment().getView().findViewById(R.id.connect_button).isEnabled());
        click(R.id.connect_button);
        return offered;
    }

    /** From step one to the named, connected device. */
    private void installUntilConnected() {
        connectToDevice();
        // Uses the same network and password as the water test, but without remembering the
        // password.
        provision("Morgan Home", "garden-path-42", false);
        showing(RoostDeviceConnectSuccessfulFragment.class);
    }

    /** Picks a row of the room chooser (rooms laid out first). */
    private void chooseRoom(String room) {
        // Clicking the room chooser opens the room list step, except for the garage sensor, whose
        // test shows the step does not change.
        click(R.id.device_room_chooser);
        View chooser = showing(RoostDeviceRoomChooserFragment.class);
        RecyclerView list = chooser.findViewById(R.id.roost_room_chooser_recycler_view);
        // The adapter is set asynchronously, so rows() would find no children before it appears.
        waitUntil(() -> list.getAdapter() != null);
        // One "Other", the one that asks for a name, though the backend's room types list one too.
        assertEquals(1, java.util.Collections.frequency(rows(list, R.id.roost_room_name), "Other"));
        tapRow(list, R.id.roost_room_name, room);
    }

    private void save() {
        click(R.id.save_details_button);
        // Save ends in one of two ways: the activity finishes (water and garage sensors) or the
        // smart battery info step appears (battery).
        waitUntil(() -> install.isFinishing() || fragment() instanceof RoostSmartBatteryInfoFragment);
    }

    private JsonElement get(String path) throws IOException {
        // backend.setting() supplies the host part without a scheme. The token from openInstall
        // authorises the read.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        // getInputStream throws IOException on an HTTP error status, so a refused read fails the
        // calling test.
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        } finally {
            // Disconnecting in finally also runs when parsing fails.
            connection.disconnect();
        }
    }

    /** The home's Roost things at the backend stand-in. */
    private List<JsonObject> roostThings() throws IOException {
        List<JsonObject> things = new ArrayList<>();
        // Reads the things of home 1, as seeded for the signed-in user.
        for (JsonElement thing : get("/api/customer_app/homes/1/things").getAsJsonArray()) {
            // Keeps only things whose thing_type starts with "roost.", so other seeded things
            // don't count. The tests then take get(0) as the one installed.
            if (thing.getAsJsonObject().get("thing_type").getAsString().startsWith("roost.")) {
                things.add(thing.getAsJsonObject());
            }
        }
        return things;
    }

    // Install a Roost device

    @Test
    public void aWaterSensorIsInstalledNamedAndPutInARoom() throws Exception {
        openInstall("roost.water");
        assertEquals("Get your sensor ready", title());
        // The water sensor asks for a 3-second wait and shows the LED text. The smart battery test
        // expects 2 seconds and the LED text gone.
        assertEquals("Wait 3 seconds, then tap Next.", text(R.id.roost_first_step_click_next_text));
        assertEquals(View.VISIBLE, fragment().getView().findViewById(R.id.roost_first_step_led_text).getVisibility());
        // Tapping the step text opens the reset instructions; back returns to step one with its
        // view recreated.
        click(R.id.roost_first_step_text);
        showing(RoostInstallResetDeviceFragment.class);
        assertEquals("Reset the water leak sensor", title());
        install.onBackPressed();
        showing(RoostDeviceInstallStepOneFragment.class);

        connectToDevice();
        // remember is true here, unlike installUntilConnected, and the returned list is compared
        // in order.
        assertEquals("a hidden network is left out", Arrays.asList("Morgan Home", "Café next door"),
                provision("Morgan Home", "garden-path-42", true));
        showing(RoostDeviceConnectSuccessfulFragment.class);
        // Both the message and the default name use the device type's display name.
        assertEquals("Your Water leak sensor is connected. The Water leak sensor is now watching over your home.",
                text(R.id.roost_instalation_success_message));
        assertEquals("Water leak sensor", text(R.id.device_name));
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        // joinDeviceWifi saved one network, so an empty list means the install removed it after a
        // successful connect.
        assertTrue("the device's Wi-Fi is forgotten", wifi.getConfiguredNetworks().isEmpty());

        ((EditText) fragment().getView().findViewById(R.id.device_name)).setText("Sink sensor");
        chooseRoom("Kitchen");
        showing(RoostDeviceConnectSuccessfulFragment.class);
        assertEquals("Kitchen", text(R.id.device_room_name));
        assertEquals("Sink sensor", text(R.id.device_name));
        save();

        assertTrue(install.isFinishing());
        // After saving, the install finishes and starts the splash activity.
        assertEquals(SplashViewActivity.class.getName(), shadowOf(install).getNextStartedActivity().getComponent().getClassName());
        JsonObject sensor = roostThings().get(0);
        assertEquals("Sink sensor", sensor.get("name").getAsString());
        assertEquals("Kitchen", sensor.get("room_name").getAsString());
        // getAsString also reads a JSON number, so the id matches whether the backend stores it as
        // a number or a string.
        assertEquals("3", sensor.get("room_id").getAsString());
    }

    // The rules of the steps by device type

    @Test
    public void aSmartBatteryInACustomRoomEndsOnItsInfoScreen() throws Exception {
        openInstall("roost.battery.smoke");
        assertEquals("Wait 2 seconds, then tap Next.", text(R.id.roost_first_step_click_next_text));
        // For the smart battery the LED text is GONE, not just hidden.
        assertEquals(View.GONE, fragment().getView().findViewById(R.id.roost_first_step_led_text).getVisibility());
        installUntilConnected();
        assertEquals("Smart battery", text(R.id.device_name));

        // "Other" opens a MaterialDialog with a text input instead of taking a room from the list.
        chooseRoom("Other");
        dialog().getInputEditText().setText("Loft");
        // Confirming the dialog returns to the success step with the typed room shown.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        showing(RoostDeviceConnectSuccessfulFragment.class);
        assertEquals("Loft", text(R.id.device_room_name));
        save();

        showing(RoostSmartBatteryInfoFragment.class);
        assertEquals("About the smart battery", title());
        JsonElement rooms = get("/api/customer_app/homes/1/rooms");
        // The new room is expected last in the home's room list, and its id must equal the room_id
        // stored on the battery.
        JsonObject loft = rooms.getAsJsonArray().get(rooms.getAsJsonArray().size() - 1).getAsJsonObject();
        assertEquals("Loft", loft.get("name").getAsString());
        assertEquals(loft.get("id").getAsString(), roostThings().get(0).get("room_id").getAsString());
        // Finish on the info step closes the install.
        click(R.id.finish_button);
        assertTrue(install.isFinishing());
    }

    @Test
    public void aGarageSensorGoesToTheGarageWithoutAChoice() throws Exception {
        openInstall("roost.garage");
        // The garage sensor has its own reset screen, reached the same way as the water sensor's.
        click(R.id.roost_first_step_text);
        showing(RoostInstallResetDeviceFragment.class);
        assertEquals("Reset the garage door sensor", title());
        install.onBackPressed();
        showing(RoostDeviceInstallStepOneFragment.class);
        installUntilConnected();
        // The room is set to Garage without a choice being made.
        assertEquals("Garage", text(R.id.device_room_name));
        click(R.id.device_room_chooser);
        // Clicking the chooser leaves the success step in place, so the room cannot be changed.
        assertTrue(fragment() instanceof RoostDeviceConnectSuccessfulFragment);
        save();

        JsonObject sensor = roostThings().get(0);
        // The default name is stored unchanged, since the test types none.
        assertEquals("Garage door sensor", sensor.get("name").getAsString());
        assertEquals("Garage", sensor.get("room_name").getAsString());
    }

    // Errors and their retries

    @Test
    public void withoutTheBackendTheConnectStepShowsNoInternetAndCancelCloses() {
        openInstall("roost.water");
        // Stopping the backend before Next makes the connect step's call fail, which leads to the
        // no-internet step instead of the connect step.
        backend.stop();
        click(R.id.next_button);
        showing(RoostDeviceNoInternetFragment.class);
        assertEquals("No internet connection", title());
        // Cancel closes the whole install instead of going back a step.
        click(R.id.roost_no_internet_cancel);
        assertTrue(install.isFinishing());
    }

    @Test
    public void aDeviceOutOfReachShowsNoInternetAndTryAgainStartsTheConnectionAgain() throws Exception {
        openInstall("roost.water");
        connectToDevice();
        // Only the device-facing part of the backend stops. The phone is already on the device's
        // Wi-Fi, so the failure comes from asking for networks.
        backend.roost.stop();
        click(R.id.show_wifi_networks);
        showing(RoostDeviceNoInternetFragment.class);

        backend.roost.start();
        // Try again goes back to the connect step, so the whole Wi-Fi settings round must be done
        // again.
        click(R.id.roost_no_internet_try_again);
        showing(RoostConnectDeviceFragment.class);
        assertEquals("Connect to the sensor", title());
        throughWifiSettings();
        click(R.id.show_wifi_networks);
        waitUntil(() -> dialog() != null && dialog().isShowing());
        // Once the device answers again, it offers the same two networks as in the water test.
        assertEquals(Arrays.asList("Morgan Home", "Café next door"), rows(dialog().getRecyclerView(), R.id.md_title));
    }

    @Test
    public void aWrongPasswordEndsOnTheErrorScreenAndTryAgainKeepsTheRememberedNetwork() throws Exception {
        openInstall("roost.water");
        connectToDevice();
        provision("Morgan Home", "wrong-password", true);
        // A wrong password still reaches the progress step; the failure shows only later.
        showing(RoostDeviceConnectionProgressFragment.class);
        waitUntil(() -> {
            // Each poll moves the main looper clock 20 seconds ahead, so any timed retries or
            // timeouts of the progress step fire without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
            return fragment() instanceof RoostDeviceConnectErrorFragment && fragment().getView() != null;
        });
        assertEquals("The Water leak sensor could not be connected. Please try again.", text(R.id.roost_error_message));
        // A failed connect stores no Roost thing at the backend.
        assertTrue(roostThings().isEmpty());

        click(R.id.try_again);
        // Try again leads through the Wi-Fi settings again, as after the no-internet step.
        throughWifiSettings();
        assertEquals("Morgan Home", text(R.id.wifi_chooser_name));
        assertEquals("wrong-password", text(R.id.wifi_password));
        // Because remember was true, the network, the password and the checkbox come back filled
        // in.
        assertTrue(((CheckBox) fragment().getView().findViewById(R.id.remember_password)).isChecked());
    }
}
