/*
 * Tests the map picker that the geofence details screen opens when its map hint is tapped. Panning
 * the picker's map and pressing its button saves the new centre to the backend and moves the
 * details map. A save that cannot reach the backend leaves the picker open with an error dialog.
 * openPickerFromDetails fills all four fields in order: the details screen and its map first, then
 * the picker and its map. Each MapsHost.lastMap read comes right after its screen opens and the
 * looper idles, which ties each map to its screen.
 */
package com.brimelio.homeinsurance.activities.settings.geo_fence;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.geofence.MapsHost;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GeoFenceMapActivityTest extends AppTest {

    private GeoFenceDetailsActivity details;
    private MapsHost.Map detailsMap;
    private GeoFenceMapActivity picker;
    private MapsHost.Map pickerMap;

    @Before
    public void setUp() throws Exception {
        MapsHost.install();
        // Location permission is granted before each test, and the first test checks that the
        // picker's my-location layer is on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Signs in, opens the geofence details and taps their map, which opens the map picker. */
    private void openPickerFromDetails() {
        // The intent signIn returns is not opened; the details screen is started straight from the
        // application context once the user is signed in.
        signIn();
        details = (GeoFenceDetailsActivity) open(new Intent(RuntimeEnvironment.getApplication(), GeoFenceDetailsActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        detailsMap = MapsHost.lastMap();
        details.findViewById(R.id.activity_geo_fence_map_hint_view).performClick();
        // Opens the intent the details screen fired on the hint tap, which is the picker.
        picker = (GeoFenceMapActivity) open(shadowOf(details).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        pickerMap = MapsHost.lastMap();
    }

    private JsonObject fence() {
        try {
            // Lists the geofences with the details screen's access token and returns the first
            // one.
            HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + "/api/customer_app/geofences").openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + details.dataManager.getTokenManger().getAccessToken());
            try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                return new JsonParser().parse(reader).getAsJsonArray().get(0).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    // Move the geofence's centre

    @Test
    public void theCentreTheUserPansToIsSavedAndShownOnTheDetails() {
        openPickerFromDetails();
        // The picker's camera starts on the saved fence centre.
        assertEquals(new LatLng(51.4545, -2.5879), pickerMap.camera.target);
        assertTrue(pickerMap.myLocationEnabled);

        LatLng moved = new LatLng(51.4601, -2.6012);
        pickerMap.panTo(moved);
        picker.findViewById(R.id.goe_fence_map_picker_button).performClick();
        // The save completes after the tap, and the picker finishing marks it done; the backend
        // then holds the new latitude and longitude and the unchanged radius of 150.
        waitUntil(picker::isFinishing);
        assertEquals(51.4601, fence().get("latitude").getAsDouble(), 0);
        assertEquals(-2.6012, fence().get("longitude").getAsDouble(), 0);
        assertEquals(150, fence().get("radius").getAsDouble(), 0);
        // The details screen moves its marker and camera only after the picker closes, so the test
        // waits for a single marker at the moved position.
        waitUntil(() -> detailsMap.markers.size() == 1 && moved.equals(detailsMap.markers.get(0).getPosition()));
        assertEquals(moved, detailsMap.camera.target);
    }

    @Test
    public void aFailedSaveShowsTheErrorAndStays() {
        openPickerFromDetails();
        // Stopping the backend makes the save fail, so the picker shows the general error dialog
        // and does not finish.
        backend.stop();
        pickerMap.panTo(new LatLng(51.4601, -2.6012));
        picker.findViewById(R.id.goe_fence_map_picker_button).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals(picker.getString(R.string.general_error_message),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        assertFalse(picker.isFinishing());
    }
}
