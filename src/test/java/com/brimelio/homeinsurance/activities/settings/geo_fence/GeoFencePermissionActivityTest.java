/*
 * Tests the first-run geofence prompt that the dashboard opens after sign-in. Confirming turns on
 * the phone's geofence flag and the home's auto-arming on the backend. Confirming without
 * permission asks for it and closes once it is granted. Cancelling changes neither, and the prompt
 * does not come back. signInToThePrompt must run first: it asserts that the dashboard's first
 * started activity is the prompt and builds the prompt from that intent with a controller, so
 * tests can pause and resume it. autoArming reads the home record over HTTP with the dashboard's
 * access token.
 */
package com.brimelio.homeinsurance.activities.settings.geo_fence;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeoFencePermissionActivityTest extends AppTest {

    /**
     * The two location permissions, in the order the prompt is expected to request them.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private final Application app = RuntimeEnvironment.getApplication();
    private DashboardActivity dashboard;
    private ActivityController<GeoFencePermissionActivity> controller;
    private GeoFencePermissionActivity prompt;

    @Before
    public void locationOn() {
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        // Only the GPS provider is enabled here; the network provider is left as the shadow has
        // it.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /** Signs in; the dashboard opens the prompt the first time. */
    private void signInToThePrompt() {
        dashboard = (DashboardActivity) open(signIn());
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        // Fails unless the first activity the dashboard starts after sign-in is the prompt.
        assertEquals(GeoFencePermissionActivity.class.getName(), intent.getComponent().getClassName());
        // Running setup creates, starts and resumes the prompt; keeping the controller lets tests
        // pause and resume it later.
        controller = Robolectric.buildActivity(GeoFencePermissionActivity.class, intent).setup();
        prompt = controller.get();
    }

    private boolean autoArming() {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + "/api/customer_app/homes/1").openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + dashboard.dataManager.getTokenManger().getAccessToken());
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject home = new JsonParser().parse(reader).getAsJsonObject();
                // Returns the home's auto_arming field; any connection or parse failure becomes an
                // AssertionError.
                return home.get("auto_arming").getAsBoolean();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // The first-run prompt

    @Test
    public void confirmingTurnsOnAutoArmingAndLocation() {
        shadowOf(app).grantPermissions(LOCATION);
        signInToThePrompt();
        prompt.findViewById(R.id.geo_fence_permission_confirm_button).performClick();
        // With permission already granted, confirming closes the prompt and sets the flag right
        // away, while auto-arming is polled on the backend.
        assertTrue(prompt.isFinishing());
        assertTrue(dashboard.dataManager.getGeoFenceData().isGeoFenceAllowed());
        waitUntil(this::autoArming);
    }

    @Test
    public void withoutPermissionConfirmingAsksForItAndClosesOnceGranted() {
        signInToThePrompt();
        prompt.findViewById(R.id.geo_fence_permission_confirm_button).performClick();
        // Without permission, confirming requests both location permissions and keeps the prompt
        // open.
        assertArrayEquals(LOCATION, shadowOf(prompt).getLastRequestedPermission().requestedPermissions);
        assertFalse(prompt.isFinishing());

        shadowOf(app).grantPermissions(LOCATION);
        // The grant is set on the shadow before the result is delivered, and after the pause and
        // resume the prompt finishes with the flag set.
        prompt.onRequestPermissionsResult(104, LOCATION, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        controller.pause().resume();
        assertTrue(prompt.isFinishing());
        assertTrue(dashboard.dataManager.getGeoFenceData().isGeoFenceAllowed());
    }

    @Test
    public void cancellingChangesNothingAndThePromptIsNotShownAgain() {
        shadowOf(app).grantPermissions(LOCATION);
        signInToThePrompt();
        // Cancelling closes the prompt and leaves both the flag and the backend's auto-arming off.
        prompt.findViewById(R.id.geo_fence_permission_cancel_button).performClick();
        assertTrue(prompt.isFinishing());
        assertFalse(dashboard.dataManager.getGeoFenceData().isGeoFenceAllowed());
        assertFalse(autoArming());

        DashboardActivity next = (DashboardActivity) open(new Intent(app, DashboardActivity.class));
        // A second dashboard starts no activity, so the prompt is offered only once.
        assertNull(shadowOf(next).getNextStartedActivity());
    }
}
