/*
 * Robolectric tests for the hub network status screen, opened after sign-in as the settings row
 * does. The screen shows the hub's Wi-Fi network and cable state from the seeded hub state.
 * hubReports PUTs a new connection for thing 1 of home 1 to the backend, and the first test then
 * fetches that state so the screen updates. Other tests cover the troubleshooting dialog and where
 * the Wi-Fi button leads, which depends on the hub's connected attribute that
 * restartWithHubAttribute changes before sign-in.
 */
package com.brimelio.homeinsurance.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aviva.connectedhome.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.self_install.HubSetUpActivity;
import com.brimelio.homeinsurance.activities.self_install.HubUpdateWiFiCredentialsActivity;
import com.brimelio.homeinsurance.data.ThingDownloader;
import com.brimelio.homeinsurance.fragments.self_install.StepConnectionProgressFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NetworkStatusActivityTest extends AppTest {

    /** Signs in and opens the screen as the settings row does. */
    private NetworkStatusActivity openNetworkStatus() {
        Activity dashboard = open(signIn());
        return (NetworkStatusActivity) open(new Intent(dashboard, NetworkStatusActivity.class));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean checked(Activity activity, int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    /** The hub reports a new network connection, as its state change reaches the backend. */
    private void hubReports(NetworkStatusActivity screen, boolean ethernet, String wifi) throws Exception {
        // The connection sits under information.network.connection, and information is sent as a
        // JSON string inside state, not as a nested object.
        JsonObject connection = new JsonObject();
        connection.addProperty("ethernet", ethernet);
        connection.addProperty("wifi", wifi);
        JsonObject network = new JsonObject();
        network.add("connection", connection);
        JsonObject information = new JsonObject();
        information.add("network", network);
        JsonObject state = new JsonObject();
        // With ethernet true and wifi empty, this value is the text
        // {"network":{"connection":{"ethernet":true,"wifi":""}}}.
        state.addProperty("information", information.toString());
        JsonObject body = new JsonObject();
        body.add("state", state);

        // The path fixes home 1 and thing 1, the seeded hub, so this helper only updates that hub.
        HttpURLConnection put = (HttpURLConnection) new URL("http://" + backend.setting() + "/api/customer_app/homes/1/things/1/state").openConnection();
        put.setRequestMethod("PUT");
        put.setDoOutput(true);
        put.setRequestProperty("Authorization", "Bearer " + screen.dataManager.getTokenManger().getAccessToken());
        put.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = put.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Asking for the response code sends the request and waits for the reply; a non-200 status
        // fails here, not later inside a wait.
        assertEquals(200, put.getResponseCode());
    }

    private void restartWithHubAttribute(String id, String value) throws Exception {
        restartBackend(seed -> {
            // Only the first thing state, the hub's, is searched; each attribute with a matching
            // id gets the new string value, and an id that is not found leaves the seed unchanged.
            for (JsonElement attribute : seed.getAsJsonArray("thing_states").get(0).getAsJsonObject().getAsJsonArray("attributes")) {
                if (attribute.getAsJsonObject().get("id").getAsString().equals(id)) {
                    attribute.getAsJsonObject().addProperty("value", value);
                }
            }
        });
    }

    @Test
    public void showsTheHubsWifiAndCableAndFollowsTheirChanges() throws Exception {
        NetworkStatusActivity screen = openNetworkStatus();
        assertEquals("ElmRoadWiFi", text(screen, R.id.settings_network_status_wifi_ssid));
        assertTrue(checked(screen, R.id.settings_network_status_wifi_checkbox));
        assertEquals(screen.getString(R.string.network_status_not_connected), text(screen, R.id.settings_network_status_cable_status));
        assertFalse(checked(screen, R.id.settings_network_status_cable_checkbox));

        // Ethernet true with an empty wifi string models the hub moving from Wi-Fi to cable; the
        // screen then shows the not-connected label where the network name was.
        hubReports(screen, true, "");
        // The change goes out as a thing-state event on the home's channel; Pusher does not
        // connect in this build (its key is a hidden value that comes out blank), so the state is
        // fetched as the app does for that event.
        ThingDownloader.updateThingState(screen.apiClient, screen.dataManager.getDataContainer(), "1");
        // The state fetch is asynchronous, so the test waits for the cable box to tick before it
        // checks the other rows.
        waitUntil(() -> checked(screen, R.id.settings_network_status_cable_checkbox));
        assertEquals(screen.getString(R.string.network_status_connected), text(screen, R.id.settings_network_status_cable_status));
        assertEquals(screen.getString(R.string.network_status_not_connected), text(screen, R.id.settings_network_status_wifi_ssid));
        assertFalse(checked(screen, R.id.settings_network_status_wifi_checkbox));
    }

    @Test
    public void troubleshootingExplainsWhatToCheck() {
        NetworkStatusActivity screen = openNetworkStatus();
        screen.findViewById(R.id.settings_network_status_troubleshooting_button).performClick();
        // The dialog is shown through the main looper, so the looper is idled before the latest
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.network_status_troubleshooting_title), dialog.getTitleView().getText().toString());
        assertEquals(screen.getString(R.string.network_status_troubleshooting_message), dialog.getContentView().getText().toString());
    }

    @Test
    public void wifiButtonOfAConnectedHubOpensTheCredentialsUpdate() {
        NetworkStatusActivity screen = openNetworkStatus();
        screen.findViewById(R.id.settings_network_status_wifi_button).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HubUpdateWiFiCredentialsActivity.class.getName(), next.getComponent().getClassName());
        // The hub's id, 1, is passed as an int extra under hub.set.up.data; getting the default 0
        // back would mean the extra is absent.
        assertEquals(1, next.getIntExtra("hub.set.up.data", 0));
    }

    @Test
    public void disconnectedHubShowsNoWifiAndItsButtonOpensTheSetUpAtTheConnectionStep() throws Exception {
        // This must run before openNetworkStatus, so that sign-in loads the changed hub state.
        restartWithHubAttribute("connected", "false");
        NetworkStatusActivity screen = openNetworkStatus();
        // With connected set to false, both rows show not connected, even though the seed still
        // names a Wi-Fi network.
        assertEquals(screen.getString(R.string.network_status_not_connected), text(screen, R.id.settings_network_status_wifi_ssid));
        assertEquals(screen.getString(R.string.network_status_not_connected), text(screen, R.id.settings_network_status_cable_status));
        screen.findViewById(R.id.settings_network_status_wifi_button).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(HubSetUpActivity.class.getName(), next.getComponent().getClassName());
        // The set-up screen is told where to start by the connection progress fragment's TAG in
        // the start_fragment extra.
        assertEquals(StepConnectionProgressFragment.TAG, next.getStringExtra("hub.set.up.start_fragment"));
    }
}
