/*
 * Drives FirebaseNotificationService with messages shaped as the push service sends them, then
 * reads what the notification manager holds. Notification intents are fired as a tap would fire
 * them, and the backend is read over HTTP. message builds the data map: a category, categoryData
 * JSON holding the item id and home 1, a title and the text; incidentMessage is incident 3. Tests
 * that answer an incident reseed the backend and sign in first, because the answer is a backend
 * call made with the app's token. signInOnly also stores that token so get and incidentState can
 * read the backend as the app does. backendHolds lets waitUntil poll until an incident reaches the
 * expected state.
 */
package com.brimelio.homeinsurance.services;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.activities.dashboards.DeviceDetailActivity;
import com.brimelio.homeinsurance.activities.dashboards.HualaiCameraStreamActivity;
import com.brimelio.homeinsurance.activities.incidents.IncidentsLogActivity;
import com.brimelio.homeinsurance.activities.self_install.leakbot.LeakBotLeakActivity;
import com.brimelio.homeinsurance.activities.start.SplashViewActivity;
import com.brimelio.homeinsurance.managers.notifications.NotificationData;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest extends AppTest {

    /**
     * Set only by signInOnly; get sends it as the bearer token, so get works only after
     * signInOnly.
     */
    private String accessToken;

    /** Hands the service a message as the push service would. */
    private static void push(Map<String, String> data, RemoteMessage.Notification notification) {
        // A new service instance is built and created for each push, so the service keeps nothing
        // between messages.
        Robolectric.buildService(FirebaseNotificationService.class).create().get()
                .onMessageReceived(new RemoteMessage(data, notification));
    }

    private static Map<String, String> message(String category, String id, String text) {
        Map<String, String> data = new HashMap<>();
        data.put("category", category);
        // The id is placed into the JSON without escaping, so it must not contain quotes. For
        // example, id "3" gives {"id":"3","homeId":"1"}.
        data.put("categoryData", "{\"id\":\"" + id + "\",\"homeId\":\"1\"}");
        data.put("title", "Home");
        // "default" carries the body text of the notification and "title" its title.
        data.put("default", text);
        return data;
    }

    private static Map<String, String> incidentMessage() {
        return message("IncidentsNotificationsCategory", "3", "Front door opened while the alarm was armed");
    }

    private static List<Notification> notifications() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Robolectric's shadow of the manager lists the notifications currently posted.
        return shadowOf(manager).getAllNotifications();
    }

    private static String text(Notification notification) {
        // Throws NullPointerException if the notification has no text.
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private void seedActiveIncident() throws Exception {
        restartBackend(AppTest::addActiveIncident);
    }

    /** Signs in; the app then holds a token for the backend. */
    private void signInOnly() {
        // Opens what signIn returns and casts it to DashboardActivity, so landing on any other
        // screen fails the cast.
        Activity next = open(signIn());
        accessToken = ((DashboardActivity) next).dataManager.getTokenManger().getAccessToken();
    }

    private JsonElement get(String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        }
    }

    /**
     * Scans home 1's incidents for the id; an id that is not listed fails the test instead of
     * returning null.
     */
    private String incidentState(int id) throws Exception {
        for (JsonElement incident : get("/api/homes/1/incidents").getAsJsonArray()) {
            if (incident.getAsJsonObject().get("id").getAsInt() == id) {
                return incident.getAsJsonObject().get("state").getAsString();
            }
        }
        throw new AssertionError("no incident " + id);
    }

    /** Fires a notification's intent as the system does when it is tapped. */
    private static void fire(PendingIntent intent) throws Exception {
        // After sending, the main looper is idled so that work the receiver posts, such as
        // starting an activity, runs before the test checks.
        intent.send();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anIncidentPushShowsItsNotificationWithTheDismissAction() {
        // Posting a notification needs no backend and no sign-in.
        push(incidentMessage(), null);
        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("Home", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Front door opened while the alarm was armed", text(notification));
        // An incident notification carries exactly one action, and it is titled Dismiss.
        assertEquals(1, notification.actions.length);
        assertEquals("Dismiss", notification.actions[0].title.toString());
    }

    @Test
    public void tappingTheNotificationOpensTheIncidentLog() throws Exception {
        seedActiveIncident();
        signInOnly();
        push(incidentMessage(), null);
        // contentIntent is fired by a tap on the notification body, not by a tap on an action.
        fire(notifications().get(0).contentIntent);
        Intent tap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The tap goes to the splash screen first, not straight to the incident log.
        assertEquals(SplashViewActivity.class.getName(), tap.getComponent().getClassName());

        SplashViewActivity splash = (SplashViewActivity) open(tap);
        waitUntil(splash::isFinishing);
        // The splash finishes before the dashboard it started is opened.
        Activity dashboard = open(shadowOf(splash).getNextStartedActivity());
        Intent[] opened = new Intent[1];
        // Polls the dashboard's started activities until the incident log appears, passing over
        // any others started first; the one-element array lets the lambda keep the match.
        waitUntil(() -> {
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            if (next != null && IncidentsLogActivity.class.getName().equals(next.getComponent().getClassName())) {
                opened[0] = next;
            }
            return opened[0] != null;
        });
        // The extra must be set to true on the intent that opens the log.
        assertTrue(opened[0].getBooleanExtra("incident.notification.open", false));
    }

    @Test
    public void dismissingFromTheNotificationDismissesTheIncident() throws Exception {
        seedActiveIncident();
        signInOnly();
        push(incidentMessage(), null);
        // actions[0] is the Dismiss action checked in the first test.
        fire(notifications().get(0).actions[0].actionIntent);
        // The notification must be gone straight after the action fires, before the backend has
        // finished.
        assertTrue(notifications().isEmpty());
        // Pushed incident 3 must become dismissed at the backend.
        waitUntil(backendHolds(3, "dismissed"));
    }

    @Test
    public void aRefreshedTokenIsRegisteredWithTheBackend() throws Exception {
        signInOnly();
        // onTokenRefresh is called directly on a created service.
        Robolectric.buildService(FirebaseMyInstanceIdService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        waitUntil(() -> {
            try {
                JsonArray targets = get("/api/customer_app/notification_targets").getAsJsonArray();
                // Exactly one target must be registered, and it must hold the current token, so a
                // duplicate registration fails the size check.
                return targets.size() == 1 && token.equals(targets.get(0).getAsJsonObject()
                        .getAsJsonObject("transport_attributes").get("token").getAsString());
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        // The registered target's transport must be fcm.
        assertEquals("fcm", get("/api/customer_app/notification_targets").getAsJsonArray().get(0).getAsJsonObject().get("transport").getAsString());
    }

    // The rules the jobs rest on

    @Test
    public void eachCategoryGetsItsActionsAndPushesWithoutTextShowNothing() {
        // For a smart camera message, the first action is Confirm.
        push(message("SmartCamEventNotificationsCategory", "3", "Someone at the front door"), null);
        assertEquals("Confirm", notifications().get(0).actions[0].title.toString());
        push(message("LeakbotEventNotificationsCategory", "6", "Leak under the kitchen sink"), null);
        assertEquals("Leak under the kitchen sink", text(notifications().get(0)));
        // Leak notifications carry no actions, so actions is null rather than an empty array.
        assertNull(notifications().get(0).actions);

        Map<String, String> noText = incidentMessage();
        noText.remove("default");
        push(noText, null);
        Map<String, String> noCategoryData = incidentMessage();
        noCategoryData.remove("categoryData");
        push(noCategoryData, null);
        // Neither the message without text nor the one without categoryData may post anything, so
        // the first notification listed is still the leak one.
        assertEquals("Leak under the kitchen sink", text(notifications().get(0)));

        // A message with only text, and no category or title, must show the app name as its title.
        Map<String, String> plain = new HashMap<>();
        plain.put("default", "Your hub was updated");
        push(plain, null);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_name), notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your hub was updated", text(notifications().get(0)));
    }

    @Test
    public void eachNotificationOpensItsScreenFromTheDashboard() throws Exception {
        // One sign-in serves all three checks; each check pushes a message and opens a new
        // dashboard.
        signInOnly();
        assertEquals(DeviceDetailActivity.class.getName(), screenOpenedFor(message("DeadDeviceNotificationsCategory", "3", "Front door is not responding")));
        assertEquals(LeakBotLeakActivity.class.getName(), screenOpenedFor(message("LeakbotEventNotificationsCategory", "6", "Leak under the kitchen sink")));
        assertEquals(HualaiCameraStreamActivity.class.getName(), screenOpenedFor(message("SmartCamEventNotificationsCategory", "3", "Someone at the front door")));
    }

    /** Pushes the message and opens the dashboard with its tapped notification's data, as the splash does. */
    private static String screenOpenedFor(Map<String, String> data) {
        push(data, null);
        // getSavedIntent reads the intent held by the PendingIntent without firing it.
        Intent tap = shadowOf(notifications().get(0).contentIntent).getSavedIntent();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class)
                .putExtra("notification.action.notification.data", (NotificationData) tap.getParcelableExtra("notification.action.notification.data"));
        Activity dashboard = open(intent);
        String[] opened = new String[1];
        waitUntil(() -> {
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            // Started activities whose class name contains GeoFence are passed over; the first
            // other one is taken as the screen the notification opens.
            if (next != null && !next.getComponent().getClassName().contains("GeoFence")) {
                opened[0] = next.getComponent().getClassName();
            }
            return opened[0] != null;
        });
        return opened[0];
    }

    @Test
    public void confirmingASmartCamNotificationConfirmsTheIncident() throws Exception {
        seedActiveIncident();
        signInOnly();
        push(message("SmartCamEventNotificationsCategory", "3", "Someone at the front door"), null);
        // For a smart camera notification, actions[0] is Confirm, so the seeded incident must
        // become confirmed.
        fire(notifications().get(0).actions[0].actionIntent);
        waitUntil(backendHolds(3, "confirmed"));
    }

    @Test
    public void aFailedAnswerPostsANotificationSayingSo() throws Exception {
        signInOnly();
        // No reseed is done here; the backend holds incident 1 as resolved, so answering it fails.
        push(message("IncidentsNotificationsCategory", "1", "Front door opened while the alarm was armed"), null);
        fire(notifications().get(0).actions[0].actionIntent);
        // The original notification is gone once its action fires, so a non-empty list means the
        // failure notice has been posted.
        waitUntil(() -> !notifications().isEmpty());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.notification_api_request_problem), text(notifications().get(0)));
        // The failed answer must leave incident 1 resolved at the backend.
        assertEquals("resolved", incidentState(1));
    }

    /**
     * BooleanSupplier cannot throw checked exceptions, so a failed HTTP read is rethrown as
     * AssertionError and ends the wait.
     */
    private BooleanSupplier backendHolds(int incident, String state) {
        return () -> {
            try {
                return state.equals(incidentState(incident));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
    }
}
