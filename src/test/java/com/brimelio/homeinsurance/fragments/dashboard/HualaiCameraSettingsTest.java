/*
 * Tests the live camera's settings screen: detection switches and sensitivity, the timestamp
 * switch, rename, reboot, remove and the firmware update flow. openSettings waits until the stream
 * shows a bitmap frame and the settings fragment has filled in the device name, so every test
 * starts from loaded settings. Saved values are checked in three places: the backend state
 * attributes of thing 7, the camera record found by MAC in backend.cameras, and PrefsHelper. The
 * firmware tests also change the update server's file list and the camera's firmwareUpdate field
 * between steps, and advance the main looper's clock so the app's version checks run.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.activities.dashboards.SmartCamAppTest;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.camera.Camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HualaiCameraSettingsTest extends SmartCamAppTest {

    /** Opens the live camera and its settings, once the screen has them. */
    private HualaiCameraSettingsFragment openSettings() throws Exception {
        openCamera();
        waitFrames(() -> {
            ImageView image = view(R.id.camera_stream_view);
            // A BitmapDrawable in the stream view means a frame has arrived, so settings are
            // opened only once the camera is streaming.
            return image.getDrawable() instanceof BitmapDrawable;
        });
        view(R.id.settings).performClick();
        waitFrames(() -> settings() != null && settings().getView() != null
                && ((TextView) view(R.id.camera_device_name_value)).getText().length() > 0);
        return settings();
    }

    private HualaiCameraSettingsFragment settings() {
        // Returns null once the fragment is gone, as it is after back closes it.
        return (HualaiCameraSettingsFragment) stream.getSupportFragmentManager().findFragmentByTag(HualaiCameraSettingsFragment.TAG);
    }

    private Camera camera() {
        return backend.cameras.find(MAC);
    }

    /** The value of an attribute of thing 7's state on the backend stand-in. */
    private String attribute(String id) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting()
                + "/api/customer_app/homes/1/things/7/state").openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + stream.dataManager.getTokenManger().getAccessToken());
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            // Scans the state's attributes array for the matching id and returns its value as a
            // string, or null when no attribute matches.
            for (JsonElement attribute : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("attributes")) {
                JsonObject object = attribute.getAsJsonObject();
                if (object.get("id").getAsString().equals(id)) {
                    return object.get("value").getAsString();
                }
            }
        }
        return null;
    }

    // Camera settings

    @Test
    public void detectionSettingsAreSavedToTheCameraTheBackendAndTheCache() throws Exception {
        openSettings();
        SwitchCompat motion = view(R.id.camera_motion_detection_switch);
        assertTrue(motion.isChecked());
        // Turning motion detection off hides its sensitivity row; turning loud-noise detection on
        // shows its row, and its seek bar is set to 3.
        motion.performClick();
        assertEquals(View.GONE, view(R.id.camera_motion_detection_sensitivity_layout).getVisibility());
        view(R.id.camera_loud_noise_detection_switch).performClick();
        assertEquals(View.VISIBLE, view(R.id.camera_loud_noise_detection_sensitivity_layout).getVisibility());
        ((SeekBar) view(R.id.camera_loud_noise_detection_sensitivity_seek_bar)).setProgress(3);

        view(R.id.camera_save_settings_button).performClick();
        // The saved toast marks the end of the save; the backend attributes then read false for
        // motion and true for sound.
        waitFrames(() -> stream.getString(R.string.camera_settings_saved).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("false", attribute("auto_enable_motion_detection"));
        assertEquals("true", attribute("auto_enable_sound_detection"));
        // The camera's parameters arrive some time after the save, so they are polled; the sound
        // sensitivity stored in the preferences is then 75, under a key ending in the camera's
        // MAC.
        waitFrames(() -> "1".equals(camera().param(15)) && "2".equals(camera().param(13)));
        assertEquals(75, new PrefsHelper(RuntimeEnvironment.getApplication())
                .getInt("smart_cam_sound_alarm_sensitivity_key_" + MAC, -1));
    }

    @Test
    public void theTimestampSwitchTurnsTheCamerasDateStampOff() throws Exception {
        openSettings();
        SwitchCompat timestamp = view(R.id.camera_timestamp_watermark_switch);
        // The camera starts with parameter 8 at 1 and the switch checked, and tapping the switch
        // sets the parameter to 2.
        assertEquals("1", camera().param(8));
        assertTrue(timestamp.isChecked());
        timestamp.performClick();
        waitFrames(() -> "2".equals(camera().param(8)));
        // The camera's answer reaches the screen; the switch stays off and sends nothing more.
        long until = System.currentTimeMillis() + 1500;
        // Lets 1.5 seconds of wall-clock time pass with frames running, so a later reply from the
        // camera has time to reach the switch before it is checked.
        waitFrames(() -> System.currentTimeMillis() > until);
        assertFalse(timestamp.isChecked());
        assertEquals("2", camera().param(8));
    }

    @Test
    public void aRenameIsSavedOnBack() throws Exception {
        openSettings();
        ((TextView) view(R.id.camera_device_name_value)).setText("Porch camera");
        stream.onBackPressed();
        waitFrames(() -> "Porch camera".equals(stream.getSupportActionBar().getTitle().toString()));
        // After back the settings fragment is gone, the backend still answers 200 for the thing,
        // and the cache holds the new name.
        assertNull(settings());
        assertEquals(200, status("/api/customer_app/homes/1/things/7", stream.dataManager.getTokenManger().getAccessToken()));
        assertEquals("Porch camera", stream.dataManager.getDataContainer().getThingById("7").getName());
    }

    @Test
    public void rebootRestartsTheCameraAndClosesTheScreen() throws Exception {
        openSettings();
        view(R.id.camera_reboot_device_button).performClick();
        shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFrames(stream::isFinishing);
        // Confirming the reboot finishes the stream, and the camera counts exactly one reboot.
        assertEquals(1, camera().reboots);
    }

    @Test
    public void removeTakesTheCameraOffTheCloudAndTheBackend() throws Exception {
        openSettings();
        view(R.id.camera_remove_device_button).performClick();
        shownDialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitFrames(stream::isFinishing);
        assertEquals(DashboardActivity.class.getName(), shadowOf(stream).getNextStartedActivity().getComponent().getClassName());
        assertEquals(404, status("/api/customer_app/homes/1/things/7", stream.dataManager.getTokenManger().getAccessToken()));
        // Removal finishes the stream into the dashboard, the backend answers 404 for the thing,
        // and the camera record loses its user_id.
        assertFalse(camera().record.has("user_id"));
    }

    // Firmware update

    /** Opens the settings, waits for the update server's offer and starts the update. */
    private void startFirmwareUpdate(Runnable beforeTheStart) throws Exception {
        openSettings();
        // Waits for the update-available text before running beforeTheStart, so a test can change
        // the update server after the offer is on screen.
        waitFrames(() -> stream.getString(R.string.camera_settings_firmware_update_available)
                .equals(((TextView) view(R.id.camera_firmware_status)).getText().toString()));
        assertEquals(View.VISIBLE, view(R.id.camera_firmware_arrow).getVisibility());
        beforeTheStart.run();
        view(R.id.camera_firmware_text).performClick();
        waitFrames(() -> view(R.id.camera_firmware_update_available_start_button) != null);
        view(R.id.camera_firmware_update_available_start_button).performClick();
        // The camera's firmwareUpdate field turns non-null once the app has asked the camera to
        // update, and the install progress is then shown.
        waitFrames(() -> camera().firmwareUpdate != null);
        assertEquals(View.VISIBLE, view(R.id.camera_install_firmware_update_progress).getVisibility());
    }

    /** Lets the main looper's clock run on, seconds at a time, while the app checks the camera's version. */
    private static void runClockUntil(BooleanSupplier condition) {
        waitUntil(() -> {
            // Each poll advances the looper's clock by 5 seconds, so tasks the app has delayed run
            // without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            return condition.getAsBoolean();
        });
    }

    @Test
    public void theNewerFirmwareIsOfferedAndInstalledOnTheCamera() throws Exception {
        startFirmwareUpdate(() -> { });
        runClockUntil(() -> view(R.id.camera_firmware_update_complete_button) != null);
        assertEquals("4.0.0.12", camera().record.get("firmware_ver").getAsString());
        view(R.id.camera_firmware_update_complete_button).performClick();
        waitFrames(stream::isFinishing);
    }

    @Test
    public void anUpdateTheCameraCannotFetchFailsAndTheRetryInstallsIt() throws Exception {
        // The update server withdraws its file once it has offered it.
        JsonElement file = backend.cameras.firmware.get(0);
        // The file is removed after the offer is shown, so the update fails and the camera stays
        // on 4.0.0.10.
        startFirmwareUpdate(() -> backend.cameras.firmware.remove(file));
        runClockUntil(() -> view(R.id.camera_firmware_update_failed_try_again_button) != null);
        assertEquals("4.0.0.10", camera().record.get("firmware_ver").getAsString());

        // Restoring the file and clearing firmwareUpdate means the wait below only passes once the
        // retry has started a new update.
        backend.cameras.firmware.add(file);
        camera().firmwareUpdate = null;
        view(R.id.camera_firmware_update_failed_try_again_button).performClick();
        waitFrames(() -> camera().firmwareUpdate != null);
        runClockUntil(() -> view(R.id.camera_firmware_update_complete_button) != null);
        assertEquals("4.0.0.12", camera().record.get("firmware_ver").getAsString());
    }
}
