/*
 * Tests of changing the hub's home Wi-Fi from the network status screen, built on HubAppTest. The
 * intent that the Wi-Fi button starts decides the route. When the seeded hub state says offline,
 * it opens HubSetUpActivity in change-Wi-Fi mode and the phone joins the hub's access point. When
 * the state says connected, it opens HubUpdateWiFiCredentialsActivity, which sends the choice
 * after a confirmation dialog. Tests reseed the hub's device and state, follow the route and check
 * the finish, the error text and the stored SSID; the TestScheduler hook is reset in @After.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.content.Intent;
import android.os.Looper;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.activities.settings.NetworkStatusActivity;
import com.brimelio.homeinsurance.fragments.self_install.StepChangeWifiFragment;
import com.brimelio.homeinsurance.fragments.self_install.StepRegisterHubFragment;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HubWifiChangeTest extends HubAppTest {

    @After
    public void resetSchedulers() {
        // Removes the TestScheduler hook so that it does not carry into later tests.
        RxJavaHooks.reset();
    }

    /** Signs in, opens the network status as the settings do and taps its Wi-Fi button. */
    private Intent tapChangeWifi() {
        signIn();
        NetworkStatusActivity status = (NetworkStatusActivity) open(new Intent(RuntimeEnvironment.getApplication(), NetworkStatusActivity.class));
        // The button's result is returned as the next started intent instead of being opened here,
        // so callers can check which screen it targets.
        status.findViewById(R.id.settings_network_status_wifi_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(status).getNextStartedActivity();
    }

    /** The seed's hub: its device leaves the home Wi-Fi (set-up mode) while its state says connected or not. */
    private void restartWithHubOffTheNetwork(String connected) throws Exception {
        restartBackend(seed -> {
            // Only the first thing_states entry is searched; every attribute in it with id
            // connected gets the given value, which is passed as a string such as "false".
            seed.getAsJsonObject("hub_device").remove("wifi");
            for (JsonElement attribute : seed.getAsJsonArray("thing_states").get(0).getAsJsonObject().getAsJsonArray("attributes")) {
                if ("connected".equals(attribute.getAsJsonObject().get("id").getAsString())) {
                    attribute.getAsJsonObject().addProperty("value", connected);
                }
            }
        });
        // Repeated after the restart for the reseeded backend.hub.
        phoneOn(HOME_WIFI);
    }

    private HubUpdateWiFiCredentialsActivity sendThroughTheService(String ssid, String password) {
        Intent intent = tapChangeWifi();
        // Fails at once if the button chose the other route.
        assertEquals(HubUpdateWiFiCredentialsActivity.class.getName(), intent.getComponent().getClassName());
        HubUpdateWiFiCredentialsActivity update = (HubUpdateWiFiCredentialsActivity) open(intent);
        chooseWifi(update, ssid, password);
        // Sending ends in a confirmation dialog, and its positive button is pressed here.
        assertEquals(update.getString(R.string.hub_set_up_step3_change_wifi_popup_title), dialogTitle(true));
        return update;
    }

    @Test
    public void offlineHubGetsTheNewWifiOverItsOwnNetwork() throws Exception {
        restartWithHubOffTheNetwork("false");
        scansFind(HOME_WIFI, backend.hub.accessPoint());
        Intent intent = tapChangeWifi();
        // With the state offline, the button picks the hub's own network; -1 is the default
        // returned when the type extra is absent.
        assertEquals(HubSetUpActivity.TYPE_CHANGE_WIFI_PASSWORD, intent.getIntExtra(HubSetUpActivity.SET_UP_TYPE, -1));
        HubSetUpActivity setUp = (HubSetUpActivity) open(intent);
        phoneJoinsWhenAsked();
        chooseWifi(setUp, HOME_WIFI, "elm-road-2024");
        waitForPage(setUp, StepRegisterHubFragment.class);
        scansFind(HOME_WIFI);
        phoneOn(null);
        phoneOn(HOME_WIFI);
        // This route ends by finishing the activity, after which the SSID that was sent is the one
        // stored.
        waitFor(setUp::isFinishing);
        assertTrue(setUp.dataManager.getDataContainer().isHubConnected());
        assertEquals(HOME_WIFI, setUp.dataManager.getDataContainer().getWifiHubSSID());
    }

    @Test
    public void onlineHubGetsTheNewWifiThroughTheService() {
        // With the default seed the hub counts as online, so the service route is taken.
        HubUpdateWiFiCredentialsActivity update = sendThroughTheService("Number14", "fourteen-14");
        waitFor(update::isFinishing);
        assertEquals("Number14", update.dataManager.getDataContainer().getWifiHubSSID());
    }

    @Test
    public void serviceRefusingTheCommandShowsTheErrorWithARetry() throws Exception {
        // The state says connected although the device has no wifi entry, and the flow ends in the
        // timeout error.
        restartWithHubOffTheNetwork("true");
        HubUpdateWiFiCredentialsActivity update = sendThroughTheService("Number14", "fourteen-14");
        waitFor(() -> update.getString(R.string.hub_set_up_error_register_api_problem_pusher_timeout).equals(shownText(update, R.id.hub_step2_log)));
        click(update, R.id.hub_step2_try_again_button);
        // Here, try again only closes the screen.
        assertTrue(update.isFinishing());
    }

    @Test
    public void hubStayingOnItsNetworkTimesOut() {
        TestScheduler clock = new TestScheduler();
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        HubUpdateWiFiCredentialsActivity update = sendThroughTheService("Number14", "not-the-password");
        waitForPage(update, StepChangeWifiFragment.class);
        // Three minutes of test time pass without any real delay.
        clock.advanceTimeBy(3, TimeUnit.MINUTES);
        waitFor(() -> update.getString(R.string.hub_set_up_error_register_api_problem_pusher_timeout).equals(shownText(update, R.id.hub_step2_log)));
        // The stored SSID stays HOME_WIFI and is not replaced by Number14.
        assertEquals(HOME_WIFI, update.dataManager.getDataContainer().getWifiHubSSID());
    }
}
