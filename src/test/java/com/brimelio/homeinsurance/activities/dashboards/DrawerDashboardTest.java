/*
 * Robolectric tests of the dashboard that opens when the first home lacks the new-dashboard
 * feature. They cover the navigation drawer, the toolbar's chat badge and plus button, and the
 * status, cameras and devices tabs of its pager. Each test restarts the backend on a seed edited
 * by small helpers that activate incidents, change thing states or remove features, then signs in
 * and waits for the status text before acting. Pager pages are found through the child fragments
 * of the container fragment, and lists are laid out at full height before their rows are read.
 * Results are checked on views, dialogs, intents recorded on the dashboard's shadow, and what the
 * backend returns over HTTP.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.incidents.IncidentsLogActivity;
import com.brimelio.homeinsurance.activities.self_install.InstallNewDeviceActivity;
import com.brimelio.homeinsurance.activities.self_install.leakbot.LeakBotLeakActivity;
import com.brimelio.homeinsurance.activities.settings.NetworkStatusActivity;
import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.fragments.dashboard.DashboardContainerFragment;
import com.brimelio.homeinsurance.fragments.menu.ActivitiesFragment;
import com.brimelio.homeinsurance.fragments.menu.PeopleFragment;
import com.brimelio.homeinsurance.fragments.menu.SettingsFragment;
import com.brimelio.homeinsurance.ui.arming_switch.SwitchButton;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DrawerDashboardTest extends AppTest {

    /** Signs in to a home without the new dashboard feature, on a seed changed as given. */
    private OldDashboardActivity openDashboard(Consumer<JsonObject> change) throws Exception {
        // The call to withoutFeature comes before the test's change, so the change can add its own
        // edits to the same seed.
        restartBackend(seed -> {
            withoutFeature(seed, "feature_new_dashboard");
            change.accept(seed);
        });
        // The cast fails the test if sign-in opens any other activity.
        OldDashboardActivity dashboard = (OldDashboardActivity) open(signIn());
        // The status text view sits in the pager's first tab, so once it exists the pager and its
        // first page are in place.
        waitUntil(() -> dashboard.findViewById(R.id.status_textView_status) != null);
        return dashboard;
    }

    private OldDashboardActivity openDashboard() throws Exception {
        return openDashboard(seed -> { });
    }

    /** Makes the seed's incident of the given id active, in one of the categories the house shows. */
    private static void activeIncident(JsonObject seed, int id, String category) {
        // Every incident with a matching id is set open, and the category goes into both category
        // and human_category; an id missing from the seed changes nothing.
        for (JsonElement incident : seed.getAsJsonArray("incidents")) {
            if (incident.getAsJsonObject().get("id").getAsInt() == id) {
                incident.getAsJsonObject().addProperty("state", "open");
                incident.getAsJsonObject().addProperty("category", category);
                incident.getAsJsonObject().addProperty("human_category", category);
            }
        }
    }

    /** Sets an attribute and the summary status of a thing's state in the seed. */
    private static void thingState(JsonObject seed, int thingId, String attribute, String value, String status) {
        // Every state of the thing is edited: each attribute with the given id gets the value as a
        // string, and the summary status is set even when no attribute matched.
        for (JsonElement element : seed.getAsJsonArray("thing_states")) {
            JsonObject state = element.getAsJsonObject();
            if (state.get("thing_id").getAsInt() == thingId) {
                for (JsonElement a : state.getAsJsonArray("attributes")) {
                    if (a.getAsJsonObject().get("id").getAsString().equals(attribute)) {
                        a.getAsJsonObject().addProperty("value", value);
                    }
                }
                state.getAsJsonObject("summary").addProperty("status", status);
            }
        }
    }

    private static void disconnectHub(JsonObject seed) {
        // The hub is thing 1, whose connected attribute becomes "false" and whose status becomes
        // dead.
        thingState(seed, 1, "connected", "false", "dead");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String title(OldDashboardActivity dashboard) {
        // The toolbar title is read from the window's decor view, outside any fragment.
        return text(dashboard.getWindow().getDecorView(), R.id.toolbar_title);
    }

    /** The drawer row showing the given name. */
    private static View drawerItem(OldDashboardActivity dashboard, String name) {
        // Only rows the recycler view has attached as children are searched, and a miss fails with
        // an AssertionError that names the item.
        RecyclerView items = dashboard.findViewById(R.id.material_drawer_recycler_view);
        for (int i = 0; i < items.getChildCount(); i++) {
            View row = items.getChildAt(i);
            if (name.equals(text(row, R.id.material_drawer_name))) {
                return row;
            }
        }
        throw new AssertionError("no drawer item " + name);
    }

    private static void clickDrawerItem(OldDashboardActivity dashboard, String name) {
        drawerItem(dashboard, name).performClick();
        // The condition is always true; the call sits after the click so that whatever waitUntil
        // runs before returning happens before the test reads the shown fragment.
        waitUntil(() -> true);
    }

    private static Fragment shown(OldDashboardActivity dashboard) {
        // The main container holds the fragment the drawer swaps in; the home tabs are shown
        // through DashboardContainerFragment.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.dashboard_main_view);
    }

    /** Shows a tab of the dashboard pager as a swipe would; returns the tab's view. */
    private static View tab(OldDashboardActivity dashboard, int position) {
        ViewPager pager = dashboard.findViewById(R.id.dashboard_viewpager);
        // Positions, as the tests use them: 0 is status, 1 is cameras, 2 is devices.
        pager.setCurrentItem(position);
        waitUntil(() -> true);
        // A pager page is found by the fragment tag android:switcher:<pager id>:<position> in the
        // container's child manager, so the cast requires the home container to be the shown
        // fragment.
        Fragment page = ((DashboardContainerFragment) shown(dashboard)).getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + position);
        return page.getView();
    }

    /** The texts of all rows of a sectioned list laid out at its full height: items, then headers. */
    private static List<String> rows(RecyclerView list) {
        // The width is kept and the height left unbounded, so every row is laid out as a child. A
        // row with the header id counts as a header even if it also holds a title, and rows with
        // neither id are skipped.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.list_header_text) != null) {
                rows.add(text(row, R.id.list_header_text));
            } else if (row.findViewById(R.id.list_things_textView_title) != null) {
                rows.add(text(row, R.id.list_things_textView_title));
            }
        }
        return rows;
    }

    /**
     * Unlike row, this does not lay the list out again, so child positions left by an earlier
     * scroll stay as they were.
     */
    private static View header(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.list_header_text) != null && title.equals(text(row, R.id.list_header_text))) {
                return row;
            }
        }
        throw new AssertionError("no header " + title);
    }

    private static View row(RecyclerView list, String title) {
        // rows is called only to lay out the whole list, and its returned texts are dropped, so a
        // row below the visible height can still be found.
        rows(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row.findViewById(R.id.list_things_textView_title) != null && title.equals(text(row, R.id.list_things_textView_title))) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** What the backend stand-in now answers to a GET with the signed-in user's token. */
    private JsonObject get(OldDashboardActivity dashboard, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + dashboard.dataManager.getTokenManger().getAccessToken());
        try (Reader body = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // The body must be a JSON object; callers read fields such as occupied or the
            // attributes array from it.
            return new JsonParser().parse(body).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }

    private boolean homeOccupied(OldDashboardActivity dashboard) {
        try {
            // The IOException is rethrown as an AssertionError, so the method declares no checked
            // exception and can be used inside wait conditions.
            return get(dashboard, "/api/customer_app/homes/1").get("occupied").getAsBoolean();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private String alarmState(OldDashboardActivity dashboard) {
        try {
            // Returns the value of thing 2's attribute with id Armed, or null when its state has
            // no such attribute.
            for (JsonElement attribute : get(dashboard, "/api/customer_app/homes/1/things/2/state").getAsJsonArray("attributes")) {
                if (attribute.getAsJsonObject().get("id").getAsString().equals("Armed")) {
                    return attribute.getAsJsonObject().get("value").getAsString();
                }
            }
            return null;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Forgets the screens opened so far (the dashboard's own start opens some). */
    private static void forgetOpenedScreens(OldDashboardActivity dashboard) {
        waitUntil(() -> true);
        // Takes recorded started intents one at a time until none is left, so a later nextScreen
        // sees only what the test's next action starts.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // dropped
        }
    }

    private static Intent nextScreen(OldDashboardActivity dashboard) {
        // Returns null when nothing was started; the test of a house tap with several incidents
        // relies on this.
        waitUntil(() -> true);
        return shadowOf(dashboard).getNextStartedActivity();
    }

    // The drawer

    @Test
    public void drawerOpensEachScreenAndBackReturnsToTheDashboard() throws Exception {
        OldDashboardActivity dashboard = openDashboard();
        // Each drawer item swaps the main fragment and sets the title, Activity also shows the
        // second toolbar action, and back returns to the container with the title Home.
        assertEquals("Home", title(dashboard));

        clickDrawerItem(dashboard, "People");
        assertTrue(shown(dashboard) instanceof PeopleFragment);
        assertEquals("People", title(dashboard));

        clickDrawerItem(dashboard, "Settings");
        assertTrue(shown(dashboard) instanceof SettingsFragment);
        clickDrawerItem(dashboard, "Insurance");
        assertEquals("Insurance", title(dashboard));

        clickDrawerItem(dashboard, "Activity");
        assertTrue(shown(dashboard) instanceof ActivitiesFragment);
        assertTrue(shadowOf(dashboard).getOptionsMenu().findItem(R.id.action_second_item).isVisible());

        dashboard.onBackPressed();
        waitUntil(() -> true);
        assertTrue(shown(dashboard) instanceof DashboardContainerFragment);
        assertEquals("Home", title(dashboard));
    }

    @Test
    public void chatActionShowsTheUnreadCount() throws Exception {
        OldDashboardActivity dashboard = openDashboard();
        TextView badge = dashboard.findViewById(R.id.menu_badge_counter);
        // The badge starts INVISIBLE, and pushing 3 to the chat's unread publisher must make it
        // visible and show 3.
        assertEquals(View.INVISIBLE, badge.getVisibility());

        dashboard.supportChat.getUnreadMessagePublisher().onNext(3);
        waitUntil(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void plusButtonShowsOnTheCameraAndDeviceTabsAndOpensTheDeviceInstall() throws Exception {
        OldDashboardActivity dashboard = openDashboard();
        View plus = dashboard.findViewById(R.id.toolbar_plus);
        // The plus button is hidden on the status tab, shown on the devices tab, and hidden again
        // after a return to status.
        assertEquals(View.GONE, plus.getVisibility());

        tab(dashboard, 2);
        assertEquals(View.VISIBLE, plus.getVisibility());
        // Screens started so far are dropped, so the intent from the plus click is the next one
        // read.
        forgetOpenedScreens(dashboard);
        plus.performClick();
        assertEquals(InstallNewDeviceActivity.class.getName(), nextScreen(dashboard).getComponent().getClassName());

        tab(dashboard, 0);
        assertEquals(View.GONE, plus.getVisibility());
    }

    // The status tab

    @Test
    public void statusShowsTheSingleIncidentAndTheHouseOpensIt() throws Exception {
        // Incident 2 becomes an active flood and is the only active incident, so the status names
        // it and a tap on the house opens it.
        OldDashboardActivity dashboard = openDashboard(seed -> activeIncident(seed, 2, "flood"));
        View status = tab(dashboard, 0);
        waitUntil(() -> text(status, R.id.status_textView_status).equals("Flood detected"));
        // Checks which drawable resource the centre image was created from, the water icon in the
        // flood case.
        assertEquals(R.drawable.water_no_margins, shadowOf(((ImageView) status.findViewById(R.id.status_imageView_center)).getDrawable()).getCreatedFromResId());
        // The devices section must list exactly the Home alarm row and a 1 devices row, in that
        // order.
        assertEquals(Arrays.asList("Home alarm", "1 devices"), rows(status.findViewById(R.id.devices_section)));
        assertEquals(View.VISIBLE, status.findViewById(R.id.status_hint).getVisibility());
        assertEquals(dashboard.getString(R.string.dashboard_status_tap_to_resolve_incidents), text(status, R.id.status_hint));

        forgetOpenedScreens(dashboard);
        status.findViewById(R.id.home_icon).performClick();
        Intent opened = nextScreen(dashboard);
        assertEquals(IncidentsLogActivity.class.getName(), opened.getComponent().getClassName());
        // The incident travels as a parcelable under incident.data, and its id must be "2".
        assertEquals("2", ((Incident) opened.getParcelableExtra("incident.data")).getId());
    }

    @Test
    public void severalIncidentsAreCountedOnTheActivityItemAndTheHouseOpensNoneOfThem() throws Exception {
        // Two incidents are made active, theft and flood, so the Activity drawer item shows a
        // badge of 2 while People's badge stays hidden.
        OldDashboardActivity dashboard = openDashboard(seed -> {
            activeIncident(seed, 1, "theft");
            activeIncident(seed, 2, "flood");
        });
        TextView badge = drawerItem(dashboard, "Activity").findViewById(R.id.material_drawer_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
        assertEquals(View.GONE, drawerItem(dashboard, "People").findViewById(R.id.material_drawer_badge).getVisibility());

        View status = tab(dashboard, 0);
        // With several incidents the status shows the multiple-incident message with the water
        // icon on the left and the intruder icon on the right.
        waitUntil(() -> text(status, R.id.status_textView_status).equals(dashboard.getString(R.string.dashboard_status_respond_incident_multiple)));
        assertEquals(R.drawable.water_no_margins, shadowOf(((ImageView) status.findViewById(R.id.status_imageView_left)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.intruder_no_margins, shadowOf(((ImageView) status.findViewById(R.id.status_imageView_right)).getDrawable()).getCreatedFromResId());
        forgetOpenedScreens(dashboard);
        status.findViewById(R.id.home_icon).performClick();
        // With more than one incident a tap on the house starts nothing, so nextScreen returns
        // null.
        assertNull(nextScreen(dashboard));
    }

    @Test
    public void hubOfflineHidesTheSwitchShowsTheBannerAndTheHouseOpensTheNetworkStatus() throws Exception {
        // With the hub dead, the status shows the disconnected message and the network-status
        // hint, the switch is INVISIBLE, and a tap on the house opens network status.
        OldDashboardActivity dashboard = openDashboard(DrawerDashboardTest::disconnectHub);
        View status = tab(dashboard, 0);
        waitUntil(() -> text(status, R.id.status_textView_status).equals(dashboard.getString(R.string.dashboard_status_respond_hub_is_disconnected)));
        assertEquals(dashboard.getString(R.string.dashboard_status_tap_for_network_status), text(status, R.id.status_hint));
        assertEquals(View.INVISIBLE, status.findViewById(R.id.status_switch_alarm).getVisibility());

        forgetOpenedScreens(dashboard);
        status.findViewById(R.id.home_icon).performClick();
        assertEquals(NetworkStatusActivity.class.getName(), nextScreen(dashboard).getComponent().getClassName());

        View devices = tab(dashboard, 2);
        // The devices tab also shows its hub-disconnected info while the hub is dead.
        assertEquals(View.VISIBLE, devices.findViewById(R.id.devices_hub_disconnected_info).getVisibility());
    }

    @Test
    public void armingSwitchMarksTheHomeUnoccupied() throws Exception {
        OldDashboardActivity dashboard = openDashboard();
        View status = tab(dashboard, 0);
        SwitchButton alarm = status.findViewById(R.id.status_switch_alarm);
        // The switch starts off, and turning it on must set occupied to false both on the backend
        // and in the app's selected home.
        assertFalse(alarm.isChecked());

        alarm.setChecked(true);
        waitUntil(() -> !homeOccupied(dashboard));
        waitUntil(() -> !dashboard.dataManager.getDataContainer().getSelectedHome().getOccupied());
        assertTrue(alarm.isChecked());
    }

    @Test
    public void armingSwitchWithoutOccupancyArmsTheAlarmThing() throws Exception {
        // Without the occupied feature, the switch must act on the alarm thing instead, until the
        // value of its Armed attribute reads Armed.
        OldDashboardActivity dashboard = openDashboard(seed -> withoutFeature(seed, "occupied"));
        View status = tab(dashboard, 0);
        SwitchButton alarm = status.findViewById(R.id.status_switch_alarm);
        assertFalse(alarm.isChecked());

        alarm.setChecked(true);
        waitUntil(() -> "Armed".equals(alarmState(dashboard)));
    }

    @Test
    public void armingSwitchFailureShowsTheErrorAndTurnsBack() throws Exception {
        OldDashboardActivity dashboard = openDashboard();
        View status = tab(dashboard, 0);
        SwitchButton alarm = status.findViewById(R.id.status_switch_alarm);
        // With the backend stopped, the switch's request fails, so an error dialog with the
        // general error title appears and the switch turns back off.
        backend.stop();

        alarm.setChecked(true);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals(dashboard.getString(R.string.general_error_title),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
        waitUntil(() -> !alarm.isChecked());
    }

    // The cameras tab

    @Test
    public void cameraTapAsksForStorageAndThenOpensTheStream() throws Exception {
        OldDashboardActivity dashboard = openDashboard();
        View cameras = tab(dashboard, 1);
        // The first camera title on the cameras tab is the seeded camera.
        assertEquals("Living room camera", text(cameras, R.id.list_camera_title));

        forgetOpenedScreens(dashboard);
        cameras.findViewById(R.id.main_view).performClick();
        // The tap on the camera first requests storage permission, and the test reads that request
        // to answer it.
        ShadowActivity.PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        // The permissions are granted in the shadow application before the result is replayed, so
        // the dashboard's own permission checks also see them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Drops anything started before the replayed result, so the stream screen, with camera id
        // "5", is the next intent.
        forgetOpenedScreens(dashboard);
        dashboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        Intent stream = nextScreen(dashboard);
        assertEquals(CameraStreamActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals("5", stream.getStringExtra("camera.data.id"));
    }

    @Test
    public void storageRefusedAtOnceOffersTheAppSettings() throws Exception {
        OldDashboardActivity dashboard = openDashboard();
        View cameras = tab(dashboard, 1);
        forgetOpenedScreens(dashboard);
        cameras.findViewById(R.id.main_view).performClick();
        // The same request is answered with a denial and no grant, which brings the
        // missing-storage dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(dashboard).getLastRequestedPermission();
        // Refused at once, as when the system no longer shows the prompt.
        dashboard.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(dashboard.getString(R.string.camera_stream_missing_storage_permission_title), dialog.getTitleView().getText().toString());
        forgetOpenedScreens(dashboard);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = nextScreen(dashboard);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The positive button opens the system's application details settings for this app's own
        // package.
        assertEquals("package:" + dashboard.getPackageName(), settings.getData().toString());
    }

    @Test
    public void homeWithoutCamerasShowsTheHint() throws Exception {
        // The seed's fifth and seventh things are its cameras.
        OldDashboardActivity dashboard = openDashboard(seed -> {
            // Removing index 6 before index 4 keeps index 4 on the same thing; in the other order
            // the seventh thing would shift to index 5 and the wrong entry would be removed.
            seed.getAsJsonArray("things").remove(6);
            seed.getAsJsonArray("things").remove(4);
        });
        View cameras = tab(dashboard, 1);
        // With no camera the hint shows and the camera scroll view is GONE.
        assertEquals(View.VISIBLE, cameras.findViewById(R.id.cameras_no_camera_info).getVisibility());
        assertEquals(View.GONE, cameras.findViewById(R.id.camera_scrollview).getVisibility());
    }

    // The devices tab

    @Test
    public void devicesListsEveryThingUnderItsCategoryAndATapOpensTheDetail() throws Exception {
        OldDashboardActivity dashboard = openDashboard();
        View devices = tab(dashboard, 2);
        RecyclerView list = devices.findViewById(R.id.devices_recycler_view);
        // Scrolled a little, the first section's header stays at the top.
        list.scrollBy(0, 30);
        // The header's top is read after the scroll without a new layout.
        assertEquals(0, header(list, "Cameras").getTop());
        // containsAll checks only that the rows are present, not their order.
        assertTrue(rows(list).containsAll(Arrays.asList("Cameras", "Living room camera", "Hubs", "Hub",
                "Security", "Home alarm", "Sensors", "Front door", "Living room motion", "Kitchen leak sensor")));
        assertEquals(View.GONE, devices.findViewById(R.id.devices_hub_disconnected_info).getVisibility());

        forgetOpenedScreens(dashboard);
        // The click goes to the row's inner layout, and the detail intent must carry the Thing
        // with id "3" under thing.data.
        row(list, "Front door").findViewById(R.id.list_things_linear_layout).performClick();
        Intent detail = nextScreen(dashboard);
        assertEquals(DeviceDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", ((Thing) detail.getParcelableExtra("thing.data")).getId());
    }

    @Test
    public void leakSensorInWarningOpensTheLeakScreen() throws Exception {
        // Thing 6's leak attribute is set to "true" and its status to warning, so a tap on its row
        // opens the leak screen with the thing under THING_DATA_KEY.
        OldDashboardActivity dashboard = openDashboard(seed -> thingState(seed, 6, "leak", "true", "warning"));
        RecyclerView list = tab(dashboard, 2).findViewById(R.id.devices_recycler_view);

        forgetOpenedScreens(dashboard);
        row(list, "Kitchen leak sensor").findViewById(R.id.list_things_linear_layout).performClick();
        Intent leak = nextScreen(dashboard);
        assertEquals(LeakBotLeakActivity.class.getName(), leak.getComponent().getClassName());
        assertEquals("6", ((Thing) leak.getParcelableExtra(LeakBotLeakActivity.THING_DATA_KEY)).getId());
    }
}
