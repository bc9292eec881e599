/*
 * Exercises the camera screen's clip list and clip playback while no live frame can arrive, since
 * every test first takes the camera off the account. Clips are found by the text their rows show,
 * and their order by the rows' vertical position in the window. Playback is driven by registering
 * the clip's URL with ShadowMediaPlayer and firing the surface callbacks by hand; the badge text
 * then tells playback from live. Downloads are read back from the shadow DownloadManager, and
 * deletion is checked through the backend's clip_details status codes.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.managers.notifications.NotificationCategory;
import com.brimelio.homeinsurance.managers.notifications.NotificationData;
import com.brimelio.homeinsurance.ui.zoomables.ZoomableIjkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HualaiCameraStreamTest extends SmartCamAppTest {

    /** Not on the account at the camera maker's cloud, the camera sends no frame. */
    @Before
    public void takeTheCameraOffTheAccount() throws Exception {
        // Removes the first hl_cameras entry from the backend seed, then starts the camera cloud
        // client again for the restarted backend.
        restartWithTheCameraOffTheAccount();
    }

    /** The clip's video as the backend gives it. */
    private String clipUrl(int id) {
        return "http://" + backend.setting() + "/smart_cam/clip_videos/" + id + ".mp4";
    }

    /** The system creates the player's surface once the view is shown; the fake player knows the clip. */
    private void surfaceReady(String url) {
        // MediaInfo(8000, 0) gives that data source an 8000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(8000, 0));
        ZoomableIjkVideoView player = view(R.id.camera_stream_playback_view);
        SurfaceView surface = (SurfaceView) player.getChildAt(0);
        // Robolectric creates no real surface, so each callback registered on the fake holder is
        // called with surfaceCreated by hand.
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
    }

    private String badge() {
        // Null while the live-info badge is hidden, so assertNull(badge()) checks that no badge is
        // shown at all.
        return view(R.id.camera_stream_live_info).getVisibility() == View.VISIBLE
                ? ((TextView) view(R.id.camera_stream_live_info_text)).getText().toString() : null;
    }

    /** Where the list shows a text, from the top of the window. */
    private int top(String text) {
        // Day headers are searched first; a text that matches no header is looked up as a clip
        // row. The y returned counts down from the window top, so smaller means higher.
        for (View row : views(view(R.id.camera_stream_events_list), R.id.item_camera_event_header_text)) {
            if (((TextView) row).getText().toString().equals(text)) {
                int[] location = new int[2];
                row.getLocationInWindow(location);
                return location[1];
            }
        }
        int[] location = new int[2];
        clipRow(text).getLocationInWindow(location);
        return location[1];
    }

    // Watch live; with no frame from the camera the screen shows the offline view

    @Test
    public void theCameraShowsItsClipsByDayAndTheOfflineViewWithoutFrames() {
        openCamera();
        waitForClips(3);
        assertEquals("Hallway camera", stream.getSupportActionBar().getTitle().toString());
        // Expected order: the newer day's header, its clips newest first (07:55, then 07:41), then
        // the older day's header and its clip at 18:20.
        assertTrue(top("2024-05-01") < top("07:55"));
        assertTrue(top("07:55") < top("07:41"));
        assertTrue(texts(clipRow("07:41")).contains(stream.getString(R.string.camera_event_loud_noise_heard)));
        assertTrue(top("07:41") < top("2024-04-30"));
        assertTrue(top("2024-04-30") < top("18:20"));
        assertTrue(texts(clipRow("18:20")).contains(stream.getString(R.string.camera_event_motion_seen)));

        // With no frame coming, the offline view appears, the action buttons show their inactive
        // layout and no badge is shown.
        waitFrames(() -> view(R.id.camera_stream_offline_layout).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, view(R.id.camera_stream_actions_inactive_layout).getVisibility());
        assertNull(badge());
    }

    // Event clips

    @Test
    public void aTappedClipPlaysDownloadsAndGoLiveLeavesIt() {
        openCamera();
        waitForClips(3);
        // The 07:55 row plays clip 3, so the surface is readied with clip 3's URL.
        clipRow("07:55").findViewById(R.id.event_item).performClick();
        surfaceReady(clipUrl(3));
        // Playback has begun once the badge reads the playback text; the tapped row then shows its
        // playback icon and the speak button is hidden.
        waitFrames(() -> stream.getString(R.string.camera_stream_playback_text).equals(badge()));
        assertEquals(View.VISIBLE, clipRow("07:55").findViewById(R.id.item_camera_event_playback_icon).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.camera_stream_download_button).getVisibility());
        assertEquals(View.GONE, view(R.id.camera_stream_speak_button).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        view(R.id.camera_stream_download_button).performClick();
        DownloadManager downloads = (DownloadManager) stream.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download click files exactly one request, for clip 3's URL.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals(clipUrl(3), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // Going live leaves playback: the offline view returns since no frame arrives, the player
        // stops and the row's playback icon is hidden.
        view(R.id.camera_stream_go_live_button).performClick();
        waitFrames(() -> view(R.id.camera_stream_offline_layout).getVisibility() == View.VISIBLE);
        assertFalse(((ZoomableIjkVideoView) view(R.id.camera_stream_playback_view)).isPlaying());
        assertEquals(View.GONE, clipRow("07:55").findViewById(R.id.item_camera_event_playback_icon).getVisibility());
    }

    @Test
    public void aSwipedClipOfAnEarlierDayIsDeletedOnceConfirmed() throws Exception {
        openCamera();
        waitForClips(3);
        swipeLeft(clipRow("18:20"));
        MaterialDialog dialog = shownDialog();
        assertEquals(stream.getString(R.string.swipe_to_delete_clip_dialog_message), dialog.getContentView().getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitForClips(2);
        assertNull(clipRow("18:20"));
        // The activity's access token queries the backend directly: clip 1, the swiped 18:20 row,
        // answers 404, while clip 3 still answers 200.
        String token = stream.dataManager.getTokenManger().getAccessToken();
        assertEquals(404, status("/smart_cam/clip_details/1", token));
        assertEquals(200, status("/smart_cam/clip_details/3", token));
    }

    /** Drags the row's content to the left and lets it settle, frame by frame. */
    private static void swipeLeft(View row) {
        // All events share this down time; the touch starts 5 px inside the row's right edge at
        // half its height.
        long down = SystemClock.uptimeMillis();
        int y = row.getHeight() / 2;
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, row.getWidth() - 5, y, 0));
        // Moves in 20 px steps from 25 px inside the right edge while x stays above 5; for a 105
        // px row that is x = 80, 60, 40, 20, then release at 5.
        for (int x = row.getWidth() - 25; x > 5; x -= 20) {
            row.dispatchTouchEvent(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        row.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP, 5, y, 0));
        View item = (View) row.getParent();
        Canvas canvas = new Canvas(Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888));
        // Forty 20 ms steps give 800 ms of main-looper time, with the parent item drawn to an
        // offscreen bitmap after each one.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            item.draw(canvas);
        }
    }

    @Test
    public void aClipFromANotificationOpensForPlaybackAndIsMarkedInTheList() {
        // The first open starts a signed-in dashboard; the second dashboard carries the smart-cam
        // notification with id 2 in its extras.
        open(signIn());
        NotificationData notification = new NotificationData();
        notification.setId("2");
        notification.setCategory(NotificationCategory.SMART_CAM);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DashboardActivity.class);
        intent.putExtra("notification.action.notification.data", notification);
        DashboardActivity dashboard = (DashboardActivity) open(intent);
        // getNextStartedActivity hands back each started intent in turn; the loop skips those that
        // are not the camera screen.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        while (!next.getComponent().getClassName().equals(HualaiCameraStreamActivity.class.getName())) {
            next = shadowOf(dashboard).getNextStartedActivity();
        }
        stream = (HualaiCameraStreamActivity) open(next);
        // The notification leads to clip 2, so the surface is readied with clip 2's URL, and the
        // 07:41 row rather than the 07:55 one carries the playback icon.
        surfaceReady(clipUrl(2));
        waitFrames(() -> stream.getString(R.string.camera_stream_playback_text).equals(badge()));
        waitForClips(3);
        assertEquals(View.VISIBLE, clipRow("07:41").findViewById(R.id.item_camera_event_playback_icon).getVisibility());
        assertEquals(View.GONE, clipRow("07:55").findViewById(R.id.item_camera_event_playback_icon).getVisibility());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        view(R.id.camera_stream_download_button).performClick();
        DownloadManager downloads = (DownloadManager) stream.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(clipUrl(2), shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
    }
}
