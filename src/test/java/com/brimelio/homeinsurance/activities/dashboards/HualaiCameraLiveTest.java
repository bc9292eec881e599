/*
 * Checks the live camera screen against the backend's camera record, found by MAC. Each test opens
 * the camera through the dashboard, then pumps the main looper with waitFrames until a frame is
 * drawn or the offline view appears. The offline test flips the record's online flag before
 * opening and again before pressing reconnect. The media test counts files in the media folder
 * before and after recording and snapshotting, so files left from earlier runs do not change the
 * result.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.Manifest;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.viewmodels.camera.HualaiCameraStreamViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HualaiCameraLiveTest extends SmartCamAppTest {

    /**
     * True only once the stream's image view holds a BitmapDrawable whose bitmap is set; a
     * drawable of any other type counts as no frame.
     */
    private boolean showsFrame() {
        ImageView image = view(R.id.camera_stream_view);
        return image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null;
    }

    // Watch live

    @Test
    public void theCameraStreamsLiveFrames() throws Exception {
        openCamera();
        waitFrames(this::showsFrame);
        assertEquals(stream.getString(R.string.camera_stream_live_text),
                ((TextView) view(R.id.camera_stream_live_info_text)).getText().toString());
        assertEquals(View.GONE, view(R.id.camera_stream_offline_layout).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.camera_stream_speak_button).getVisibility());
    }

    @Test
    public void aListedCameraThatDoesNotAnswerShowsTheOfflineViewWithReconnect() throws Exception {
        // Set before opening, so the first connection attempt finds the camera not answering.
        backend.cameras.find(MAC).online = false;
        openCamera();
        waitFrames(() -> view(R.id.camera_stream_offline_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(R.id.camera_stream_reconnect_button).getVisibility());

        // Turned back on before the click, so the reconnect attempt reaches an answering camera.
        backend.cameras.find(MAC).online = true;
        view(R.id.camera_stream_reconnect_button).performClick();
        waitFrames(this::showsFrame);
        assertEquals(View.GONE, view(R.id.camera_stream_offline_layout).getVisibility());
    }

    /** The files of a kind the screen has saved to the phone's SmartCam folder. */
    private static int saved(String extension) {
        // listFiles returns null when the folder does not exist or cannot be read; that is counted
        // as zero files.
        File[] files = new File(HualaiCameraStreamViewModel.MEDIA_LOCATION).listFiles((dir, name) -> name.endsWith(extension));
        return files == null ? 0 : files.length;
    }

    // Talk, record and snapshot

    @Test
    public void talkRecordAndSnapshotOnTheLiveStream() throws Exception {
        // Granted up front, before any of the speak, record or snapshot clicks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        openCamera();
        waitFrames(this::showsFrame);

        view(R.id.camera_stream_speak_button).performClick();
        // The first click starts talking; the wait lasts until the backend camera has received
        // audio bytes, and the second click stops it.
        waitFrames(() -> backend.cameras.find(MAC).talkBytes() > 0);
        view(R.id.camera_stream_speak_button).performClick();

        int videos = saved(".mp4");
        view(R.id.camera_stream_record_button).performClick();
        // A two-second wall-clock deadline; waitFrames keeps pumping the looper in 20 ms steps
        // until it has passed.
        long until = System.currentTimeMillis() + 2000;
        waitFrames(() -> System.currentTimeMillis() > until);
        view(R.id.camera_stream_record_button).performClick();
        // Stopping the recording shows a confirmation dialog, which is dismissed before the file
        // count is checked.
        MaterialDialog recorded = shownDialog();
        assertEquals(stream.getString(R.string.camera_stream_record_confirmation_dialog_title), recorded.getTitleView().getText().toString());
        recorded.dismiss();
        // Exactly one new .mp4 must appear, counted from the baseline taken before recording.
        waitFrames(() -> saved(".mp4") == videos + 1);

        int pictures = saved(".jpg");
        view(R.id.camera_stream_snapshot_button).performClick();
        // Unlike the video check, any number of new .jpg files above the baseline passes.
        waitFrames(() -> saved(".jpg") > pictures);
        MaterialDialog snapshot = shownDialog();
        assertEquals(stream.getString(R.string.camera_stream_snapshot_confirmation_dialog_title), snapshot.getTitleView().getText().toString());
        assertTrue(snapshot.getActionButton(DialogAction.POSITIVE).isShown());
    }
}
