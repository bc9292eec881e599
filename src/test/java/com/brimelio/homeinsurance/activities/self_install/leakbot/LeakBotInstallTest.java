/*
 * Runs the LeakBot install activity through its fragment steps under Robolectric. Each test signs
 * in on a reseeded backend and starts the activity with the intent of one of its three entry
 * points. It taps through the steps, fakes Wi-Fi joins with the shadow WifiManager, and checks
 * what the backend's leakbot part received and which things the home lists. signInOn must run
 * before start; `controller` and `install` are replaced on every start, so a test can finish one
 * install and start another. step() idles the main looper before reading, and waitFor polls it
 * until the expected step is shown.
 */
package com.brimelio.homeinsurance.activities.self_install.leakbot;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.start.SplashViewActivity;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotConnectToDefaultNetworkFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotConnectToSSIDFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepConnectionErrorFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepFinalFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepOneActivateFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepOneFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepOnePressFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepRegistationErrorFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepThreeFitFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepThreeInitialFragment;
import com.brimelio.homeinsurance.fragments.self_install.leakbot.LeakbotInstallStepTwoSetWifiFragment;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeakBotInstallTest extends AppTest {

    /**
     * Kept so the last test can reopen the same start screen after an install is interrupted.
     */
    private Intent dashboardIntent;
    private ActivityController<LeakBotInstallActivity> controller;
    private LeakBotInstallActivity install;

    /** Signs in on a seed changed as given; keeps the intent of the dashboard it opens. */
    private void signInOn(Consumer<JsonObject> change) throws Exception {
        restartBackend(change);
        dashboardIntent = signIn();
    }

    /** The intent the device chooser builds (DeviceChooseActivity.startLeakbotInstall). */
    private Intent fromChooser() {
        Bundle bundle = new Bundle();
        // "reconnect_wifi" false here, absent in fromWebApp and true in fromDeviceDetail. The
        // first two are expected to run the new-device path, the last the shorter reconnect path.
        bundle.putBoolean("reconnect_wifi", false);
        return new Intent(RuntimeEnvironment.getApplication(), LeakBotInstallActivity.class).putExtras(bundle);
    }

    /** The intent the web app's LeakBot event builds (InstallNewDeviceActivity). */
    private Intent fromWebApp() {
        return new Intent(RuntimeEnvironment.getApplication(), LeakBotInstallActivity.class);
    }

    /** The intent the device detail's "reconnect Wi-Fi" builds (DeviceDetailActivity). */
    private Intent fromDeviceDetail() {
        Bundle info = new Bundle();
        info.putBoolean("reconnect_wifi", true);
        return new Intent(RuntimeEnvironment.getApplication(), LeakBotInstallActivity.class).putExtras(info);
    }

    private void start(Intent intent) {
        // setup() creates, starts and resumes the activity. The new controller replaces any
        // earlier one, which pause and resume in changeWifi then use.
        controller = Robolectric.buildActivity(LeakBotInstallActivity.class, intent).setup();
        install = controller.get();
    }

    private Fragment step() {
        // Idling first commits pending fragment transactions, so the container holds the step the
        // last action led to.
        shadowOf(Looper.getMainLooper()).idle();
        return install.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private void waitFor(Class<? extends Fragment> step) {
        // Waits only for the fragment type, not for its view; tap() and text() search the
        // activity's views.
        waitUntil(() -> step.isInstance(step()));
    }

    private void tap(int id) {
        // Looks the id up in the whole activity, so an id present in more than one attached view
        // resolves to the first match.
        install.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) install.findViewById(id)).getText().toString();
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    private static boolean savedMyLeakBot() {
        // WifiConfiguration stores a plain SSID in double quotes, so the comparison includes them.
        // The tests use this to see whether the install removed the LeakBot's network: false after
        // pairing, true after a connection error.
        for (WifiConfiguration network : wifi().getConfiguredNetworks()) {
            if ("\"MyLeakBot\"".equals(network.SSID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A Wi-Fi step: Next waits until the user went to the system's Wi-Fi settings and came back;
     * there they join the network given (the Android side, done here with the shadows).
     */
    private void changeWifi(String ssid) {
        // Next stays disabled until the user has been to the Wi-Fi settings and come back.
        assertFalse(install.findViewById(R.id.next_button).isEnabled());
        tap(R.id.show_wifi_settings);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(install).getNextStartedActivity().getAction());
        // With null nothing is joined; the step only needs the round trip to the settings, as when
        // returning to the home network.
        if (ssid != null) {
            WifiConfiguration network = new WifiConfiguration();
            network.SSID = "\"" + ssid + "\"";
            // addNetwork returns the new network id, and enableNetwork with true connects to it in
            // place of the others.
            wifi().enableNetwork(wifi().addNetwork(network), true);
        }
        // pause().resume() stands for returning from the settings; Next is expected enabled only
        // afterwards.
        controller.pause().resume();
        assertTrue(install.findViewById(R.id.next_button).isEnabled());
        tap(R.id.next_button);
    }

    /** Chooses the home network in the list the LeakBot sent and enters its password. */
    private void chooseNetwork(String name, String password) {
        tap(R.id.leakbot_install_step_two_wifi_name_input_button);
        MaterialDialog list = (MaterialDialog) ShadowDialog.getLatestDialog();
        // indexOf gives -1 for a name the LeakBot did not offer, and the get on the next line then
        // throws IndexOutOfBoundsException, failing the test.
        int index = list.getItems().indexOf(name);
        // Calls the dialog's item callback directly with the found index and a throwaway view, so
        // no list rows need to be laid out.
        list.onItemSelected(list, new View(list.getContext()), index, list.getItems().get(index), false);
        ((EditText) install.findViewById(R.id.leakbot_install_step_two_wifi_password_input)).setText(password);
        // The password is set before Connect, so the install reads it when the button is clicked.
        tap(R.id.leakbot_install_step_two_connect_button);
    }

    /** From the first step to the one that joins the LeakBot's own Wi-Fi, for a new LeakBot. */
    private void toJoiningTheLeakBot(Intent intent, String leakbotId) {
        start(intent);
        toJoiningTheLeakBot(leakbotId);
    }

    private void toJoiningTheLeakBot(String leakbotId) {
        // The new-device path goes initial step, ID entry, activate, press, then joining the
        // LeakBot's Wi-Fi. The same ready-to-connect button id advances three of these steps.
        tap(R.id.leakbot_install_step_initial_button);
        waitFor(LeakbotInstallStepOneFragment.class);
        ((EditText) install.findViewById(R.id.leakbot_step_one_id)).setText(leakbotId);
        tap(R.id.leakbot_install_step_one_ready_to_connect_button);
        waitFor(LeakbotInstallStepOneActivateFragment.class);
        tap(R.id.leakbot_install_step_one_ready_to_connect_button);
        waitFor(LeakbotInstallStepOnePressFragment.class);
        tap(R.id.leakbot_install_step_one_ready_to_connect_button);
        waitFor(LeakbotConnectToSSIDFragment.class);
    }

    /** A new LeakBot through to its registration: joined, paired with "Morgan Home", back home. */
    private void toRegistration(Intent intent, String leakbotId) {
        toJoiningTheLeakBot(intent, leakbotId);
        // Joins the LeakBot's own network, then sends the home network and a password that the
        // LeakBot accepts.
        changeWifi("MyLeakBot");
        waitFor(LeakbotInstallStepTwoSetWifiFragment.class);
        chooseNetwork("Morgan Home", "correct horse");
        waitFor(LeakbotConnectToDefaultNetworkFragment.class);
        // Ends on the default-network step after returning from the settings; what follows depends
        // on how the backend answers registration.
        changeWifi(null);
    }

    /** What the backend stand-in answers to a GET with the signed-in user's token. */
    private JsonElement get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + path).openConnection();
        // The token is read from the install's dataManager at call time, so start must have run
        // first.
        connection.setRequestProperty("Authorization", "Bearer " + install.dataManager.getTokenManger().getAccessToken());
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        } finally {
            connection.disconnect();
        }
    }

    private List<String> thingNames() throws IOException {
        List<String> names = new ArrayList<>();
        // Names of all the home's things, with no filter by type, so the tests compare the whole
        // list or look for "Leak detector".
        for (JsonElement thing : get("/api/customer_app/homes/1/things").getAsJsonArray()) {
            names.add(thing.getAsJsonObject().get("name").getAsString());
        }
        return names;
    }

    /** A LeakBot the service already knows, attached to the home given (or none). */
    private static void addLeakbot(JsonObject seed, String code, String environment, Integer homeId) {
        JsonObject leakbot = new JsonObject();
        // Ids follow the seed order: the first added LeakBot gets size 0 + 1 = 1, the second 2.
        leakbot.addProperty("id", seed.getAsJsonArray("leakbots").size() + 1);
        leakbot.addProperty("code", code);
        leakbot.addProperty("environment", environment);
        leakbot.addProperty("ssid", "Morgan Home");
        // A null homeId is stored as JSON null, meaning the LeakBot is attached to no home.
        leakbot.addProperty("home_id", homeId);
        seed.getAsJsonArray("leakbots").add(leakbot);
    }

    // Install a LeakBot

    @Test
    public void aNewLeakBotIsPairedRegisteredAndItsSensorAdded() throws Exception {
        signInOn(seed -> { });
        start(fromChooser());
        // From the chooser, the initial step shows the new-device text with its second part
        // visible; the reconnect path shows other text and hides that part.
        assertEquals(install.getString(R.string.leakbot_install_step_initial_body_one),
                text(R.id.leakbot_install_step_initial_description_part_1_text));
        assertEquals(View.VISIBLE, install.findViewById(R.id.leakbot_install_step_initial_description_part_2).getVisibility());
        // The ID is typed in lower case here, while the other tests type it in upper case.
        toJoiningTheLeakBot("lb4k7q2d");
        changeWifi("MyLeakBot");

        waitFor(LeakbotInstallStepTwoSetWifiFragment.class);
        tap(R.id.leakbot_install_step_two_wifi_name_input_button);
        // The networks the LeakBot hears are offered in this order.
        assertEquals(Arrays.asList("Morgan Home", "Morgan Home 5G", "Café next door"),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems().stream().map(CharSequence::toString).collect(Collectors.toList()));
        // The list is dismissed because chooseNetwork opens it again with its own tap.
        ShadowDialog.getLatestDialog().dismiss();
        chooseNetwork("Café next door", "correct horse");
        waitFor(LeakbotConnectToDefaultNetworkFragment.class);
        // The backend's leakbot part reports the network and password it was sent.
        assertEquals("Café next door", backend.leakbot.network());
        assertEquals("correct horse", backend.leakbot.password());
        // After pairing, the install has removed the LeakBot's saved network.
        assertFalse(savedMyLeakBot());

        changeWifi(null);
        waitFor(LeakbotInstallStepThreeInitialFragment.class);
        // Registration has added a "Leak detector" thing by the time step three shows.
        assertTrue(thingNames().contains("Leak detector"));
        tap(R.id.leakbot_install_step_three_fit_button);
        waitFor(LeakbotInstallStepThreeFitFragment.class);
        tap(R.id.leakbot_install_step_three_fitting_button);
        waitFor(LeakbotInstallStepFinalFragment.class);
        tap(R.id.leakbot_install_step_final_button);
        assertEquals(SplashViewActivity.class.getName(), shadowOf(install).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reconnectingMovesAnInstalledLeakBotToAnotherNetworkWithoutRegistering() throws Exception {
        // The seeded LeakBot is already attached to home 1, the signed-in user's home.
        signInOn(seed -> addLeakbot(seed, "LB4K7Q2D", "production", 1));
        start(fromDeviceDetail());
        assertEquals(install.getString(R.string.leakbot_install_step_initial_body_reconnecting_one),
                text(R.id.leakbot_install_step_initial_description_part_1_text));
        // The reconnect text replaces the new-device text, and its second part is GONE.
        assertEquals(View.GONE, install.findViewById(R.id.leakbot_install_step_initial_description_part_2).getVisibility());
        List<String> before = thingNames();
        tap(R.id.leakbot_install_step_initial_button);
        // Reconnecting skips the ID entry and activate steps and starts at the press step.
        waitFor(LeakbotInstallStepOnePressFragment.class);
        tap(R.id.leakbot_install_step_one_ready_to_connect_button);
        waitFor(LeakbotConnectToSSIDFragment.class);
        changeWifi("MyLeakBot");
        waitFor(LeakbotInstallStepTwoSetWifiFragment.class);
        chooseNetwork("Morgan Home 5G", "correct horse");
        waitFor(LeakbotConnectToDefaultNetworkFragment.class);
        changeWifi(null);
        // Reconnecting ends on the final step without the fitting steps of step three.
        waitFor(LeakbotInstallStepFinalFragment.class);
        assertEquals("Morgan Home 5G", backend.leakbot.network());
        // The things list is unchanged, so reconnecting registered nothing new.
        assertEquals(before, thingNames());
    }

    // Errors

    @Test
    public void connectionErrorsRetryFromJoiningTheLeakBotsWifi() throws Exception {
        signInOn(seed -> { });
        toJoiningTheLeakBot(fromWebApp(), "LB4K7Q2D");
        changeWifi("MyLeakBot");
        waitFor(LeakbotInstallStepTwoSetWifiFragment.class);
        // A password of only spaces is refused before anything is sent: a toast shows and the step
        // stays.
        chooseNetwork("Morgan Home", "   ");
        assertEquals(install.getString(R.string.leakbot_wifi_error), ShadowToast.getTextOfLatestToast());
        assertTrue(step() instanceof LeakbotInstallStepTwoSetWifiFragment);

        // "short" passes that check but the LeakBot refuses it, which leads to the connection
        // error step.
        chooseNetwork("Morgan Home", "short");
        waitFor(LeakbotInstallStepConnectionErrorFragment.class);
        // The LeakBot kept no network, and the phone still has the LeakBot's network saved.
        assertNull(backend.leakbot.network());
        assertTrue(savedMyLeakBot());
        // Retrying returns to joining the LeakBot's Wi-Fi, not to choosing a network.
        tap(R.id.leakbot_install_step_connection_error_fit_button);
        waitFor(LeakbotConnectToSSIDFragment.class);

        // With the LeakBot part stopped, Next on that step also leads to the connection error, and
        // the retry goes back to the same step.
        backend.leakbot.stop();
        tap(R.id.next_button);
        waitFor(LeakbotInstallStepConnectionErrorFragment.class);
        tap(R.id.leakbot_install_step_connection_error_fit_button);
        waitFor(LeakbotConnectToSSIDFragment.class);
    }

    @Test
    public void aRefusedPhoneNumberIsShownAndRetryRegistersOnceItIsMended() throws Exception {
        // The signed-in user's phone number is set to a value that registration refuses.
        signInOn(seed -> seed.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("tel", "12345"));
        toRegistration(fromChooser(), "LB4K7Q2D");
        waitFor(LeakbotInstallStepRegistationErrorFragment.class);
        // The error text quotes the refused value.
        assertTrue(text(R.id.leakbot_install_step_registration_error_description_part_1).contains("\"12345\" is not a phone number"));

        // Changes the number through the user profile endpoint with the same token, outside the
        // app.
        HttpURLConnection profile = (HttpURLConnection) new URL("http://" + backend.setting() + "/api/user").openConnection();
        profile.setRequestMethod("PUT");
        profile.setDoOutput(true);
        profile.setRequestProperty("Authorization", "Bearer " + install.dataManager.getTokenManger().getAccessToken());
        try (OutputStream out = profile.getOutputStream()) {
            out.write("{\"tel\": \"+44 7700 900123\"}".getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, profile.getResponseCode());

        tap(R.id.leakbot_install_step_registration_error_fit_button);
        // Retrying returns to the default-network step; the following Next registers again and now
        // succeeds.
        waitFor(LeakbotConnectToDefaultNetworkFragment.class);
        tap(R.id.next_button);
        waitFor(LeakbotInstallStepThreeInitialFragment.class);
        assertTrue(thingNames().contains("Leak detector"));
    }

    /**
     * The LeakBot in hand was attached to another home before; the service also knows a LeakBot
     * of its test service; and an ID that never came online is the generic refusal.
     */
    @Test
    public void anAttachedForeignOrUnknownLeakBotIsRefusedWithItsOwnMessage() throws Exception {
        signInOn(seed -> {
            // This LeakBot is attached to home 2, not the signed-in user's home 1.
            addLeakbot(seed, "LB4K7Q2D", "production", 2);
            // This LeakBot belongs to the staging environment and is attached to no home.
            addLeakbot(seed, "LB5T8W2R", "staging", null);
        });
        toRegistration(fromChooser(), "LB4K7Q2D");
        waitFor(LeakbotInstallStepRegistationErrorFragment.class);
        assertEquals(install.getString(R.string.leakbot_already_attached_error), text(R.id.leakbot_install_step_registration_error_description_part_1));

        // Finishing the install lets the next toRegistration start a fresh activity and
        // controller.
        install.finish();
        toRegistration(fromChooser(), "LB5T8W2R");
        waitFor(LeakbotInstallStepRegistationErrorFragment.class);
        assertEquals(install.getString(R.string.leakbot_wrong_environment_staging_error), text(R.id.leakbot_install_step_registration_error_description_part_1));

        install.finish();
        // An ID missing from the seed gets the generic text instead of a specific one.
        toRegistration(fromChooser(), "LB000000");
        waitFor(LeakbotInstallStepRegistationErrorFragment.class);
        assertEquals("The leak detector could not be registered to your home. Please try again.",
                text(R.id.leakbot_install_step_registration_error_description_part_1));
        // None of the three refusals registered a leak detector.
        assertFalse(thingNames().contains("Leak detector"));
    }

    @Test
    public void theDashboardDropsAnInterruptedInstall() throws Exception {
        signInOn(seed -> { });
        toJoiningTheLeakBot(fromWebApp(), "LB4K7Q2D");
        changeWifi("MyLeakBot");
        waitFor(LeakbotInstallStepTwoSetWifiFragment.class);
        PrefsHelper prefs = new PrefsHelper(install);
        // The install records in preferences that a LeakBot installation has started, by the time
        // the Wi-Fi step shows.
        assertTrue(prefs.getBoolean("leakbot_installation_started", false));
        install.finish();

        // Reopening the start screen from the saved sign-in intent stands for the app being opened
        // again after the install was left.
        Activity dashboard = open(dashboardIntent);
        // The dashboard clears the flag; the default true in the read would show if the key had
        // been removed.
        assertFalse(prefs.getBoolean("leakbot_installation_started", true));
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        // The dashboard may start nothing, but it must not start the LeakBot install again.
        assertTrue(next == null || !LeakBotInstallActivity.class.getName().equals(next.getComponent().getClassName()));
    }
}
