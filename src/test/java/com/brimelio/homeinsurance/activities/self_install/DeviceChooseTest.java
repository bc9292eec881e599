/*
 * Robolectric tests open the device chooser with or without the first-run extra and read its type
 * names from the grid. To do so they lay the RecyclerView out at 1080×1920 so that each position's
 * holder is bound. Tapping a type by name returns the intent it started, which is checked for its
 * target and extras. Backend seed changes remove the home's things and a feature to show how the
 * grid's offer depends on them. testMode and webView are shared with InstallNewDeviceTest.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.start.SplashViewActivity;
import com.brimelio.homeinsurance.adapters.holders.DeviceTypeViewHolder;
import com.brimelio.homeinsurance.fragments.self_install.StepConnectionProgressFragment;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonPrimitive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.brimelio.homeinsurance.activities.self_install.InstallNewDeviceTest.testMode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceChooseTest extends AppTest {

    private static ActivityController<DeviceChooseActivity> chooser(boolean firstRun) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceChooseActivity.class);
        if (firstRun) {
            // Only a first run puts the extra; its absence is the normal case.
            intent.putExtra(DeviceChooseActivity.INTENT_DATA, true);
        }
        return Robolectric.buildActivity(DeviceChooseActivity.class, intent).setup();
    }

    private static RecyclerView grid(DeviceChooseActivity chooser) {
        return chooser.findViewById(R.id.new_device_recycler_view);
    }

    private static DeviceTypeViewHolder type(RecyclerView grid, int position) {
        // Scrolling and then measuring and laying out binds the holder at this position; without a
        // layout pass findViewHolderForAdapterPosition returns null.
        grid.scrollToPosition(position);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        return (DeviceTypeViewHolder) grid.findViewHolderForAdapterPosition(position);
    }

    private static List<String> names(DeviceChooseActivity chooser) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid(chooser).getAdapter().getItemCount(); i++) {
            // Each position is laid out in turn, so names come in adapter order even for items off
            // screen.
            names.add(type(grid(chooser), i).typeName.getText().toString());
        }
        return names;
    }

    /** Taps the named type; returns the screen that it starts. */
    private static Intent tap(DeviceChooseActivity chooser, String name) {
        // An unknown name gives -1, and no holder is found for it.
        int position = names(chooser).indexOf(name);
        type(grid(chooser), position).itemView.performClick();
        // Null when the tap started nothing.
        return shadowOf(chooser).getNextStartedActivity();
    }

    // Choose a device type

    @Test
    public void withAHubTheGridOffersTheOtherTypesAndAWebTypeOpensTheWebAppAtItsUrl() {
        signIn();
        DeviceChooseActivity chooser = chooser(false).get();
        // The chooser switches the backend into test mode asynchronously, so the test waits before
        // reading the grid.
        waitUntil(() -> testMode(chooser, backend.setting()));
        // The grid uses three columns.
        assertEquals(3, ((GridLayoutManager) grid(chooser).getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Smart switch", "Video camera", "Motion sensor", "Door / window sensor", "Flood sensor",
                "Smoke sensor", "Leak detector", "Smart camera", "Water leak sensor"), names(chooser));

        Intent web = tap(chooser, "Motion sensor");
        assertEquals(InstallNewDeviceActivity.class.getName(), web.getComponent().getClassName());
        // A web type finishes the chooser when it starts the web install.
        assertTrue(chooser.isFinishing());
        InstallNewDeviceActivity install = (InstallNewDeviceActivity) open(web);
        // The web install loads the install URL with a route fragment for the chosen type.
        assertEquals(KeyUtils.getDeviceInstallURL() + "#/device/motion", shadowOf(InstallNewDeviceTest.webView(install)).getLastLoadedUrl());
    }

    @Test
    public void nativeTypesOpenTheirOwnInstalls() {
        signIn();
        DeviceChooseActivity chooser = chooser(false).get();
        Intent roost = tap(chooser, "Water leak sensor");
        assertEquals(RoostDeviceInstallActivity.class.getName(), roost.getComponent().getClassName());
        // The water leak sensor's install receives its type as an extra.
        assertEquals("roost.water", roost.getStringExtra("roost.type"));

        Intent camera = tap(chooser, "Smart camera");
        assertEquals(CameraInstallActivity.class.getName(), camera.getComponent().getClassName());
        assertFalse(camera.getBooleanExtra("device_install_first_run", true));
        // The camera install starts without finishing the chooser, unlike web types.
        assertFalse(chooser.isFinishing());

        Intent leakbot = tap(chooser, "Leak detector");
        assertEquals("com.brimelio.homeinsurance.activities.self_install.leakbot.LeakBotInstallActivity",
                leakbot.getComponent().getClassName());
        assertFalse(leakbot.getBooleanExtra("reconnect_wifi", true));
    }

    @Test
    public void withoutAHubOrTheLeakbotFeatureTheGridOffersTheHubFreeTypesAndTheHubOpensItsSetUp() throws Exception {
        // With no things and no thing states the home has no hub, and removing the feature drops
        // the leak detector from the grid.
        restartBackend(seed -> {
            seed.add("things", new JsonArray());
            seed.add("thing_states", new JsonArray());
            seed.getAsJsonArray("homes").get(0).getAsJsonObject().getAsJsonArray("active_features")
                    .remove(new JsonPrimitive("leakbot"));
        });
        signIn();
        DeviceChooseActivity chooser = chooser(false).get();
        assertEquals(Arrays.asList("Hub", "Video camera", "Smart camera", "Water leak sensor"), names(chooser));

        Intent hub = tap(chooser, "Hub");
        assertEquals(HubSetUpActivity.class.getName(), hub.getComponent().getClassName());
        // The hub setup starts at the connection progress step with data 0; -1 as the default
        // shows the extra was sent.
        assertEquals(StepConnectionProgressFragment.TAG, hub.getStringExtra("hub.set.up.start_fragment"));
        assertEquals(0, hub.getIntExtra("hub.set.up.data", -1));
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void backLeavesTestModeAndAFirstRunStartsTheAppAgain() {
        signIn();
        ActivityController<DeviceChooseActivity> controller = chooser(false);
        DeviceChooseActivity chooser = controller.get();
        waitUntil(() -> testMode(chooser, backend.setting()));
        chooser.onBackPressed();
        // Back finishes the chooser without starting another screen.
        assertTrue(chooser.isFinishing());
        assertNull(shadowOf(chooser).getNextStartedActivity());
        controller.destroy();
        // Test mode ends only once the activity is destroyed.
        waitUntil(() -> !testMode(chooser, backend.setting()));

        DeviceChooseActivity firstRun = chooser(true).get();
        firstRun.onBackPressed();
        // On a first run, back starts the app again from the splash screen.
        assertEquals(SplashViewActivity.class.getName(), shadowOf(firstRun).getNextStartedActivity().getComponent().getClassName());
    }
}
