/*
 * End-to-end tests of the hub set-up screens, built on HubAppTest. Each test seeds the backend,
 * sets what scans find and which network the phone is on, and opens HubSetUpActivity either at its
 * first page or, as the device chooser does, straight at the connection progress. The phone's
 * network changes move the flow on: it joins the hub's access point when the app asks, and goes
 * back to HOME_WIFI after the credentials are sent. Assertions check the page shown, the status
 * text, the action bar title and the data container. Two tests swap the Rx computation scheduler
 * for a TestScheduler to reach a three-minute timeout at once, and @After undoes that.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.fragments.self_install.SelfInstallErrorFragment;
import com.brimelio.homeinsurance.fragments.self_install.StepConnectionProgressFragment;
import com.brimelio.homeinsurance.fragments.self_install.StepRegisterHubFragment;
import com.brimelio.homeinsurance.fragments.self_install.StepSetWifiFragment;
import com.brimelio.homeinsurance.fragments.self_install.StepSuccessFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HubSetUpTest extends HubAppTest {

    @After
    public void resetSchedulers() {
        // Restores the default Rx hooks; without this, a TestScheduler installed by one test would
        // keep driving computation timers in the next test.
        RxJavaHooks.reset();
    }

    /** Signs in and opens the set-up as the web app's hub event does. */
    private HubSetUpActivity openFromWebApp() {
        signIn();
        // The intent has no extras, so the activity starts at its first page, which the happy-path
        // test clicks through.
        return (HubSetUpActivity) open(new Intent(RuntimeEnvironment.getApplication(), HubSetUpActivity.class));
    }

    /** The intent the device chooser builds: straight to the connection progress. */
    private static Intent fromChooser() {
        // Carries the start page tag and the self-install type, so the activity skips the
        // introduction pages.
        return new Intent(RuntimeEnvironment.getApplication(), HubSetUpActivity.class)
                .putExtra(HubSetUpActivity.START_FRAGMENT, StepConnectionProgressFragment.TAG)
                .putExtra(HubSetUpActivity.SET_UP_TYPE, HubSetUpActivity.TYPE_HUB_SELF_INSTALL);
    }

    /** From the chooser to the hub's Wi-Fi list: the phone finds and joins the hub's network. */
    private HubSetUpActivity toWifiStep() {
        // The scan lists the hub's access point next to the home network; backend.hub must already
        // exist when this runs.
        scansFind(HOME_WIFI, backend.hub.accessPoint());
        signIn();
        HubSetUpActivity setUp = (HubSetUpActivity) open(fromChooser());
        // Answers the app's request to join a network by moving the phone onto it, which leads on
        // to the Wi-Fi step.
        phoneJoinsWhenAsked();
        waitForPage(setUp, StepSetWifiFragment.class);
        return setUp;
    }

    /** Sends the credentials; the hub's network goes (or stays, with a wrong password) and the phone goes home. */
    private void sendCredentials(HubSetUpActivity setUp, String password) {
        chooseWifi(setUp, HOME_WIFI, password);
        waitForPage(setUp, StepRegisterHubFragment.class);
        // Unlike the happy-path test, the scan here still lists the hub's access point.
        scansFind(HOME_WIFI, backend.hub.accessPoint());
        // Dropping to no network before rejoining HOME_WIFI gives the app two separate changes, as
        // a disconnect followed by a reconnect would.
        phoneOn(null);
        phoneOn(HOME_WIFI);
    }

    @Test
    public void newHubJoinsTheHomeWifiAndIsRegistered() throws Exception {
        newHomeWithHubInSetUpMode(NEW_HUB);
        scansFind(HOME_WIFI, backend.hub.accessPoint());
        HubSetUpActivity setUp = openFromWebApp();
        // The intro, install and step-one pages are passed in that order; after step one, the app
        // asks to join a network, which phoneJoinsWhenAsked answers.
        click(setUp, R.id.hub_introduction_next_button);
        click(setUp, R.id.hub_install_next);
        click(setUp, R.id.hub_step1_next);
        phoneJoinsWhenAsked();
        chooseWifi(setUp, HOME_WIFI, "elm-road-2024");
        waitForPage(setUp, StepRegisterHubFragment.class);
        // The hub has joined the home Wi-Fi and closed its access point: the phone goes home too.
        scansFind(HOME_WIFI);
        phoneOn(null);
        phoneOn(HOME_WIFI);
        waitForPage(setUp, StepSuccessFragment.class);
        // Registration stores the seeded uuid as the hub id and marks the hub connected.
        assertEquals(NEW_HUB, setUp.dataManager.getDataContainer().getHubId());
        assertTrue(setUp.dataManager.getDataContainer().isHubConnected());
    }

    @Test
    public void locationAndWifiLeftOffAreReportedWithARetry() throws Exception {
        newHomeWithHubInSetUpMode(NEW_HUB);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location services stay on while only the GPS provider is turned off.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        signIn();
        ActivityController<HubSetUpActivity> controller = Robolectric.buildActivity(HubSetUpActivity.class, fromChooser()).setup();
        HubSetUpActivity setUp = controller.get();
        // Confirming the prompt, then pausing and resuming, plays the user leaving for the
        // settings and coming back with GPS still off, which brings up the location error text.
        assertEquals(setUp.getString(R.string.hub_set_up_location_enable_title), dialogTitle(true));
        controller.pause().resume();
        assertEquals(setUp.getString(R.string.hub_set_up_error_register_api_problem_location), shownText(setUp, R.id.hub_step2_log));

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // GPS is now on and Wi-Fi is off, so the retry is expected to stop at the Wi-Fi prompt
        // instead.
        wifi().setWifiEnabled(false);
        click(setUp, R.id.hub_step2_try_again_button);
        // Try again starts a fresh activity aimed at the connection progress. The test builds that
        // activity itself from this intent, so the check below reads controller.get() and not the
        // old setUp.
        Intent retry = shadowOf(setUp).getNextStartedActivity();
        assertEquals(StepConnectionProgressFragment.TAG, retry.getStringExtra(HubSetUpActivity.START_FRAGMENT));
        controller = Robolectric.buildActivity(HubSetUpActivity.class, retry).setup();
        assertEquals(setUp.getString(R.string.hub_set_up_wifi_enable_title), dialogTitle(true));
        controller.pause().resume();
        assertEquals(setUp.getString(R.string.hub_set_up_error_register_api_problem_wifi), shownText(controller.get(), R.id.hub_step2_log));
    }

    @Test
    public void leavingBeforeAHubAnswersStopsLookingForIt() throws Exception {
        newHomeWithHubInSetUpMode(NEW_HUB);
        phoneOn(HOME_WIFI);
        scansFind(HOME_WIFI);
        signIn();
        ActivityController<HubSetUpActivity> controller = Robolectric.buildActivity(HubSetUpActivity.class, fromChooser()).setup();
        // The scan has no hub access point, so after five seconds the app is still searching when
        // the activity is torn down.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The search broadcast to the hubs every second; none of it is left to run.
        Duration next = shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime();
        // Passes when nothing is queued (zero) or when the next task is more than two seconds
        // ahead, so a one-second repeating send left running would fail it. For example, at uptime
        // 20000 ms a task at 21000 ms is not above 22000 ms, and the check fails.
        assertTrue(next.isZero() || next.toMillis() > SystemClock.uptimeMillis() + 2000);
    }

    @Test
    public void leavingTheHubsNetworkBeforeTheCredentialsEndsTheSetUp() throws Exception {
        newHomeWithHubInSetUpMode(NEW_HUB);
        HubSetUpActivity setUp = toWifiStep();
        // The phone goes back to HOME_WIFI while still on the Wi-Fi step, before any credentials
        // have been sent.
        phoneOn(HOME_WIFI);
        waitForPage(setUp, SelfInstallErrorFragment.class);
        assertEquals(setUp.getString(R.string.hub_set_up_error_register_api_problem_with_keep_connection), shownText(setUp, R.id.hub_step2_log));
        click(setUp, R.id.hub_step2_try_again_button);
        // Try again finishes this activity and starts a new one at the connection progress.
        assertTrue(setUp.isFinishing());
        assertEquals(StepConnectionProgressFragment.TAG, shadowOf(setUp).getNextStartedActivity().getStringExtra(HubSetUpActivity.START_FRAGMENT));
    }

    @Test
    public void hubAlreadyRegisteredElsewhereIsNotRegisteredAgain() throws Exception {
        // Same seed as newHomeWithHubInSetUpMode, plus a second home (id 2) and a hub thing (id
        // 40) that has the new uuid in that home, so the uuid already belongs to another home.
        restartBackend(seed -> {
            seed.add("things", new JsonArray());
            seed.add("thing_states", new JsonArray());
            seed.getAsJsonObject("hub_device").addProperty("uuid", NEW_HUB);
            seed.getAsJsonObject("hub_device").remove("wifi");
            JsonObject otherHome = new JsonObject();
            otherHome.addProperty("id", 2);
            otherHome.addProperty("pusher_channel", "private-home-2");
            seed.getAsJsonArray("homes").add(otherHome);
            JsonObject elsewhere = new JsonObject();
            elsewhere.addProperty("id", 40);
            elsewhere.addProperty("uuid", NEW_HUB);
            elsewhere.addProperty("home_id", 2);
            elsewhere.addProperty("generic_type", "hub");
            seed.getAsJsonArray("things").add(elsewhere);
        });
        // Repeated after the restart for the reseeded backend.hub, as newHomeWithHubInSetUpMode
        // does.
        phoneOn(HOME_WIFI);
        HubSetUpActivity setUp = toWifiStep();
        sendCredentials(setUp, "elm-road-2024");
        // waitFor is used instead of assertEquals because the register error only arrives after
        // round trips to the backend.
        waitFor(() -> setUp.getString(R.string.hub_set_up_error_register_api_problem_with_register).equals(shownText(setUp, R.id.hub_step2_log)));
        assertEquals(setUp.getString(R.string.hub_set_up_failed_connection), setUp.getSupportActionBar().getTitle().toString());
        // A non-empty result means the retry button is both visible and labelled.
        assertTrue(shownText(setUp, R.id.hub_step2_try_again_button).length() > 0);
    }

    @Test
    public void wrongPasswordIsNoticedByTheHubsNetworkStayingUp() throws Exception {
        newHomeWithHubInSetUpMode(NEW_HUB);
        HubSetUpActivity setUp = toWifiStep();
        sendCredentials(setUp, "not-the-password");
        waitFor(() -> shownText(setUp, R.id.hub_step2_log).equals(setUp.getString(R.string.hub_set_up_error_register_api_problem_with_wifi_credentials)));
        assertTrue(shownText(setUp, R.id.hub_step2_try_again_button).length() > 0);
    }

    @Test
    public void hubThatNeverComesOnlineTimesOut() throws Exception {
        newHomeWithHubInSetUpMode(NEW_HUB);
        TestScheduler clock = new TestScheduler();
        // Every use of the computation scheduler in RxJava now gets this scheduler, whose time
        // moves only on advanceTimeBy.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
        HubSetUpActivity setUp = toWifiStep();
        // chooseWifi is called directly instead of sendCredentials, because the later scan here
        // must not list the hub's access point.
        chooseWifi(setUp, HOME_WIFI, "not-the-password");
        waitForPage(setUp, StepRegisterHubFragment.class);
        // The phone goes home out of reach of the hub, whose network it no longer finds.
        scansFind(HOME_WIFI);
        phoneOn(null);
        phoneOn(HOME_WIFI);
        // Waiting for the registering status first makes sure the flow has reached that state
        // before the clock jumps; time advanced too early would pass no timer scheduled after it.
        waitFor(() -> shownText(setUp, R.id.hub_step2_log).equals(setUp.getString(R.string.hub_set_up_step2_status_registering)));
        // Three minutes on the test clock pass at once, and the timeout error is then expected.
        clock.advanceTimeBy(3, TimeUnit.MINUTES);
        waitFor(() -> shownText(setUp, R.id.hub_step2_log).equals(setUp.getString(R.string.hub_set_up_error_register_api_problem_pusher_timeout)));
        assertFalse(setUp.dataManager.getDataContainer().isHubConnected());
    }
}
