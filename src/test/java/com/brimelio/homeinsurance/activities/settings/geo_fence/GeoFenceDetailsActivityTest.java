/*
 * Tests the geofence details screen reached from the dashboard's Settings tab: the phone switch,
 * the auto-arming switch, the radius choice, the permission button and the battery row. Location
 * permission, location services and battery exemption are set on Robolectric shadows before the
 * screen opens. Each test sets its device state first with grantLocation and setLocationOn, then
 * calls openFromSettings, which fills the dashboard, controller and details fields the other
 * helpers use. The map the screen draws is read through MapsHost, and saved values are checked by
 * reading the backend over HTTP with the signed-in user's access token.
 */
package com.brimelio.homeinsurance.activities.settings.geo_fence;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.geofence.GeolocationService;
import com.brimelio.homeinsurance.geofence.MapsHost;
import com.brimelio.homeinsurance.ui.segmented_control.SegmentedView;
import com.brimelio.homeinsurance.ui.tab_bar.TabBar;
import com.google.android.gms.maps.model.LatLng;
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

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeoFenceDetailsActivityTest extends AppTest {

    /**
     * The application whose shadows hold the permissions, location state and started services that
     * the tests set and read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private DashboardActivity dashboard;
    /**
     * Kept so the tests can pause and resume the screen, after which it shows the new permission
     * and battery state.
     */
    private ActivityController<GeoFenceDetailsActivity> controller;
    private GeoFenceDetailsActivity details;

    @Before
    public void setUp() throws Exception {
        // MapsHost is installed before any screen opens, and location starts on for every test; a
        // test that needs it off calls setLocationOn(false) before opening.
        MapsHost.install();
        setLocationOn(true);
    }

    private void setLocationOn(boolean on) {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Sets the global location switch and both the GPS and network providers together, so the
        // screen sees one consistent state.
        shadowOf(location).setLocationEnabled(on);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private void grantLocation() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Signs in and opens the screen from the Settings tab, as a user does; the map is then ready. */
    private void openFromSettings() {
        dashboard = (DashboardActivity) open(signIn());
        // Drops the activities the dashboard started on sign-in, so the next started activity read
        // below is the one the geofence status row starts.
        shadowOf(dashboard).clearNextStartedActivities();
        ((TabBar) dashboard.findViewById(R.id.dashboard_tab_bar)).getChildAt(4).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dashboard.findViewById(R.id.settings_geo_fence_status).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // Builds the details screen from the intent the dashboard fired and runs setup, so it is
        // created, started and resumed; the controller is kept for later pause and resume.
        controller = Robolectric.buildActivity(GeoFenceDetailsActivity.class, intent).setup();
        details = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends View> T view(int id) {
        return details.findViewById(id);
    }

    private String status() {
        return ((TextView) view(R.id.activity_geo_fence_last_status)).getText().toString();
    }

    private Intent lastStartedService() {
        Intent last = null;
        // Drains the queue of started services and keeps the last one, so the most recent start is
        // checked; returns null if nothing was started.
        for (Intent next = shadowOf(app).getNextStartedService(); next != null; next = shadowOf(app).getNextStartedService()) {
            last = next;
        }
        return last;
    }

    private JsonObject get(String path) {
        return read(path).getAsJsonObject();
    }

    private JsonElement read(String path) {
        try {
            // The backend address comes from backend.setting, with a path such as
            // /api/customer_app/homes/1 appended.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + path).openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + details.dataManager.getTokenManger().getAccessToken());
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader);
            }
        } catch (Exception e) {
            // Any connection or parse failure is rethrown as an AssertionError carrying the cause,
            // so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    private JsonObject fence() {
        // Takes the first geofence the backend lists, so the signed-in account must have at least
        // one.
        return read("/api/customer_app/geofences").getAsJsonArray().get(0).getAsJsonObject();
    }

    // Set up the geofence

    @Test
    public void theSwitchesTurnOnLocationAndAutoArmingAndARadiusResizesTheFence() {
        grantLocation();
        openFromSettings();
        MapsHost.Map map = MapsHost.lastMap();
        // On opening, the map shows the fence marker and a circle of radius 150, and the status
        // reads unknown because the phone switch is still off.
        assertEquals(new LatLng(51.4545, -2.5879), map.markers.get(0).getPosition());
        assertEquals(150, map.circles.get(0).getRadius(), 0);
        assertEquals(details.getString(R.string.geo_fence_status_details_status_unknown), status());

        SwitchCompat phoneSwitch = view(R.id.activity_geo_fence_details_switch);
        assertFalse(phoneSwitch.isChecked());
        phoneSwitch.performClick();
        // Turning the phone switch on stores the allowed flag, shows the searching status with a
        // progress bar and starts GeolocationService with the start action; -1 is only the default
        // used if the extra is missing.
        assertTrue(details.dataManager.getGeoFenceData().isGeoFenceAllowed());
        assertEquals(details.getString(R.string.geo_fence_status_details_status_searching), status());
        assertEquals(View.VISIBLE, view(R.id.activity_geo_fence_status_progress).getVisibility());
        Intent service = lastStartedService();
        assertEquals(GeolocationService.class.getName(), service.getComponent().getClassName());
        assertEquals(GeolocationService.GEO_FENCE_ACTION_START, service.getIntExtra(GeolocationService.GEO_FENCE_ACTION_DATA_KEY, -1));

        ((SwitchCompat) view(R.id.activity_geo_fence_enable_global_switch)).performClick();
        // The auto-arming change is polled for on the backend's home record instead of being
        // asserted at once.
        waitUntil(() -> get("/api/customer_app/homes/1").get("auto_arming").getAsBoolean());

        SegmentedView radius = view(R.id.activity_radius_segmented_view);
        // Taps the text of the second segment; the wait requires exactly one circle at 300, so the
        // old 150 circle must be replaced rather than kept beside the new one.
        radius.getChildAt(1).findViewById(R.id.segmented_view_text).performClick();
        waitUntil(() -> map.circles.size() == 1 && map.circles.get(0).getRadius() == 300);
        assertEquals(300, fence().get("radius").getAsDouble(), 0);
        assertEquals(1, radius.getSelectedItem());

        // Turning the switch off undoes each step: the flag clears, the status returns to unknown
        // and the service receives the stop action.
        phoneSwitch.performClick();
        assertFalse(details.dataManager.getGeoFenceData().isGeoFenceAllowed());
        assertEquals(details.getString(R.string.geo_fence_status_details_status_unknown), status());
        assertEquals(GeolocationService.GEO_FENCE_ACTION_STOP, lastStartedService().getIntExtra(GeolocationService.GEO_FENCE_ACTION_DATA_KEY, -1));
    }

    @Test
    public void withoutPermissionThePhoneSwitchIsLockedAndTheButtonAsksForIt() {
        // No permission is granted in this test, so the permission button shows and the phone
        // switch is disabled.
        openFromSettings();
        Button allow = view(R.id.on_geo_fence_permissions_required_button);
        assertEquals(View.VISIBLE, allow.getVisibility());
        assertFalse(view(R.id.activity_geo_fence_details_switch).isEnabled());

        allow.performClick();
        String[] location = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
        assertArrayEquals(location, shadowOf(details).getLastRequestedPermission().requestedPermissions);
        grantLocation();
        // Permissions are granted on the shadow before the result callback runs, and the pause and
        // resume then bring the screen up with the switch checked and the button hidden.
        details.onRequestPermissionsResult(104, location, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        controller.pause().resume();
        assertTrue(details.dataManager.getGeoFenceData().isGeoFenceAllowed());
        assertEquals(View.GONE, allow.getVisibility());
        assertTrue(((SwitchCompat) view(R.id.activity_geo_fence_details_switch)).isChecked());
    }

    @Test
    public void withLocationOffTheButtonOffersTheLocationSettings() {
        grantLocation();
        // With permission granted but location off, the same button opens a dialog whose positive
        // action starts the system location settings.
        setLocationOn(false);
        openFromSettings();
        view(R.id.on_geo_fence_permissions_required_button).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(details.getString(R.string.geo_fence_disable_location_permission_message), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(details).getNextStartedActivity().getAction());
    }

    @Test
    public void theBatteryRowOpensTheBatterySettingsUntilTheAppIsExempt() {
        grantLocation();
        openFromSettings();
        View battery = view(R.id.activity_geo_fence_battery_section);
        assertEquals(View.VISIBLE, battery.getVisibility());
        battery.performClick();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(details).getNextStartedActivity().getAction());

        // Marking the package as exempt from battery optimisation and then resuming hides the row,
        // so its visibility depends on the exemption at resume.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(app.getPackageName(), true);
        controller.pause().resume();
        assertEquals(View.GONE, battery.getVisibility());
    }
}
