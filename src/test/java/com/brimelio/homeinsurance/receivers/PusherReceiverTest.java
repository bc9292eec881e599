/*
 * Checks that changes another client makes at the backend reach an already open dashboard through
 * the receiver's live-update channel. openDashboard signs in through the login screen and waits
 * until the receiver's connection-state stream has reported CONNECTED, so each backend change is
 * sent only once the app is listening. send talks HTTP straight to the backend with a JSON body
 * and an optional bearer token; armAtTheBackend and samsAccessToken are both built on it. Each
 * test then polls until the change shows in the dashboard's views or in the receiver's streams.
 */
package com.brimelio.homeinsurance.receivers;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.account.LoginActivity;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.brimelio.homeinsurance.ui.tab_bar.TabBar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pusher.client.connection.ConnectionState;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PusherReceiverTest extends AppTest {

    /**
     * Becomes true the first time the state stream reports CONNECTED. Because compareAndSet only
     * acts while the value is false, later states such as a disconnect never reset it.
     */
    private final AtomicBoolean subscribed = new AtomicBoolean();

    /** Signs in, noting when the live-update channel is joined, and opens the dashboard. */
    private DashboardActivity openDashboard() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The subscription is made before the sign-in click, so no state reported after the click
        // is missed.
        login.pusherReceiver.getPusherStateChangeObservable()
                .subscribe(state -> subscribed.compareAndSet(false, state == ConnectionState.CONNECTED));
        ((MaterialEditText) login.findViewById(R.id.login_input_email)).setText("Alex.Morgan@example.com");
        ((MaterialEditText) login.findViewById(R.id.login_input_password)).setText("standin-password");
        login.findViewById(R.id.login_button).performClick();
        // The next started activity is read only once the login screen is finishing.
        waitUntil(login::isFinishing);
        DashboardActivity dashboard = (DashboardActivity) open(shadowOf(login).getNextStartedActivity());
        // Returning only after the channel has connected keeps a test from sending its change
        // before the app can hear of it.
        waitUntil(subscribed::get);
        return dashboard;
    }

    /** Sends a request to the backend stand-in as another client would; returns the connection. */
    private HttpURLConnection send(String method, String path, JsonObject body, String accessToken) throws Exception {
        // backend.setting() supplies the host and port, so every path passed in must start with a
        // slash.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + path).openConnection();
        connection.setRequestMethod(method);
        // Every request carries a body; for example, the dismiss call sends the empty object {}.
        connection.setDoOutput(true);
        // A null token sends no Authorization header, as for the token request itself.
        if (accessToken != null) {
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        }
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // The caller sends the request and reads the reply by calling getResponseCode or
        // getInputStream on the returned connection.
        return connection;
    }

    /** Arms the home alarm (thing 2) at the backend as another client would; returns the status. */
    private int armAtTheBackend(String accessToken) throws Exception {
        // Builds the body {"state":{"armed":true}} for thing 2 of home 1.
        JsonObject state = new JsonObject();
        state.addProperty("armed", true);
        JsonObject body = new JsonObject();
        body.add("state", state);
        return send("PUT", "/api/customer_app/homes/1/things/2/state", body, accessToken).getResponseCode();
    }

    /** The other member of the home signs in elsewhere. */
    private String samsAccessToken() throws Exception {
        // A password grant; the token is read from the access_token field of the JSON reply.
        JsonObject login = new JsonObject();
        login.addProperty("grant_type", "password");
        login.addProperty("username", "sam.morgan@example.com");
        login.addProperty("password", "standin-password-2");
        HttpURLConnection connection = send("POST", "/oauth/token", login, null);
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // A reply with an error status throws from getInputStream, and a reply missing the
            // field throws here, so a failed sign-in fails the test.
            return new JsonParser().parse(reader).getAsJsonObject().get("access_token").getAsString();
        }
    }

    @Test
    public void aStateChangedAtTheBackendShowsOnTheOpenDashboard() throws Exception {
        // The backend is reseeded before signing in, so the dashboard opens on this data.
        restartBackend(seed -> withoutFeature(seed, "occupied"));
        DashboardActivity dashboard = openDashboard();
        // The app's own token is used, so the change comes from the same account but from outside
        // the app.
        assertEquals(200, armAtTheBackend(dashboard.dataManager.getTokenManger().getAccessToken()));
        // Polls until the alarm description shows the armed text from the string resources.
        waitUntil(() -> dashboard.getString(R.string.dashboard_status_alarm_status_armed)
                .equals(((TextView) dashboard.findViewById(R.id.status_switch_alarm_description)).getText().toString()));
    }

    @Test
    public void aThingRenamedElsewhereShowsOnTheOpenDashboard() throws Exception {
        DashboardActivity dashboard = openDashboard();
        View rooms = dashboard.findViewById(R.id.dashboard_recycler_view);
        // Waiting for the old name first proves the list has loaded, so the later wait sees the
        // rename and not the first load.
        waitUntil(() -> texts(rooms).contains("Living room motion"));
        // Thing 4 of home 1: the "thing" event's id is the thing's, not the home's.
        JsonObject body = new JsonObject();
        body.addProperty("name", "Landing motion");
        // The rename is made with the other member's token, so the app can learn of it only
        // through the channel.
        assertEquals(200, send("PUT", "/api/customer_app/homes/1/things/4", body, samsAccessToken()).getResponseCode());
        waitUntil(() -> texts(rooms).contains("Landing motion"));
    }

    @Test
    public void anotherMembersAnswerClearsTheAlertAndReachesTheIncidentLog() throws Exception {
        // Reseeded with an active incident so the alert badge starts out visible.
        restartBackend(AppTest::addActiveIncident);
        DashboardActivity dashboard = openDashboard();
        // Index 1 is the second tab item, whose badge is checked.
        TextView badge = ((TabBar) dashboard.findViewById(R.id.dashboard_tab_bar)).getChildAt(1).findViewById(R.id.tab_bar_item_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        List<String> logEntries = new CopyOnWriteArrayList<>();
        // Subscribed before the dismissal so the log entry is caught; CopyOnWriteArrayList allows
        // entries to be added from another thread while the test reads the list.
        dashboard.pusherReceiver.getIncidentLogEntryObservable().subscribe(logEntries::add);

        // Expects 204, a success with no body.
        assertEquals(204, send("POST", "/api/homes/1/incidents/3/dismiss", new JsonObject(), samsAccessToken()).getResponseCode());
        waitUntil(() -> badge.getVisibility() == View.GONE);
        // Exactly one entry must arrive, carrying the incident id "3".
        assertEquals(Collections.singletonList("3"), logEntries);
    }

    @Test
    public void anAlarmArmedElsewhereShowsAsAnEventOnTheOpenActivityFeed() throws Exception {
        DashboardActivity dashboard = openDashboard();
        ((ViewGroup) dashboard.findViewById(R.id.dashboard_tab_bar)).getChildAt(1).performClick();
        // Clicking the second tab opens the feed; waiting for an existing entry proves it has
        // loaded before the alarm is armed.
        waitUntil(() -> texts(dashboard.findViewById(R.id.eventHistory_Fragment_recycler_view)).contains("Motion detected"));
        assertEquals(200, armAtTheBackend(samsAccessToken()));
        // The new entry must appear in the open feed without the tab being reopened.
        waitUntil(() -> texts(dashboard.findViewById(R.id.eventHistory_Fragment_recycler_view)).contains("Alarm armed"));
    }
}
