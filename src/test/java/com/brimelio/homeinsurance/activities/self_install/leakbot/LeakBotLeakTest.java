/*
 * Robolectric tests for the leak sensor's screen, reached through real sign-in and the dashboard
 * against the test backend. Each test calls leakScreen first. It reseeds the backend so thing 6
 * has a chosen status and an optional leak attribute, then signs in and taps the sensor in the
 * devices tab. The assertions check which title and description strings the screen picks for that
 * seed, the call button's visibility and permission flow, and the settings button's hand-off to
 * the device detail screen.
 */
package com.brimelio.homeinsurance.activities.self_install.leakbot;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.dashboards.DeviceDetailActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.brimelio.homeinsurance.activities.dashboards.DeviceDetailTest.devicesTab;
import static com.brimelio.homeinsurance.activities.dashboards.DeviceDetailTest.tapDevice;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeakBotLeakTest extends AppTest {

    /**
     * Signs in to the drawer dashboard with the leak sensor reporting the given status and, when
     * given, a leak attribute set to "true"; taps the sensor in the devices tab.
     */
    private Activity leakScreen(String status, String leakAttribute) throws Exception {
        // restartBackend must run before signIn, because the dashboard loads the seeded homes and
        // thing states when it opens; the lambda edits the seed JSON in place.
        restartBackend(seed -> {
            // The flag is removed from the first home only, and the removal matches by
            // JsonPrimitive equality, so a seed without the flag is left as it is.
            seed.getAsJsonArray("homes").get(0).getAsJsonObject().getAsJsonArray("active_features")
                    .remove(new JsonPrimitive("feature_new_dashboard"));
            for (JsonElement element : seed.getAsJsonArray("thing_states")) {
                JsonObject state = element.getAsJsonObject();
                // Only the state whose thing_id is 6 is changed; if no state has that id, the
                // sensor keeps its seeded status and the assertions fail, not this setup.
                if (state.get("thing_id").getAsInt() == 6) {
                    state.getAsJsonObject("summary").addProperty("status", status);
                    // A null leakAttribute leaves the attribute list untouched, which is the
                    // no-leak case; otherwise the attribute's id and name both take the given
                    // string, for example "slow_leak".
                    if (leakAttribute != null) {
                        JsonObject leak = new JsonObject();
                        leak.addProperty("id", leakAttribute);
                        leak.addProperty("name", leakAttribute);
                        leak.addProperty("value", "true");
                        leak.addProperty("human", "Leak");
                        state.getAsJsonArray("attributes").add(leak);
                    }
                }
            }
        });
        Activity dashboard = open(signIn());
        // The pager may not exist right after open, and devicesTab needs it, so the test polls
        // until it is found.
        waitUntil(() -> dashboard.findViewById(R.id.dashboard_viewpager) != null);
        return tapDevice(dashboard, devicesTab(dashboard), "Kitchen leak sensor");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void slowLeakIsShownWithTheSupportCall() throws Exception {
        Activity leak = leakScreen("warning", "slow_leak");
        assertEquals(LeakBotLeakActivity.class, leak.getClass());
        assertEquals(leak.getString(R.string.leakbot_leak_title), text(leak, R.id.title));
        assertEquals(leak.getString(R.string.leakbot_small_leak_title), text(leak, R.id.leakbot_leak_description_1));
        assertEquals(leak.getString(R.string.leakbot_small_leak_desc), text(leak, R.id.leakbot_leak_description_2));

        // Clicking call first asks for CALL_PHONE rather than dialling, so no call intent exists
        // until the permission result is delivered.
        leak.findViewById(R.id.leakbot_leak_call_button).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(leak).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric does not answer the request itself: the permission is granted on the
        // application shadow, and then the result is replayed with the same request code, so both
        // the activity's check and its result handler see a grant.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        leak.onRequestPermissionsResult(shadowOf(leak).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(leak).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01632960123", call.getDataString());
    }

    @Test
    public void fastLeakFollowsItsAttribute() throws Exception {
        Activity fast = leakScreen("danger", "fast_leak");
        assertEquals(fast.getString(R.string.leakbot_fast_leak_title), text(fast, R.id.leakbot_leak_description_1));
        assertEquals(fast.getString(R.string.leakbot_fast_leak_desc), text(fast, R.id.leakbot_leak_description_2));
        assertEquals(View.VISIBLE, fast.findViewById(R.id.leakbot_leak_call_button).getVisibility());
    }

    @Test
    public void aWarningWithoutALeakAttributeShowsNoLeakAndNoCall() throws Exception {
        // A warning status without a leak attribute falls back to the no-leak title and hides the
        // call button with INVISIBLE, not GONE.
        Activity none = leakScreen("warning", null);
        assertEquals(none.getString(R.string.leakbot_noleak_leak_title), text(none, R.id.leakbot_leak_description_1));
        assertEquals(View.INVISIBLE, none.findViewById(R.id.leakbot_leak_call_button).getVisibility());
    }

    @Test
    public void deviceSettingsOpenTheSensorsDetail() throws Exception {
        Activity leak = leakScreen("warning", "slow_leak");
        leak.findViewById(R.id.leakbot_leak_settings_button).performClick();
        Activity detail = open(shadowOf(leak).getNextStartedActivity());
        assertEquals(DeviceDetailActivity.class, detail.getClass());
        assertEquals("Kitchen leak sensor", ((MaterialEditText) detail.findViewById(R.id.device_details_name_input)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.thing_details_reconnect_wifi_button).getVisibility());
    }
}
