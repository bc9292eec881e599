/*
 * Tests the settings tab reached through the last tab of the dashboard: rows that open screens,
 * the news consent switch that follows the server, logout, and hiding the network row for older
 * hub firmware. openSettings stores the dashboard and the settings fragment's root view in fields
 * that every helper reads, so each test must call it first. Server state is checked through
 * backendUser, or through AppTest's status, using the token the app holds.
 */
package com.brimelio.homeinsurance.fragments.menu;

import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.View;

import com.aviva.connectedhome.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.activities.settings.AboutActivity;
import com.brimelio.homeinsurance.activities.settings.NetworkStatusActivity;
import com.brimelio.homeinsurance.activities.settings.SoftwareLicenseActivity;
import com.brimelio.homeinsurance.activities.start.SplashViewActivity;
import com.brimelio.homeinsurance.ui.tab_bar.TabBar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends AppTest {

    /**
     * Both stay null until openSettings runs; JUnit creates a new instance for each test, so they
     * are set again every time.
     */
    private DashboardActivity dashboard;
    private View settings;

    /** Signs in, and on the dashboard taps the last tab: settings. */
    private void openSettings() {
        dashboard = (DashboardActivity) open(signIn());
        TabBar tabBar = dashboard.findViewById(R.id.dashboard_tab_bar);
        // Takes the tab bar's last child, whatever the number of tabs.
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Idling before the lookup lets the tab switch commit the fragment; getView then returns
        // the fragment's root view.
        settings = dashboard.getSupportFragmentManager().findFragmentByTag(SettingsFragment.TAG).getView();
    }

    private String clickAndGetStartedScreen(int id) {
        settings.findViewById(id).performClick();
        // Pops the next started intent, so this throws NullPointerException if the click opened
        // nothing.
        return shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName();
    }

    private boolean shown(int id) {
        return settings.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private JsonObject backendUser() throws Exception {
        // Reads the user as the server holds it now, sending the app's current access token as a
        // Bearer header.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + "/api/user").openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + dashboard.dataManager.getTokenManger().getAccessToken());
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    private static MaterialDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null, not a cast failure, when the latest dialog is missing or is not a
        // MaterialDialog, so waitUntil can poll on it.
        return ShadowDialog.getLatestDialog() instanceof MaterialDialog ? (MaterialDialog) ShadowDialog.getLatestDialog() : null;
    }

    @Test
    public void rowsOpenTheirScreens() {
        openSettings();
        assertTrue(shown(R.id.geo_fence_section));
        assertTrue(shown(R.id.network_status_section));
        assertEquals(NetworkStatusActivity.class.getName(), clickAndGetStartedScreen(R.id.settings_network_status));
        assertEquals(AboutActivity.class.getName(), clickAndGetStartedScreen(R.id.settings_about));
        assertEquals(SoftwareLicenseActivity.class.getName(), clickAndGetStartedScreen(R.id.settings_software));
    }

    @Test
    public void newsRowSendsTheFlippedConsentAndTheSwitchFollowsTheServer() throws Exception {
        openSettings();
        // This variant hides the news section; its row is still wired.
        assertFalse(shown(R.id.settings_news_information_contents));
        SwitchCompat newsSwitch = settings.findViewById(R.id.news_and_information_switch);
        assertFalse(newsSwitch.isChecked());
        // The click sends the opposite of the current consent. The switch turns on only once the
        // server's reply arrives, which waitUntil waits for, and the server then reports consent
        // as true.
        settings.findViewById(R.id.settings_news_and_information).performClick();
        waitUntil(newsSwitch::isChecked);
        assertTrue(backendUser().get("marketing_consent").getAsBoolean());
    }

    @Test
    public void newsConsentFailureShowsTheErrorAndKeepsTheSwitch() {
        openSettings();
        // Stopping the backend makes the consent request fail.
        backend.stop();
        settings.findViewById(R.id.settings_news_and_information).performClick();
        waitUntil(() -> dialog() != null);
        assertEquals(dashboard.getString(R.string.general_error_message), dialog().getContentView().getText().toString());
        // The switch stays off because it only follows a successful reply.
        assertFalse(((SwitchCompat) settings.findViewById(R.id.news_and_information_switch)).isChecked());
    }

    @Test
    public void logOutAsksFirstThenSignsOut() throws Exception {
        openSettings();
        // The token is read before logout because the app clears it afterwards, and the end of the
        // test checks that the server rejects it.
        String token = dashboard.dataManager.getTokenManger().getAccessToken();
        settings.findViewById(R.id.settings_logout).performClick();
        assertEquals(dashboard.getString(R.string.my_profile_logout_confirmation_message), dialog().getContentView().getText().toString());
        // Cancelling the confirmation leaves the token saved.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(dashboard.dataManager.getTokenManger().isSavedToken());

        settings.findViewById(R.id.settings_logout).performClick();
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming finishes the dashboard and starts the splash screen. The server may reject
        // the old token only after the app has moved on, so the 401 check polls.
        waitUntil(dashboard::isFinishing);
        assertEquals(SplashViewActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        assertFalse(dashboard.dataManager.getTokenManger().isSavedToken());
        waitUntil(() -> {
            try {
                return status("/api/user", token) == 401;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void networkRowIsHiddenForHubFirmwareBefore0243() throws Exception {
        restartBackend(seed -> {
            // Only the first thing state in the seed is searched, and the firmware attribute's
            // value is itself JSON text holding the version.
            for (JsonElement attribute : seed.getAsJsonArray("thing_states").get(0).getAsJsonObject().getAsJsonArray("attributes")) {
                if (attribute.getAsJsonObject().get("id").getAsString().equals("firmware")) {
                    attribute.getAsJsonObject().addProperty("value", "{\"version\":\"0.2.42\"}");
                }
            }
        });
        openSettings();
        // With that firmware version the network section is hidden, while other rows such as About
        // still show.
        assertFalse(shown(R.id.network_status_section));
        assertTrue(shown(R.id.settings_about));
    }
}
