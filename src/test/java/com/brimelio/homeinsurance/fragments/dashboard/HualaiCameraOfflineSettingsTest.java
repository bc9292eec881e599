/*
 * Tests the settings shown for camera thing 7 while it is off the account and displayed as
 * offline. The fragment found under the usual settings tag is the offline variant, and rename,
 * refresh and remove still work from it. Before each test the app restarts with the camera off the
 * account. Each test then opens the camera and waits for the offline layout before opening
 * settings. Helpers from SmartCamAppTest drive the screens and poll with waitFrames until each
 * condition holds.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.activities.dashboards.SmartCamAppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera is not on the account at the camera maker's cloud: it shows as offline. */
@RunWith(RobolectricTestRunner.class)
public class HualaiCameraOfflineSettingsTest extends SmartCamAppTest {

    @Before
    public void takeTheCameraOffTheAccount() throws Exception {
        restartWithTheCameraOffTheAccount();
    }

    /** Opens the offline camera and its settings. */
    private void openOfflineSettings() {
        openCamera();
        // Settings are opened only after the offline layout shows, and the refresh button
        // appearing marks the settings view as present.
        waitFrames(() -> view(R.id.camera_stream_offline_layout).getVisibility() == View.VISIBLE);
        view(R.id.settings).performClick();
        waitFrames(() -> view(R.id.camera_settings_refresh_button) != null);
        // The offline fragment is found under the same tag the live settings fragment uses.
        assertTrue(stream.getSupportFragmentManager().findFragmentByTag(HualaiCameraSettingsFragment.TAG)
                instanceof HualaiCameraOfflineSettingsFragment);
    }

    // Offline camera

    @Test
    public void aRenameOfTheOfflineCameraIsSavedOnBack() {
        openOfflineSettings();
        assertEquals("Hallway camera", ((TextView) view(R.id.camera_device_name_value)).getText().toString());
        ((TextView) view(R.id.camera_device_name_value)).setText("Porch camera");
        // Back saves the typed name: the action bar title and the cached thing both change, and
        // the stream keeps its offline layout.
        stream.onBackPressed();
        waitFrames(() -> "Porch camera".equals(stream.getSupportActionBar().getTitle().toString()));
        assertEquals("Porch camera", stream.dataManager.getDataContainer().getThingById("7").getName());
        assertEquals(View.VISIBLE, view(R.id.camera_stream_offline_layout).getVisibility());
    }

    @Test
    public void refreshTriesAgainAndStopsWhenTheCameraIsStillOffline() {
        openOfflineSettings();
        view(R.id.camera_settings_refresh_button).performClick();
        // The progress bar shows at once and hides again when the retry ends with the camera still
        // offline.
        assertEquals(View.VISIBLE, view(R.id.camera_reconnection_progress_bar).getVisibility());
        waitFrames(() -> view(R.id.camera_reconnection_progress_bar).getVisibility() == View.GONE);
    }

    @Test
    public void removeDeletesTheCameraAndReturnsToTheDashboard() throws Exception {
        openOfflineSettings();
        view(R.id.camera_remove_device_button).performClick();
        // Confirming removal finishes the stream into the dashboard; the backend then answers 404
        // for the thing, and the cache no longer has it.
        shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFrames(stream::isFinishing);
        assertEquals(DashboardActivity.class.getName(), shadowOf(stream).getNextStartedActivity().getComponent().getClassName());
        assertEquals(404, status("/api/customer_app/homes/1/things/7", stream.dataManager.getTokenManger().getAccessToken()));
        assertEquals(null, stream.dataManager.getDataContainer().getThingById("7"));
    }
}
