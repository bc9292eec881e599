/*
 * Tests the incident log screen end to end: opening it from the Activity feed, what it lists, and
 * what each response in its dialog does. seedActiveIncident reseeds the backend with a triggered
 * intrusion and two log entries, one from the system and one from another user, plus whatever the
 * test's consumer adds. openFromTheFeed taps that incident in the dashboard's feed and opens the
 * log, and respond taps the respond button and picks a label. request and sent read the backend
 * with the app's own token, which is how the tests see what the app sent.
 */
package com.brimelio.homeinsurance.activities.incidents;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IncidentLogTest extends AppTest {

    /**
     * Set by openFromTheFeed, whose started intents are read from this dashboard.
     */
    private DashboardActivity dashboard;

    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    /** The seed with an active intrusion, set off by the front door, and Sam's answer in its log. */
    private void seedActiveIncident(Consumer<JsonObject> more) throws Exception {
        restartBackend(seed -> {
            seed.getAsJsonArray("incidents").add(json("{\"id\": 3, \"home_id\": 1, \"category\": \"intrusion\","
                    + " \"human_category\": \"Intrusion\", \"state\": \"triggered\", \"human_state\": \"Triggered\","
                    + " \"created_at\": \"2024-05-02T22:01:00Z\", \"updated_at\": \"2024-05-02T22:01:00Z\", \"triggering_thing_id\": 3}"));
            // An entry with a null user id is the system's entry. The first test expects it under
            // the system author, and the entry with user id 2 under that user's name.
            seed.getAsJsonArray("incident_log_entries").add(json("{\"id\": 6, \"incident_id\": 3, \"user_id\": null,"
                    + " \"subject\": \"Front door opened while the alarm was armed\", \"created_at\": \"2024-05-02T22:01:00Z\", \"metadata\": {\"location\": \"Hallway\"}}"));
            seed.getAsJsonArray("incident_log_entries").add(json("{\"id\": 7, \"incident_id\": 3, \"user_id\": 2,"
                    + " \"subject\": \"Sam Morgan is on the way\", \"created_at\": \"2024-05-02T22:03:00Z\", \"metadata\": {\"location\": \"Hallway\"}}"));
            // Runs after the base entries are added, so a test can append to the same arrays, as
            // the link-response test does with incident_responses.
            more.accept(seed);
        });
    }

    /** What the stand-in answers to a request made with the signed-in user's token, as another phone would. */
    private String request(String method, String path, IncidentsLogActivity screen) throws IOException {
        // The URL is built on the address backend.setting() gives, the same one the app talks to.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("Authorization", "Bearer " + screen.dataManager.getTokenManger().getAccessToken());
        // Error responses keep their body on the error stream, so the stream is chosen by status.
        // The result is the code, then a space and the body. An empty body still adds the space,
        // which is why the dismiss check trims it.
        try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            return connection.getResponseCode() + (in == null ? "" : " " + new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } finally {
            connection.disconnect();
        }
    }

    private static List<String> log(IncidentsLogActivity screen) {
        // The log's texts in list order, flattened across all entries.
        return texts(screen.findViewById(R.id.insurance_log_recycler_view), new ArrayList<>());
    }

    /** Signs in, opens the Activity tab and taps the active incident: the log screen the app opens. */
    private IncidentsLogActivity openFromTheFeed() {
        dashboard = (DashboardActivity) open(signIn());
        ((ViewGroup) dashboard.findViewById(R.id.dashboard_tab_bar)).getChildAt(1).performClick();
        // The feed fills after the tab switch, so this waits for the list and at least one row.
        waitUntil(() -> dashboard.findViewById(R.id.eventHistory_Fragment_recycler_view) != null
                && ((RecyclerView) dashboard.findViewById(R.id.eventHistory_Fragment_recycler_view)).getChildCount() > 0);
        RecyclerView feed = dashboard.findViewById(R.id.eventHistory_Fragment_recycler_view);
        for (int i = 0; i < feed.getChildCount(); i++) {
            if (texts(feed.getChildAt(i), new ArrayList<>()).contains("Intrusion")) {
                feed.getChildAt(i).findViewById(R.id.main_view).performClick();
            }
        }
        // Intents the dashboard queued before the tap are skipped until the log screen's intent is
        // found.
        Intent next;
        do {
            next = shadowOf(dashboard).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(IncidentsLogActivity.class.getName()));
        IncidentsLogActivity screen = (IncidentsLogActivity) open(next);
        // Returns only once the log has entries, so callers can read it at once.
        waitUntil(() -> !log(screen).isEmpty());
        return screen;
    }

    /** Taps the respond button and picks the response with the given label. */
    private static void respond(IncidentsLogActivity screen, String label) {
        respond(screen, label, () -> {});
    }

    /** Opens the responses, lets meanwhile happen while they show, then picks the label. */
    private static void respond(IncidentsLogActivity screen, String label, Runnable meanwhile) {
        screen.findViewById(R.id.insurance_log_respond_button).performClick();
        // Waits until the latest dialog shown is the responses dialog before its items are read.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        // Runs between showing the choices and picking one, so a test can change the backend while
        // the dialog is open.
        meanwhile.run();
        // The label's index among the items is used as the child index in the dialog's list. Items
        // and their views are taken to be in the same order.
        int position = dialog.getItems().indexOf(label);
        dialog.getRecyclerView().getChildAt(position).performClick();
    }

    @Test
    public void logShowsTheIncidentAndItsEntriesWithTheirAuthors() throws Exception {
        seedActiveIncident(seed -> {});
        IncidentsLogActivity screen = openFromTheFeed();
        // The title is built from the incident's created_at date.
        assertEquals("Started 02 May 2024", screen.getSupportActionBar().getTitle().toString());
        assertEquals("Triggered", ((TextView) screen.findViewById(R.id.incident_log_status)).getText().toString());
        assertTrue(screen.findViewById(R.id.insurance_log_respond_button).isShown());
        // Newest entry first. Each entry shows as its time, its author, then its location and
        // subject joined by a colon.
        assertEquals(Arrays.asList("22:03", "Sam Morgan", "Hallway:Sam Morgan is on the way",
                "22:01", "aviva System", "Hallway:Front door opened while the alarm was armed"), log(screen));
    }

    @Test
    public void respondingWithACallConfirmsDialsOnceAllowedAndTheLogReloads() throws Exception {
        seedActiveIncident(seed -> {});
        IncidentsLogActivity screen = openFromTheFeed();
        // Picking the call response first asks for the call permission. The call starts only once
        // the result comes back granted.
        respond(screen, "Call the emergency services");
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // Robolectric does not answer the request itself, so the grant is set and the callback is
        // called with the same request code.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:999", call.getDataString());

        // Polls the backend's log until the app's confirmation entry is there.
        waitUntil(() -> sent(screen, "/api/homes/1/incidents/3/log_entries").contains("Alex Morgan confirmed the incident"));
        // The stand-in publishes the entry on the home's channel; hand its incident id on as the
        // Pusher client does, in case the channel was not joined yet.
        screen.pusherReceiver.getIncidentLogEntryObservable().onNext("3");
        waitUntil(() -> log(screen).contains("Hallway:Alex Morgan confirmed the incident"));
        // Index 1 is the author of the newest entry, so the app's own entry is at the top.
        assertEquals("Alex Morgan", log(screen).get(1));
        assertFalse(screen.isFinishing());
    }

    private String sent(IncidentsLogActivity screen, String path) {
        try {
            return request("GET", path, screen);
        } catch (IOException e) {
            // Turns the checked exception into a failure, so sent can be used inside waitUntil's
            // lambda.
            throw new AssertionError(e);
        }
    }

    @Test
    public void contactingTrustedPeopleAcknowledgesAndOpensThePeopleTab() throws Exception {
        seedActiveIncident(seed -> {});
        IncidentsLogActivity screen = openFromTheFeed();
        respond(screen, "Contact my trusted people");
        Intent tab = shadowOf(screen).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), tab.getComponent().getClassName());
        // The dashboard is asked to open the trusted people tab, passed as 2 in the is_wifi_update
        // extra.
        assertEquals(2, tab.getIntExtra("is_wifi_update", -1));
        // CLEAR_TOP returns to the dashboard below instead of stacking a new one on the log.
        assertTrue((tab.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        waitUntil(screen::isFinishing);
        // The acknowledged state is read from the list of active incidents.
        assertTrue(sent(screen, "/api/homes/1/incidents?active=true").contains("\"state\":\"acknowledged\""));
    }

    @Test
    public void aLinkResponseOpensThePageInTheBrowser() throws Exception {
        // Adds a response whose target starts with url:. Picking it should open the address in the
        // browser and also confirm the incident.
        seedActiveIncident(seed -> seed.getAsJsonArray("incident_responses").add(json(
                "{\"label\": \"Read what to do\", \"action\": \"confirm\", \"target\": \"url:https://help.example/intrusion\"}")));
        IncidentsLogActivity screen = openFromTheFeed();
        respond(screen, "Read what to do");
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://help.example/intrusion", page.getDataString());
        // The confirmation reaches the backend after the page opens, so it is polled for.
        waitUntil(() -> sent(screen, "/api/homes/1/incidents?active=true").contains("\"state\":\"confirmed\""));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aResponseTheBackendRefusesLeavesTheLogOpen() throws Exception {
        seedActiveIncident(seed -> {});
        IncidentsLogActivity screen = openFromTheFeed();
        // Dismissed from another phone while the responses show: the incident takes no more.
        respond(screen, "I'm dealing with it", () -> {
            try {
                assertEquals("204", request("POST", "/api/homes/1/incidents/3/dismiss", screen).trim());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        // A refusal gives no event to wait for, so the test lets 1.5 s pass before checking that
        // no acknowledgement was logged. For example, a start at 10,000 ms gives a deadline of
        // 11,500 ms.
        long answered = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > answered);
        assertFalse(sent(screen, "/api/homes/1/incidents/3/log_entries").contains("acknowledged"));
        assertFalse(screen.isFinishing());
    }
}
