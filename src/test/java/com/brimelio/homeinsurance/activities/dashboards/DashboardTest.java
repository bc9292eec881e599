/*
 * Checks the dashboard against a backend it can reseed. The tests cover the home's rooms, cameras,
 * users and alerts, arming and disarming, tab switching and keeping, the back-press warning, and
 * the plus button with and without a connection. openDashboard or open() sets the dashboard field,
 * which view, get and the switch helpers read. Any restartBackend seed change therefore has to
 * come before it. After a tap, results are confirmed by polling: either the view text or the
 * backend's state, read over HTTP with the app's own access token. Pauses of 2100 ms, real or on
 * the main looper, get past the app's two-second click and back-press windows.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aviva.connectedhome.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.incidents.IncidentsLogActivity;
import com.brimelio.homeinsurance.activities.self_install.InstallNewDeviceActivity;
import com.brimelio.homeinsurance.fragments.menu.ActivitiesFragment;
import com.brimelio.homeinsurance.fragments.menu.DashboardFragment;
import com.brimelio.homeinsurance.data.ThingDownloader;
import com.brimelio.homeinsurance.ui.arming_switch.SwitchButton;
import com.brimelio.homeinsurance.ui.camera.CamerasScrollViewForOnePageDashboard;
import com.brimelio.homeinsurance.ui.tab_bar.MenuItemType;
import com.brimelio.homeinsurance.ui.tab_bar.TabBar;
import com.google.gson.JsonArray;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest extends AppTest {

    private DashboardActivity dashboard;

    /** Signs in and opens the dashboard the app opens, once its rooms and cameras are listed. */
    private void openDashboard() {
        dashboard = (DashboardActivity) open(signIn());
        // The list fills in after the home loads; the "Cameras" text marks the point where rooms
        // and cameras are both listed.
        waitUntil(() -> texts(dashboard.findViewById(R.id.dashboard_recycler_view)).contains("Cameras"));
    }

    private <T extends View> T view(int id) {
        // The generic return type lets callers assign the view to any View subtype without a cast.
        return dashboard.findViewById(id);
    }

    /** The message of the latest MaterialDialog shown. */
    private static String dialogContent() {
        shadowOf(Looper.getMainLooper()).idle();
        String content = null;
        // Every shown dialog is checked and the last MaterialDialog found wins; the result is null
        // if none was shown.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog) {
                content = ((MaterialDialog) dialog).getContentView().getText().toString();
            }
        }
        return content;
    }

    /** The app's buttons drop a second click within two seconds of the first. */
    private static void pauseBetweenClicks() throws InterruptedException {
        // 2100 ms is just over the two-second window, so the next click counts.
        Thread.sleep(2100);
    }

    private static void seedHome(JsonObject seed, Consumer<JsonObject> change) {
        // Only the first home in the seed is changed.
        change.accept(seed.getAsJsonArray("homes").get(0).getAsJsonObject());
    }

    /** The alarm thing's state in the seed, set to the given "Armed" value. */
    private static JsonObject seedAlarm(JsonObject seed, String armed) {
        for (JsonElement state : seed.getAsJsonArray("thing_states")) {
            if (state.getAsJsonObject().get("thing_id").getAsInt() == 2) {
                // Sets the first attribute of thing 2's state, and returns that state so callers
                // can add attributes to it.
                state.getAsJsonObject().getAsJsonArray("attributes").get(0).getAsJsonObject().addProperty("value", armed);
                return state.getAsJsonObject();
            }
        }
        // A seed without thing 2's state fails loudly instead of being tested unchanged.
        throw new AssertionError("no alarm state in the seed");
    }

    /** What the backend stand-in now holds at a path, read with the app's own access token. */
    private JsonObject get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + path).openConnection();
        // Uses the dashboard's current access token, so the dashboard must already be open.
        connection.setRequestProperty("Authorization", "Bearer " + dashboard.dataManager.getTokenManger().getAccessToken());
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private String alarmValue() throws IOException {
        // Reads the first attribute of home 1's thing 2 state, the same attribute seedAlarm sets.
        return get("/api/customer_app/homes/1/things/2/state").getAsJsonArray("attributes").get(0).getAsJsonObject().get("value").getAsString();
    }

    private void setConnected(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // When connected, Wi-Fi is the only network and is active; when not, every network is
        // null, so the app sees none.
        NetworkInfo network = connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null;
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    private String switchText() throws Exception {
        // The switch keeps its label in a private onText field, so reflection reads it; a null
        // label becomes the text "null".
        Field onText = SwitchButton.class.getDeclaredField("onText");
        onText.setAccessible(true);
        return String.valueOf(onText.get(view(R.id.status_switch_alarm)));
    }

    /** Opens the dashboard, stops the backend, taps the arming switch and waits for the error. */
    private SwitchButton armWithTheBackendDown() {
        openDashboard();
        // The backend stops only after the dashboard has loaded, so only the arming request fails.
        backend.stop();
        SwitchButton armingSwitch = view(R.id.status_switch_alarm);
        armingSwitch.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // Each caller gets the general error first; the switch going back is checked afterwards.
        assertEquals(dashboard.getString(R.string.general_error_message), dialogContent());
        return armingSwitch;
    }

    // See the home

    @Test
    public void dashboardListsRoomsAndCamerasAndACameraTapOpensItsStream() {
        openDashboard();
        assertThat(texts(view(R.id.dashboard_recycler_view)), hasItem("Sensors"));
        assertEquals(View.VISIBLE, view(R.id.home_auto_arming_status_description).getVisibility());
        assertEquals(View.GONE, view(R.id.home_recycler_view).getVisibility());
        assertEquals(View.GONE, view(R.id.dashboard_no_internet_connection_view).getVisibility());

        CamerasScrollViewForOnePageDashboard cameras = view(R.id.devices_camera_scrollview);
        // The older camera's row; the smart camera's row comes first.
        View camera = ((ViewGroup) ((ViewGroup) cameras.getChildAt(0)).getChildAt(1)).findViewById(R.id.main_view);
        assertEquals(View.GONE, camera.findViewById(R.id.list_camera_disconnected_camera_info).getVisibility());
        // The subscription ad row is for the retail variant only.
        assertNull(cameras.findViewById(R.id.swipe_layout));
        camera.performClick();
        Intent stream = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(CameraStreamActivity.class.getName(), stream.getComponent().getClassName());
        // The tap passes the camera's thing id as a string extra.
        assertEquals("5", stream.getStringExtra("camera.data.id"));
    }

    @Test
    public void withAutoArmingTheUsersShowAndAnActiveAlertTapOpensItsLog() throws Exception {
        restartBackend(seed -> {
            // Auto-arming is turned on for the home, and addActiveIncident seeds the alert this
            // test taps.
            seedHome(seed, home -> home.addProperty("auto_arming", true));
            addActiveIncident(seed);
        });
        openDashboard();
        // With auto-arming, the status description hides and the users list shows instead.
        assertEquals(View.GONE, view(R.id.home_auto_arming_status_description).getVisibility());
        List<String> users = texts(view(R.id.home_recycler_view));
        assertThat(users, hasItem("A"));
        assertThat(users, hasItem("S"));
        assertThat(users, hasItem(dashboard.getString(R.string.dashboard_people_user_status_away)));

        View alerts = view(R.id.active_alert_recycler_view);
        assertThat(texts(alerts), hasItem(dashboard.getString(R.string.dashboard_active_alerts_header)));
        assertThat(texts(alerts), hasItem("Intrusion alert"));
        ((ViewGroup) alerts).getChildAt(0).performClick();
        Intent log = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(IncidentsLogActivity.class.getName(), log.getComponent().getClassName());
    }

    // Arm and disarm

    @Test
    public void armingAnOccupiedHomeMarksItUnoccupied() throws Exception {
        openDashboard();
        SwitchButton armingSwitch = view(R.id.status_switch_alarm);
        assertFalse(armingSwitch.isChecked());
        armingSwitch.performClick();
        // With the occupied feature, arming clears the home's occupied flag on the backend; the
        // test polls that flag, not the switch.
        waitUntil(() -> !get0("/api/customer_app/homes/1").get("occupied").getAsBoolean());
        waitUntil(() -> dashboard.getString(R.string.dashboard_status_alarm_status_armed)
                .equals(((TextView) view(R.id.status_switch_alarm_description)).getText().toString()));
        assertTrue(armingSwitch.isChecked());

        // Without the pause the second tap would be dropped and the home would stay armed.
        pauseBetweenClicks();
        armingSwitch.performClick();
        waitUntil(() -> get0("/api/customer_app/homes/1").get("occupied").getAsBoolean());
        waitUntil(() -> !armingSwitch.isChecked());
    }

    @Test
    public void armingWithoutTheOccupiedFeaturePutsTheAlarmThingsState() throws Exception {
        restartBackend(seed -> withoutFeature(seed, "occupied"));
        openDashboard();
        SwitchButton armingSwitch = view(R.id.status_switch_alarm);
        armingSwitch.performClick();
        // The switch turns on as soon as it is tapped, before the backend answers.
        assertTrue(armingSwitch.isChecked());
        waitUntil(() -> "Armed".equals(alarmValue0()));
        // Without the feature, arming sets only the alarm's state and leaves the occupied flag
        // true.
        assertTrue(get("/api/customer_app/homes/1").get("occupied").getAsBoolean());
        // The new state comes back as a thing-state event on the home's channel; Pusher does not
        // connect under Robolectric, so the state is fetched as the app does for that event.
        ThingDownloader.updateThingState(dashboard.apiClient, dashboard.dataManager.getDataContainer(), "2");
        waitUntil(() -> dashboard.getString(R.string.dashboard_status_alarm_status_armed)
                .equals(((TextView) view(R.id.status_switch_alarm_description)).getText().toString()));
    }

    @Test
    public void anArmingAlarmShowsItsCountdown() throws Exception {
        restartBackend(seed -> {
            withoutFeature(seed, "occupied");
            JsonObject changeAt = new JsonObject();
            changeAt.addProperty("id", "change_at");
            changeAt.addProperty("name", "Change at");
            // change_at is 60 seconds ahead, at second precision, so the alarm is still arming
            // when the dashboard opens.
            changeAt.addProperty("value", Instant.now().plusSeconds(60).truncatedTo(ChronoUnit.SECONDS).toString());
            seedAlarm(seed, "Arming").getAsJsonArray("attributes").add(changeAt);
        });
        openDashboard();
        assertTrue(((SwitchButton) view(R.id.status_switch_alarm)).isChecked());
        // An arming alarm shows the switch as on, with its progress indicator.
        assertEquals(View.VISIBLE, view(R.id.switch_progress).getVisibility());
        // Advancing the looper by 1.1 s lets the countdown update its label at least once; the
        // failure message includes the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertTrue(switchText(), switchText().startsWith("Arming in 0"));
    }

    @Test
    public void aFailedArmingShowsTheErrorAndTheSwitchGoesBack() {
        SwitchButton armingSwitch = armWithTheBackendDown();
        // The switch returns to off after the error, so the test waits for it.
        waitUntil(() -> !armingSwitch.isChecked());
        assertEquals(dashboard.getString(R.string.dashboard_status_alarm_status_disarmed),
                ((TextView) view(R.id.status_switch_alarm_description)).getText().toString());
    }

    @Test
    public void aFailedArmingWithoutTheOccupiedFeatureShowsTheErrorAndTheSwitchGoesBack() throws Exception {
        restartBackend(seed -> withoutFeature(seed, "occupied"));
        // The same failure without the occupied feature goes through the alarm-state request
        // instead.
        assertFalse(armWithTheBackendDown().isChecked());
    }

    // Move between tabs

    @Test
    public void tabsSwitchTheContentAndTheTitleAndTheActivityTabCountsAlerts() throws Exception {
        restartBackend(DashboardTest::addActiveIncident);
        openDashboard();
        TabBar tabBar = view(R.id.dashboard_tab_bar);
        // Five tabs are expected; index 1 is the activity tab, and its badge shows "1" for the one
        // seeded incident.
        assertEquals(5, tabBar.getChildCount());
        assertEquals("1", ((TextView) tabBar.getChildAt(1).findViewById(R.id.tab_bar_item_badge)).getText().toString());
        assertEquals(View.VISIBLE, tabBar.getChildAt(1).findViewById(R.id.tab_bar_item_badge).getVisibility());

        tabBar.getChildAt(1).performClick();
        // The fragment swap is posted, so the looper is idled before the main view is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_main_view) instanceof ActivitiesFragment);
        assertEquals(dashboard.getString(R.string.drawer_menu_item_activity), ((TextView) view(R.id.toolbar_title)).getText().toString());
        // The plus button is visible only on the home tab.
        assertEquals(View.GONE, view(R.id.toolbar_plus).getVisibility());

        tabBar.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_main_view) instanceof DashboardFragment);
        assertEquals(View.VISIBLE, view(R.id.toolbar_plus).getVisibility());
    }

    @Test
    public void aTabKeepsItsContentAndTitleWhenTheDashboardComesBack() {
        // The controller is kept so that it can drive the same dashboard through the lifecycle
        // again.
        ActivityController<DashboardActivity> controller = Robolectric.buildActivity(DashboardActivity.class, signIn()).setup();
        dashboard = controller.get();
        ((TabBar) view(R.id.dashboard_tab_bar)).getChildAt(1).performClick();
        // Runs the full pause-to-resume sequence of leaving the app and coming back.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_main_view) instanceof ActivitiesFragment);
        assertEquals(dashboard.getString(R.string.drawer_menu_item_activity), ((TextView) view(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void theWifiUpdateExtraPicksItsTab() {
        // A value of 4 in is_wifi_update opens the dashboard on the settings tab.
        Intent intent = signIn().putExtra("is_wifi_update", 4);
        dashboard = (DashboardActivity) open(intent);
        TabBar tabBar = view(R.id.dashboard_tab_bar);
        assertEquals(MenuItemType.SETTINGS, tabBar.getSelectedItemType());
        assertEquals(dashboard.getString(R.string.drawer_menu_item_settings), ((TextView) view(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void backOnceWarnsAndReturnsToHomeAndTheWarningLapses() {
        openDashboard();
        TabBar tabBar = view(R.id.dashboard_tab_bar);
        // Starts from the tab at index 2, so the return to the home tab can be seen.
        tabBar.getChildAt(2).performClick();
        dashboard.onBackPressed();
        assertEquals(dashboard.getString(R.string.dashboard_double_click_to_exit_message), ShadowToast.getTextOfLatestToast());
        // The first back press only warns and switches to the home tab; the dashboard keeps
        // running.
        assertEquals(MenuItemType.HOME, tabBar.getSelectedItemType());
        assertFalse(dashboard.isFinishing());

        // After two seconds a second back only warns again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The toast record is cleared so that the next check sees only the warning shown by the
        // second press.
        ShadowToast.reset();
        dashboard.onBackPressed();
        assertEquals(dashboard.getString(R.string.dashboard_double_click_to_exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void plusTellsThatThereIsNoInternetOrOpensTheDeviceInstall() throws Exception {
        openDashboard();
        setConnected(false);
        // Intents started earlier are cleared, so the null check below refers only to this tap.
        shadowOf(dashboard).clearNextStartedActivities();
        view(R.id.toolbar_plus).performClick();
        assertEquals(dashboard.getString(R.string.splash_error_no_internet_message), dialogContent());
        assertNull(shadowOf(dashboard).getNextStartedActivity());

        setConnected(true);
        // The pause keeps the second tap on the plus button from being dropped as a double click.
        pauseBetweenClicks();
        view(R.id.toolbar_plus).performClick();
        assertEquals(InstallNewDeviceActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Turns an IOException into an AssertionError so that get can be used inside the waitUntil
     * conditions above.
     */
    private JsonObject get0(String path) {
        try {
            return get(path);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Wraps alarmValue the same way for the waitUntil condition above.
     */
    private String alarmValue0() {
        try {
            return alarmValue();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
