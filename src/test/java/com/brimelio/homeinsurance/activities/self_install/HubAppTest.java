/*
 * Shared base for the hub set-up tests: it puts the phone in a known state and drives the app's
 * screens. A @Before step grants the location permissions, turns location and GPS on and puts the
 * phone on HOME_WIFI. Tests then reseed the backend, choose what Wi-Fi scans find and move the
 * phone between networks with phoneOn, which also tells backend.hub and fires Android's network
 * broadcasts. Screen helpers take the newest fragment as the current page, and most of them idle
 * the main looper so posted work has run before a test reads the screen. waitFor moves the looper
 * clock on in 500 ms steps until a condition holds.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aviva.connectedhome.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.fragments.self_install.StepSetWifiFragment;
import com.google.gson.JsonArray;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part of a hub set-up, as the phone would play it: its Wi-Fi (the networks a scan
 * finds, the network it is on), location and permissions, set through Robolectric. The hub is
 * the hub stand-in, which hears the phone only on the hub's own network.
 */
public abstract class HubAppTest extends AppTest {

    /**
     * The network the phone starts on, and the one the Wi-Fi step picks in most tests.
     */
    protected static final String HOME_WIFI = "ElmRoadWiFi";
    /**
     * Uuid that newHomeWithHubInSetUpMode seeds into hub_device; tests compare it with the hub id
     * the app stores after registration.
     */
    protected static final String NEW_HUB = "5d2e8c41-0007-4b7a-8c11-000000000007";

    @Before
    public void phoneAtHome() {
        // Location permissions, location services and the GPS provider all start on, so set-up
        // meets no location prompt unless a test turns GPS off again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager location = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // This can run before backend.hub exists, which is why phoneOn checks it for null.
        phoneOn(HOME_WIFI);
    }

    /** A home without devices whose new hub, in set-up mode, has the given uuid. */
    protected void newHomeWithHubInSetUpMode(String uuid) throws Exception {
        // Seed edits: no things and no thing states, and the hub device carries the given uuid and
        // has no wifi entry.
        restartBackend(seed -> {
            seed.add("things", new JsonArray());
            seed.add("thing_states", new JsonArray());
            seed.getAsJsonObject("hub_device").addProperty("uuid", uuid);
            seed.getAsJsonObject("hub_device").remove("wifi");
        });
        // Repeated after the restart so that backend.hub, as it stands after the reseed, is also
        // told the phone's network.
        phoneOn(HOME_WIFI);
    }

    protected static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    /** The phone joins the named network (null: none) and says so, as Android does. */
    protected void phoneOn(String ssid) {
        Context app = RuntimeEnvironment.getApplication();
        WifiInfo info = ShadowWifiInfo.newInstance();
        // Android reports a joined SSID wrapped in double quotes, and its unknown-ssid marker when
        // there is none; phoneJoinsWhenAsked strips these quotes again.
        shadowOf(info).setSSID(ssid == null ? "<unknown ssid>" : "\"" + ssid + "\"");
        // The BSSID is derived from the name, so the same network always gets the same one.
        // hashCode % 10 lies in -9..9 and abs turns it into one digit, so a remainder of -3 gives
        // an address ending in 03; only the no-network case gets the all-zero address.
        shadowOf(info).setBSSID(ssid == null ? "00:00:00:00:00:00" : "02:00:00:00:00:0" + Math.abs(ssid.hashCode() % 10));
        shadowOf(wifi()).setConnectionInfo(info);
        // The state is set both as the detailed state and as the coarse state, so either query
        // gives the same answer.
        NetworkInfo network = ShadowNetworkInfo.newInstance(ssid == null ? NetworkInfo.DetailedState.DISCONNECTED : NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, ssid == null ? NetworkInfo.State.DISCONNECTED : NetworkInfo.State.CONNECTED);
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, network);
        // The same NetworkInfo is also registered as a Network with id 1, so code that walks the
        // connectivity manager's networks sees it as well.
        shadowOf(connectivity).addNetwork(ShadowNetwork.newInstance(1), network);
        // backend.hub is null until a backend with a hub exists; when it is there, it is passed
        // the new network so it stays in step with the phone.
        if (backend.hub != null) {
            backend.hub.phoneOn(ssid);
        }
        // These are the two broadcasts that app receivers get when Android changes network; idling
        // the main looper afterwards delivers them before phoneOn returns.
        app.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What a Wi-Fi scan finds from now on: the home networks, and the hub's access point while it is open. */
    protected void scansFind(String... ssids) {
        List<ScanResult> results = new ArrayList<>();
        for (String ssid : ssids) {
            // Null names are dropped and take no index.
            if (ssid != null) {
                // Each BSSID uses the count of results added so far, so the entries differ: two
                // names give 02:00:00:00:01:00 and 02:00:00:00:01:01. Every result reports -50 dBm
                // on 2412 MHz.
                results.add(ShadowScanResult.newInstance(ssid, "02:00:00:00:01:0" + results.size(), "", -50, 2412));
            }
        }
        // Replaces the whole earlier scan list, which then stays until the next call.
        shadowOf(wifi()).setScanResults(results);
    }

    /** Waits until the app asks to join a network, and joins it. */
    protected void phoneJoinsWhenAsked() {
        // getLastEnabledNetwork stays null until the app calls enableNetwork; its first value is
        // the network id.
        waitFor(() -> shadowOf(wifi()).getLastEnabledNetwork() != null);
        int networkId = shadowOf(wifi()).getLastEnabledNetwork().first;
        // The stored configuration keeps the SSID in quotes; they are removed here because phoneOn
        // adds them again.
        phoneOn(shadowOf(wifi()).getWifiConfiguration(networkId).SSID.replace("\"", ""));
    }

    /** Runs the main looper, with its clock moving on, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        // A 30-second wall-clock limit. Looper time is separate and moves 500 ms on each pass, so
        // app timers much longer than 30 s can still fire inside it.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            try {
                // The short sleep lets other threads, such as the backend's, answer before the
                // condition is checked again; on interrupt the flag is restored and the waiting
                // goes on.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    protected static Fragment page(AppCompatActivity activity) {
        // Idling first commits any pending fragment transactions, so the last fragment in the list
        // is the page now on screen; the result is null while no fragment has been added.
        shadowOf(Looper.getMainLooper()).idle();
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        return fragments.isEmpty() ? null : fragments.get(fragments.size() - 1);
    }

    protected static void waitForPage(AppCompatActivity activity, Class<? extends Fragment> type) {
        // isInstance also accepts subclasses of the given type.
        waitFor(() -> type.isInstance(page(activity)));
    }

    protected static void click(AppCompatActivity activity, int id) {
        // The id is looked up only in the current page's view, not in the whole activity; idling
        // afterwards runs the work the click posts.
        page(activity).getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String shownText(AppCompatActivity activity, int id) {
        TextView view = page(activity).getView().findViewById(id);
        // A hidden or gone view reads as an empty string, so a check of length() > 0 proves the
        // view is both visible and has text.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** On the Wi-Fi step: picks the network in the chooser and types the password. */
    protected static void chooseWifi(AppCompatActivity activity, String ssid, String password) {
        waitForPage(activity, StepSetWifiFragment.class);
        // Tapping the SSID field opens the chooser list on the same page.
        click(activity, R.id.hub_step3_ssid);
        RecyclerView list = page(activity).getView().findViewById(R.id.wifi_chooser_list);
        // A RecyclerView creates its rows only during layout, so it is measured and laid out at a
        // fixed 1080 x 1920 before its children are read; without this, getChildCount would be 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = null;
        // Only the rows laid out in that area are searched, and when several rows have the same
        // name the last one is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (ssid.equals(((TextView) list.getChildAt(i).findViewById(R.id.wifi_network_name)).getText().toString())) {
                row = list.getChildAt(i);
            }
        }
        assertNotNull(ssid + " is listed", row);
        row.performClick();
        // The password is typed only after the row's click has been processed; the next button
        // then sends the choice.
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialEditText) page(activity).getView().findViewById(R.id.hub_step3_wifi_password)).setText(password);
        click(activity, R.id.hub_step3_next);
    }

    /** The title of the dialog on screen; clicks its positive button when asked. */
    protected static String dialogTitle(boolean confirm) {
        shadowOf(Looper.getMainLooper()).idle();
        // getLatestDialog gives the most recently shown dialog, which is cast to MaterialDialog
        // here.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        // The title is read before the click, because the click may close the dialog.
        String title = dialog.getTitleView().getText().toString();
        if (confirm) {
            dialog.getActionButton(DialogAction.POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return title;
    }
}
