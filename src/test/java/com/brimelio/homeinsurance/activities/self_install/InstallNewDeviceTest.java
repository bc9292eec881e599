/*
 * Tests of the screen that hosts the device-install web page in a WebView and the JavaScript
 * objects it exposes to that page. Each test opens the activity signed in, takes an exposed object
 * through ShadowWebView.getJavascriptInterface and calls it as the page would. It then checks the
 * started intent, the action bar title, back handling, the Wi-Fi configurations or the page
 * reloads. The get and testMode helpers ask the backend over HTTP with the signed-in token, so a
 * test can see the home switch into test mode while the screen is open and back out once it is
 * destroyed.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.webkit.WebView;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.managers.device_install.JavaScriptEvents;
import com.brimelio.homeinsurance.managers.device_install.JavaScriptExposedNetwork;
import com.brimelio.homeinsurance.managers.device_install.JavaScriptExposedUser;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.intercom.android.sdk.IntercomMessengerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InstallNewDeviceTest extends AppTest {

    /** Signs in and opens the web app as the dashboard's plus button does. */
    private static InstallNewDeviceActivity openFromDashboard() {
        // setup() has already created, started and resumed the activity.
        return controller().get();
    }

    private static ActivityController<InstallNewDeviceActivity> controller() {
        // Signing in comes first, so the activity finds a token when it is built.
        signIn();
        return Robolectric.buildActivity(InstallNewDeviceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), InstallNewDeviceActivity.class)).setup();
    }

    static WebView webView(InstallNewDeviceActivity install) {
        return install.findViewById(R.id.new_device_web_view);
    }

    /** The object the page reaches under the given name. */
    @SuppressWarnings("unchecked")
    static <T> T bridge(InstallNewDeviceActivity install, String name) {
        // Unchecked: T is whatever type the caller assigns to, and a wrong type shows up there as
        // a ClassCastException.
        return (T) ((ShadowWebView) shadowOf(webView(install))).getJavascriptInterface(name);
    }

    static JsonObject get(BaseActivity screen, String setting, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + setting + path).openConnection();
        // Uses the same bearer token the app holds, so the request acts as the signed-in user.
        connection.setRequestProperty("Authorization", "Bearer " + screen.dataManager.getTokenManger().getAccessToken());
        // A non-2xx status makes getInputStream throw IOException; the connection is closed in
        // finally either way.
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
    }

    /** Whether the backend holds the home in test mode. */
    static boolean testMode(BaseActivity screen, String setting) {
        try {
            JsonObject home = get(screen, setting, "/api/customer_app/homes/1");
            // A missing test_mode field reads as false.
            return home.has("test_mode") && home.get("test_mode").getAsBoolean();
        } catch (IOException e) {
            // IOException becomes an AssertionError, so a failed request fails the test and the
            // condition lambda needs no throws clause.
            throw new AssertionError(e);
        }
    }

    private static String title(InstallNewDeviceActivity install) {
        // String.valueOf turns a null title into "null", so the comparisons never meet a null.
        return String.valueOf(install.getSupportActionBar().getTitle());
    }

    // Add a device through the web app

    @Test
    public void webAppRunsInTestModeWithTheUserAndItsEventsOpenTheInstalls() throws Exception {
        ActivityController<InstallNewDeviceActivity> controller = controller();
        InstallNewDeviceActivity install = controller.get();
        // Polled, because the home switches into test mode over the network after the screen
        // opens.
        waitUntil(() -> testMode(install, backend.setting()));
        assertEquals(KeyUtils.getDeviceInstallURL(), shadowOf(webView(install)).getLastLoadedUrl());
        assertTrue(webView(install).getSettings().getJavaScriptEnabled());

        JavaScriptExposedUser user = bridge(install, "JavaScriptExposedUser");
        // getExposedModel returns JSON text; it carries the current token and the home id 1 as a
        // string.
        JsonObject model = new JsonParser().parse(user.getExposedModel()).getAsJsonObject();
        assertEquals(install.dataManager.getTokenManger().getAccessToken(), model.get("authToken").getAsString());
        assertEquals("1", model.get("currentHomeId").getAsString());

        JavaScriptEvents events = bridge(install, "JavaScriptEvents");
        // The garage event starts the device-install activity with its type in an extra, in the
        // same way the flood and battery events do below.
        events.startRoostGarageSensorInstall();
        Intent roost = shadowOf(install).getNextStartedActivity();
        assertEquals(RoostDeviceInstallActivity.class.getName(), roost.getComponent().getClassName());
        assertEquals("roost.garage", roost.getStringExtra("roost.type"));

        events.onAppClose();
        assertTrue(install.isFinishing());
        // After destroy, test mode is expected to go back off; this is polled again because it
        // needs a request.
        controller.destroy();
        waitUntil(() -> !testMode(install, backend.setting()));
    }

    @Test
    public void eachInstallEventOpensItsScreen() {
        InstallNewDeviceActivity install = openFromDashboard();
        JavaScriptEvents events = bridge(install, "JavaScriptEvents");
        events.startHubInstall();
        // getNextStartedActivity takes the started intents off in order, so each check reads the
        // intent its own event started.
        assertEquals(HubSetUpActivity.class.getName(), shadowOf(install).getNextStartedActivity().getComponent().getClassName());
        events.startSmartCamInstall();
        assertEquals(CameraInstallActivity.class.getName(), shadowOf(install).getNextStartedActivity().getComponent().getClassName());
        events.startLeakbotInstall();
        // The class is named by a string here, because it is not imported.
        assertEquals("com.brimelio.homeinsurance.activities.self_install.leakbot.LeakBotInstallActivity",
                shadowOf(install).getNextStartedActivity().getComponent().getClassName());
        events.startRoostFloodSensorInstall();
        assertEquals("roost.water", shadowOf(install).getNextStartedActivity().getStringExtra("roost.type"));
        events.startRoostSmartBatteryInstall();
        assertEquals("roost.battery.smoke", shadowOf(install).getNextStartedActivity().getStringExtra("roost.type"));
        // None of the install events closes this screen.
        assertFalse(install.isFinishing());
    }

    @Test
    public void headerEventSetsTheTitleAndWhatBackDoes() {
        InstallNewDeviceActivity install = openFromDashboard();
        JavaScriptEvents events = bridge(install, "JavaScriptEvents");
        // With history to go back to, a back press can reach the WebView's goBack.
        shadowOf(webView(install)).setCanGoBack(true);

        // The second argument decides what back does, as the three cases show: 1 goes back in the
        // page, 0 ignores the press and 2 closes the screen.
        events.onHeaderChange("Motion sensor", 1);
        waitUntil(() -> "Motion sensor".equals(title(install)));
        install.onBackPressed();
        assertEquals(1, shadowOf(webView(install)).getGoBackInvocations());
        assertFalse(install.isFinishing());

        events.onHeaderChange("Pairing", 0);
        waitUntil(() -> "Pairing".equals(title(install)));
        install.onBackPressed();
        // The count is still 1 after the second press: with 0, goBack does not run and the
        // activity does not finish.
        assertEquals(1, shadowOf(webView(install)).getGoBackInvocations());
        assertFalse(install.isFinishing());

        events.onHeaderChange("Done", 2);
        waitUntil(() -> "Done".equals(title(install)));
        install.onBackPressed();
        assertTrue(install.isFinishing());
    }

    @Test
    public void chatEventAndChatActionOpenTheSupportChat() {
        InstallNewDeviceActivity install = openFromDashboard();
        JavaScriptEvents events = bridge(install, "JavaScriptEvents");
        events.onSupportChatOpen();
        assertEquals(IntercomMessengerActivity.class.getName(), shadowOf(install).getNextStartedActivity().getComponent().getClassName());
        // The menu's chat item starts the same activity as the page's event.
        shadowOf(install).clickMenuItem(R.id.action_chat);
        assertEquals(IntercomMessengerActivity.class.getName(), shadowOf(install).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void networkBridgeNamesTheWifiAndJoinsTheOneThePageGives() {
        InstallNewDeviceActivity install = openFromDashboard();
        JavaScriptExposedNetwork network = bridge(install, "JavaScriptExposedNetwork");
        WifiManager wifi = (WifiManager) install.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo current = ShadowWifiInfo.newInstance();
        shadowOf(current).setSSID("\"Home wifi\"");
        shadowOf(current).setBSSID("02:11:22:33:44:55");
        shadowOf(wifi).setConnectionInfo(current);
        // The quotes around the SSID are removed before it is handed to the page.
        assertEquals("Home wifi", network.getCurrentWirelessNetworkName());

        assertTrue(network.connectToWirelessNetwork("Garden shed", "s3cret-pass"));
        // The name and password the page gives are stored in quotes, as WifiConfiguration expects.
        WifiConfiguration added = wifi.getConfiguredNetworks().get(0);
        assertEquals("\"Garden shed\"", added.SSID);
        assertEquals("\"s3cret-pass\"", added.preSharedKey);
        assertEquals(1, wifi.getConfiguredNetworks().size());
        // A second call with the same network still reports success and adds no duplicate
        // configuration.
        assertTrue(network.connectToWirelessNetwork("Garden shed", "s3cret-pass"));
        assertEquals(1, wifi.getConfiguredNetworks().size());
    }

    @Test
    public void firstUserCallOfThePageReloadsItWithTheBridgeOnceThenClearsTheHistory() {
        InstallNewDeviceActivity install = openFromDashboard();
        ShadowWebView web = (ShadowWebView) shadowOf(webView(install));
        Object firstUser = bridge(install, "JavaScriptExposedUser");
        // A request for /api/user triggers the reload: the first time, the user object is replaced
        // and the install URL is loaded again, with the history not cleared.
        web.getWebViewClient().onLoadResource(webView(install), KeyUtils.getDeviceInstallURL() + "/api/user");
        assertNotSame(firstUser, bridge(install, "JavaScriptExposedUser"));
        assertEquals(KeyUtils.getDeviceInstallURL(), web.getLastLoadedUrl());
        assertFalse(web.wasClearHistoryCalled());

        Object secondUser = bridge(install, "JavaScriptExposedUser");
        web.getWebViewClient().onLoadResource(webView(install), KeyUtils.getDeviceInstallURL() + "/api/user");
        // The second such request keeps the current object and clears the history instead.
        assertSame(secondUser, bridge(install, "JavaScriptExposedUser"));
        assertTrue(web.wasClearHistoryCalled());
    }
}
