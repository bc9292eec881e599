/*
 * Checks that geofence transitions drive the app's home-occupancy and alarm state, with Google's
 * geofencing API replaced by the GeofencingHost shadow. A test signs in, allows location on the
 * first-run prompt, and hands the service start the app requested to a GeolocationService built
 * once per test. It then fires transitions through the shadow and runs by hand the job enqueued
 * from GeofenceReceiver's broadcast. Results are checked in the backend over HTTP, in the stored
 * last status per geofence id, and in the dashboard's alarm text after the home is fetched again.
 */
package com.brimelio.homeinsurance.geofence;

import android.Manifest;
import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.JobIntentService;
import android.widget.TextView;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.activities.settings.geo_fence.GeoFencePermissionActivity;
import com.google.android.gms.location.Geofence;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeofencingHost.class)
public class GeofenceTransitionsTest extends AppTest {

    /**
     * The test application, used for permissions, started services, broadcasts and the job
     * scheduler.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private DashboardActivity dashboard;
    /**
     * Built on the first startCommand and reused, so a later stop intent reaches the same service
     * instance that registered the fence.
     */
    private ServiceController<GeolocationService> geolocation;

    @Before
    public void grantLocation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // JobIntentService keeps its enqueuers, with the JobScheduler of the first test's
        // application, in a static map: each test starts with none, as a new process does.
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        // Resets the shadow's static state, such as its fences map, between tests.
        GeofencingHost.reset();
    }

    /** Auto-arming on, and the seed's user is the only one at home. */
    private void restartWithOnlyTheUserAtHome() throws Exception {
        restartBackend(seed -> {
            // Only the first home and the first geofence of the seed are changed; the tests
            // address both as "1".
            seed.getAsJsonArray("homes").get(0).getAsJsonObject().addProperty("auto_arming", true);
            JsonArray inside = new JsonArray();
            inside.add(1);
            seed.getAsJsonArray("geofences").get(0).getAsJsonObject().add("user_ids", inside);
        });
    }

    /** Signs in; the dashboard opens the first-run prompt, where the user allows location. */
    private void signInAndAllowLocation() {
        // open starts the activity signIn returned; the dashboard must then have started the
        // permission prompt.
        dashboard = (DashboardActivity) open(signIn());
        Intent prompt = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(GeoFencePermissionActivity.class.getName(), prompt.getComponent().getClassName());
        // After this confirmation the tests expect a started service, read by lastStartedService.
        open(prompt).findViewById(R.id.geo_fence_permission_confirm_button).performClick();
    }

    /** The last service the app asked the system to start. */
    private Intent lastStartedService() {
        Intent last = null;
        // Drains the started-service queue, so each call sees only services started since the
        // previous call; the location-off test relies on this to find the stop intent.
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            last = next;
        }
        assertNotNull(last);
        return last;
    }

    /** The system hands the start to the service; Play services then reports it connected. */
    private void startCommand(Intent start) {
        if (geolocation == null) {
            // Created with the first intent only; later intents reach the same controller through
            // withIntent.
            geolocation = Robolectric.buildService(GeolocationService.class, start).create();
        }
        // Flags 0 and start id 1 for every delivery.
        geolocation.withIntent(start).startCommand(0, 1);
        // Called with a null bundle; idling then runs what the connection posted.
        geolocation.get().onConnected(null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system runs the job the receiver enqueued, with the intent the receiver was given. */
    private void runEnqueuedJob() {
        JobScheduler jobs = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // The receiver must have enqueued the job; cancelling it here means the next transition's
        // check sees a newly enqueued job, not this one.
        assertNotNull(jobs.getPendingJob(GeofenceTransitionsJobIntentService.JOB_ID));
        jobs.cancel(GeofenceTransitionsJobIntentService.JOB_ID);
        Intent work = null;
        // Keeps the last broadcast addressed to GeofenceReceiver, the most recent transition, as
        // the work intent.
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if (broadcast.getComponent() != null && broadcast.getComponent().getClassName().equals(GeofenceReceiver.class.getName())) {
                work = broadcast;
            }
        }
        // onHandleWork runs directly on a fresh service on the test thread, not through the
        // scheduler.
        Robolectric.buildService(GeofenceTransitionsJobIntentService.class).create().get().onHandleWork(work);
    }

    private void transition(int transition) throws Exception {
        // Fires the transition on fence "1"; idling lets the broadcast and the enqueue happen
        // before the job is run.
        GeofencingHost.transition(app, "1", transition);
        shadowOf(Looper.getMainLooper()).idle();
        runEnqueuedJob();
    }

    private JsonObject get(String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + path).openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + dashboard.dataManager.getTokenManger().getAccessToken());
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any connection or parsing failure fails the test as an AssertionError, so callers
            // declare no checked exception.
            throw new AssertionError(e);
        }
    }

    /** What the app does on the "home" event of the home's channel: it fetches the home again. */
    private void homeEvent() {
        // The result sets the selected home, which the dashboard's alarm text is expected to
        // follow.
        dashboard.apiClient.getHomeApiClient().getHome("1").subscribe(home -> dashboard.dataManager.getDataContainer().setSelectedHome(home));
    }

    private String alarmDescription() {
        return ((TextView) dashboard.findViewById(R.id.status_switch_alarm_description)).getText().toString();
    }

    // Arm and disarm by leaving and coming home

    @Test
    public void leavingHomeArmsItAndComingBackDisarmsIt() throws Exception {
        restartWithOnlyTheUserAtHome();
        signInAndAllowLocation();
        startCommand(lastStartedService());
        // The start registered fence "1" with the shadow.
        assertTrue(GeofencingHost.fences.containsKey("1"));

        transition(Geofence.GEOFENCE_TRANSITION_EXIT);
        // Polls until leaving has cleared the home's occupied flag in the backend.
        waitUntil(() -> !get("/api/customer_app/homes/1").get("occupied").getAsBoolean());
        // Recorded locally as OUT for fence "1".
        assertEquals(GeoFenceState.OUT, dashboard.dataManager.getGeoFenceData().getLastStatus("1"));
        homeEvent();
        // With auto-arming on and nobody left inside, the refetched home shows as armed.
        waitUntil(() -> dashboard.getString(R.string.dashboard_status_alarm_status_armed).equals(alarmDescription()));

        transition(Geofence.GEOFENCE_TRANSITION_ENTER);
        assertEquals(GeoFenceState.IN, dashboard.dataManager.getGeoFenceData().getLastStatus("1"));
        // Coming back sets occupied again, and the refetched home then shows as disarmed.
        waitUntil(() -> get("/api/customer_app/homes/1").get("occupied").getAsBoolean());
        homeEvent();
        waitUntil(() -> dashboard.getString(R.string.dashboard_status_alarm_status_disarmed).equals(alarmDescription()));
    }

    @Test
    public void turningLocationOffRemovesTheFenceAndForgetsTheState() throws Exception {
        // No backend restart here, so the seed keeps its defaults.
        signInAndAllowLocation();
        startCommand(lastStartedService());
        transition(Geofence.GEOFENCE_TRANSITION_EXIT);
        assertEquals(GeoFenceState.OUT, dashboard.dataManager.getGeoFenceData().getLastStatus("1"));

        // Turning geofencing off makes the app start the service again, with the stop action in
        // its extras.
        dashboard.dataManager.getGeoFenceData().setGeoFenceAllowed(false);
        Intent stop = lastStartedService();
        assertEquals(GeolocationService.GEO_FENCE_ACTION_STOP, stop.getIntExtra(GeolocationService.GEO_FENCE_ACTION_DATA_KEY, -1));
        startCommand(stop);
        // The stop leaves no fence in the shadow and resets the stored status to UNKNOWN.
        assertTrue(GeofencingHost.fences.isEmpty());
        assertEquals(GeoFenceState.UNKNOWN, dashboard.dataManager.getGeoFenceData().getLastStatus("1"));
    }
}
