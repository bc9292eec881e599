/*
 * Exercises the camera stream screen for one camera, both live and playing a recording, with the
 * media player and video surface driven by hand. A test first reseeds the backend if it needs to,
 * then registers with ShadowMediaPlayer every address the player may open. Next it opens the
 * dashboard, which must run first because openEventStream and the row lookups use the dashboard
 * field. The stream screen is opened from the row tap or from an event Intent, and createSurface
 * fires the surface callbacks so playback can begin. The results are read from the player state,
 * the info and problem views, and the view model's timeline through reflection.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.backend.models.camera.TimelineCameraState;
import com.brimelio.homeinsurance.backend.models.camera.TimelineDateAndStatus;
import com.brimelio.homeinsurance.ui.timeline.TimelineRecyclerView;
import com.brimelio.homeinsurance.viewmodels.camera.CameraStreamViewModel;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraStreamActivityTest extends AppTest {

    /**
     * The camera's UUID in the seeded recording and in the live-stream address; both must match
     * for the player to find the stream.
     */
    private static final String CAMERA_UUID = "3f6c2a10-0005-4c1e-9a51-000000000005";
    /**
     * Second-precision UTC strings in the form used for the seeded recording times.
     */
    private static final DateTimeFormatter RECORD_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss 'UTC'").withZone(ZoneOffset.UTC);

    /**
     * Set by openDashboard; the row lookup and openEventStream both read it.
     */
    private DashboardActivity dashboard;

    /** Signs in and opens the dashboard, once it lists the older camera's row; returns that row. */
    private View openDashboard() {
        dashboard = (DashboardActivity) open(signIn());
        // The camera rows fill in after the dashboard loads, so the row is polled until it exists.
        waitUntil(() -> cameraRow() != null);
        return cameraRow();
    }

    private View cameraRow() {
        ViewGroup cameras = dashboard.findViewById(R.id.devices_camera_scrollview);
        // Returns null until the scroll view's first child has at least two children; the second
        // one holds the row that is used.
        if (cameras == null || cameras.getChildCount() == 0 || ((ViewGroup) cameras.getChildAt(0)).getChildCount() < 2) {
            return null;
        }
        return ((ViewGroup) ((ViewGroup) cameras.getChildAt(0)).getChildAt(1)).findViewById(R.id.main_view);
    }

    /** The stream screen as the dashboard opens it for a camera 5 event recorded at the given time. */
    private CameraStreamActivity openEventStream(long recordedMillis) {
        Intent intent = new Intent(dashboard, CameraStreamActivity.class);
        // The same id extra the camera row passes; the recorded-time extra asks for playback at
        // that moment instead of live.
        intent.putExtra("camera.data.id", "5");
        intent.putExtra("camera.start.stream.info", recordedMillis);
        return (CameraStreamActivity) open(intent);
    }

    /** The player can open the stream at this address (and only the addresses so given). */
    private static void streamServed(String url) {
        // Registers a 60-second media with no preparation delay; the shadow player can prepare
        // only addresses registered this way.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** The system creates the video view's surface, as it does once the screen shows. */
    private static void createSurface(CameraStreamActivity stream) {
        // The video view's first child is its SurfaceView, and its fake holder keeps the callbacks
        // the screen registered.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) stream.videoView.getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            // Calls each callback's surfaceCreated directly, because Robolectric does not create
            // the surface itself.
            callback.surfaceCreated(holder);
        }
    }

    /** Whether the screen's timeline marks the time as recorded. */
    private static boolean recordedOnTimeline(CameraStreamActivity stream, Instant time) {
        try {
            // The view model sits in a private field, so it is reached through reflection.
            Field viewModel = CameraStreamActivity.class.getDeclaredField("cameraStreamViewModel");
            viewModel.setAccessible(true);
            for (TimelineDateAndStatus slot : ((CameraStreamViewModel) viewModel.get(stream)).getDateList()) {
                // Gives the time's position inside the slot in units of the timeline's item
                // period, on the same scale as the state's start and end percents.
                float at = (time.toEpochMilli() - slot.getDate()) / TimelineRecyclerView.ITEM_MILLIS_PERIOD;
                for (TimelineCameraState state : slot.getTimelineStates()) {
                    // Only states with value 1 count, and the end is exclusive, so a time at a
                    // state's exact end is not marked.
                    if (state.getState() == 1 && at >= state.getStartStatePercent() && at < state.getEndStatePercent()) {
                        return true;
                    }
                }
            }
            return false;
        } catch (ReflectiveOperationException e) {
            // A renamed or missing field fails the test instead of being skipped.
            throw new AssertionError(e);
        }
    }

    /** Camera 5 recorded from two hours to one hour before the given time. */
    private static void recordedBefore(Instant now, JsonObject seed) {
        JsonObject recording = new JsonObject();
        // Id 2 is the number in the recording address the event test registers.
        recording.addProperty("id", 2);
        recording.addProperty("camera_id", CAMERA_UUID);
        // The window runs from 120 to 60 minutes before now.
        recording.addProperty("start_time", RECORD_TIME.format(now.minus(2, ChronoUnit.HOURS)));
        recording.addProperty("end_time", RECORD_TIME.format(now.minus(1, ChronoUnit.HOURS)));
        seed.getAsJsonArray("neocam_recordings").add(recording);
    }

    /** Camera 5 is not connected. */
    private static void notConnected(JsonObject seed) {
        for (JsonElement state : seed.getAsJsonArray("thing_states")) {
            // Only thing 5's state is changed; its "connected" attribute becomes the string
            // "false".
            if (state.getAsJsonObject().get("thing_id").getAsInt() == 5) {
                for (JsonElement attribute : state.getAsJsonObject().getAsJsonArray("attributes")) {
                    if ("connected".equals(attribute.getAsJsonObject().get("id").getAsString())) {
                        attribute.getAsJsonObject().addProperty("value", "false");
                    }
                }
            }
        }
    }

    // The older camera's stream

    @Test
    public void theCameraRowOpensItsLiveStream() {
        // The address is built from the backend's setting, so it matches what the app requests.
        streamServed("http://" + backend.setting() + "/neocam/live/" + CAMERA_UUID + ".m3u8");
        openDashboard().performClick();
        // The intent the row tap started is launched, so the stream opens exactly as the dashboard
        // asked.
        CameraStreamActivity stream = (CameraStreamActivity) open(shadowOf(dashboard).getNextStartedActivity());
        createSurface(stream);

        // Playback begins only after the player prepares, so the test waits for it before checking
        // the views.
        waitUntil(stream.videoView::isPlaying);
        assertEquals("Living room camera", stream.getSupportActionBar().getTitle().toString());
        assertEquals(View.VISIBLE, stream.liveInfo.getVisibility());
        assertEquals(View.GONE, stream.goLiveButton.getVisibility());
        assertEquals(View.GONE, stream.videoProblemMessage.getVisibility());
    }

    @Test
    public void anEventTimePlaysItsRecordingAndGoLiveReturnsToLive() throws Exception {
        // Truncating to seconds keeps the second-precision recording times and the event time
        // exactly consistent.
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        restartBackend(seed -> recordedBefore(now, seed));
        // The event 90 minutes before now falls 30 minutes into a recording that starts 120
        // minutes before now, so the expected offset is 1800 seconds.
        streamServed("http://" + backend.setting() + "/neocam/recordings/2.m3u8?offset=1800");
        // The live address is also registered, so the go-live tap below can play.
        streamServed("http://" + backend.setting() + "/neocam/live/" + CAMERA_UUID + ".m3u8");
        openDashboard();
        CameraStreamActivity stream = openEventStream(now.minus(90, ChronoUnit.MINUTES).toEpochMilli());
        createSurface(stream);

        waitUntil(stream.videoView::isPlaying);
        // The timeline fills in after loading, so the marked recording is polled for, not asserted
        // at once.
        waitUntil(() -> recordedOnTimeline(stream, now.minus(90, ChronoUnit.MINUTES)));
        // 30 minutes before now is after the recording ended 60 minutes before now, so it must not
        // be marked.
        assertFalse(recordedOnTimeline(stream, now.minus(30, ChronoUnit.MINUTES)));
        assertEquals(View.VISIBLE, stream.playbackInfo.getVisibility());
        assertEquals(View.GONE, stream.liveInfo.getVisibility());
        assertEquals(View.GONE, stream.videoProblemMessage.getVisibility());

        stream.goLiveButton.performClick();
        // The timeline follows the live stream once that plays.
        waitUntil(() -> stream.timelineRecyclerView.isPlayLiveMode() && stream.videoView.isPlaying());
        assertEquals(View.VISIBLE, stream.liveInfo.getVisibility());
        assertEquals(View.GONE, stream.goLiveButton.getVisibility());
    }

    @Test
    public void noStreamForACameraNotConnectedNorForAnUnrecordedTime() throws Exception {
        // The live address is still registered, so only the disconnected state can stop the live
        // stream.
        restartBackend(CameraStreamActivityTest::notConnected);
        streamServed("http://" + backend.setting() + "/neocam/live/" + CAMERA_UUID + ".m3u8");
        openDashboard().performClick();
        CameraStreamActivity live = (CameraStreamActivity) open(shadowOf(dashboard).getNextStartedActivity());
        createSurface(live);
        waitUntil(() -> live.videoProblemMessage.getVisibility() == View.VISIBLE);
        // The problem message is shown while the player has not started.
        assertFalse(live.videoView.isPlaying());

        // No recording address is registered for the player at this time, so playback cannot
        // start.
        CameraStreamActivity playback = openEventStream(Instant.now().minus(30, ChronoUnit.MINUTES).toEpochMilli());
        createSurface(playback);
        waitUntil(() -> playback.videoProblemMessage.getVisibility() == View.VISIBLE);
        // The playback info still shows, so the screen stays in playback mode while reporting the
        // problem.
        assertEquals(View.VISIBLE, playback.playbackInfo.getVisibility());
        assertFalse(playback.videoView.isPlaying());
    }
}
