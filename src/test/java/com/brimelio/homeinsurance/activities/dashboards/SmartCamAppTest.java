package com.brimelio.homeinsurance.activities.dashboards;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.DravoMex.CameraAPI.connection.TUTKAVModel;
import com.DravoMex.CloudAPI.CloudApi;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The smart camera's screen as the dashboard opens it: the seed's "Hallway camera" (thing 7), its
 * clips on the backend stand-in. The screen is tall enough to show the whole clip list.
 */
@Config(qualifiers = "w360dp-h1200dp")
public abstract class SmartCamAppTest extends AppTest {

    /** The seed's smart camera (thing 7). */
    protected static final String MAC = "2CAA8E5A1F07";

    protected HualaiCameraStreamActivity stream;

    /**
     * The camera SDK's cloud client keeps the stand-ins' addresses from its first start in the
     * process; each test has stand-ins of its own, as a fresh start of the app would.
     */
    @Before
    public void startCameraCloud() {
        CloudApi.instance().init(RuntimeEnvironment.getApplication(), "com.hl.neos", "1.0.4", new Intent(), false);
    }

    /** The camera connections live in the SDK's statics: none is carried into the next test. */
    @After
    public void stopCameras() {
        TUTKAVModel.stopAll(true);
        ConnectControl.controlMap.clear();
    }

    /** The seed with the hallway camera not on the account at the camera maker's cloud. */
    protected void restartWithTheCameraOffTheAccount() throws Exception {
        restartBackend(seed -> seed.getAsJsonArray("hl_cameras").remove(0));
        startCameraCloud();
    }

    /** Signs in, taps the smart camera on the dashboard and opens the screen that the tap starts. */
    protected void openCamera() {
        DashboardActivity dashboard = (DashboardActivity) open(signIn());
        waitUntil(() -> views(dashboard.findViewById(R.id.devices_camera_scrollview), R.id.main_view).size() == 2);
        Intent intent = null;
        for (View row : views(dashboard.findViewById(R.id.devices_camera_scrollview), R.id.main_view)) {
            row.performClick();
            Intent next = shadowOf(dashboard).getNextStartedActivity();
            if (next.getComponent().getClassName().equals(HualaiCameraStreamActivity.class.getName())) {
                intent = next;
            }
        }
        assertEquals("7", intent.getStringExtra("thing_id"));
        stream = (HualaiCameraStreamActivity) open(intent);
    }

    protected <T extends View> T view(int id) {
        return stream.findViewById(id);
    }

    /** Runs the main looper, a frame at a time, until the condition holds. */
    protected static void waitFrames(java.util.function.BooleanSupplier condition) {
        waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** The views with the given id under a view. */
    protected static List<View> views(View view, int id) {
        List<View> views = new ArrayList<>();
        if (view.getId() == id) {
            views.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(views(((ViewGroup) view).getChildAt(i), id));
            }
        }
        return views;
    }

    /** Waits until the clip list shows this many clips. */
    protected void waitForClips(int count) {
        waitFrames(() -> views(view(R.id.camera_stream_events_list), R.id.event_item).size() == count);
    }

    /** The clip row that shows the given text. */
    protected View clipRow(String text) {
        for (View row : views(view(R.id.camera_stream_events_list), R.id.swipe_layout)) {
            if (texts(row).contains(text)) {
                return row;
            }
        }
        return null;
    }

    /** The MaterialDialog on screen, if any. */
    protected static MaterialDialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog shown = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof MaterialDialog && dialog.isShowing()) {
                shown = (MaterialDialog) dialog;
            }
        }
        return shown;
    }
}
