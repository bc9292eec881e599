/*
 * Drives the retail app's first-home step end to end under Robolectric: a user is seeded in the
 * backend, signs in through the login screen, fills in the address form, reaches the map and
 * confirms a position, and the tests then read the homes back from the backend over HTTP.
 * Geocoding is answered by a shadow from a static list of addresses. The map's camera is a pair of
 * dynamic proxies sharing the camera field: the factory proxy builds a CameraPosition, and the map
 * proxy stores it on moveCamera and returns it on getCameraPosition. A test pans the map by
 * assigning camera before pressing confirm.
 */
package com.brimelio.homeinsurance.fragments.retailapp;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.account.LoginActivity;
import com.brimelio.homeinsurance.activities.dashboards.RetailAppLoginActivity;
import com.brimelio.homeinsurance.activities.start.SplashViewActivity;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RetailFirstHomeTest.GeocoderService.class)
public class RetailFirstHomeTest extends AppTest {

    /** The device's geocoding service: the places it knows. */
    @Implements(Geocoder.class)
    public static class GeocoderService {
        /**
         * Static because Robolectric, not the test, creates the shadow instance; mapHost clears
         * and refills it before each test so addresses do not carry over between tests.
         */
        static final List<Address> KNOWN = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocationName(String locationName, int maxResults) {
            List<Address> found = new ArrayList<>();
            for (Address address : KNOWN) {
                if (locationName.startsWith(address.getPostalCode()) && found.size() < maxResults) {
                    found.add(address);
                }
            }
            return found;
        }
    }

    /** The map's host: where the camera is; the app moves it, the user pans it. */
    private CameraPosition camera;

    @Before
    public void mapHost() throws Exception {
        // The one known place, at 51.4545, -2.6020; the first-home test checks the map is centred
        // on this latitude and later saves a different longitude, so the two results stay
        // distinguishable.
        Address address = new Address(Locale.UK);
        address.setPostalCode("BS8 1TH");
        address.setLatitude(51.4545);
        address.setLongitude(-2.6020);
        GeocoderService.KNOWN.clear();
        GeocoderService.KNOWN.add(address);
        // newLatLngZoom(target, zoom) is answered with a wrapped CameraPosition of that target and
        // zoom, with tilt and bearing 0; every other factory call gets null. The map proxy unwraps
        // this same object on moveCamera, which is how the app's camera moves reach the camera
        // field.
        CameraUpdateFactory.zza(host(ICameraUpdateFactoryDelegate.class, (method, args) ->
                "newLatLngZoom".equals(method) ? ObjectWrapper.wrap(new CameraPosition((LatLng) args[0], (Float) args[1], 0, 0)) : null));
        // Granted up front so any location permission check finds both permissions already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Seeds a user whose email and password signInWithoutAHome types; this lambda adds no home
        // for it.
        restartBackend(seed -> {
            JsonObject user = new JsonObject();
            user.addProperty("id", 3);
            user.addProperty("first_name", "Jo");
            user.addProperty("last_name", "Bloggs");
            user.addProperty("email", "jo.bloggs@example.com");
            user.addProperty("password", "secret-pass1");
            seed.getAsJsonArray("users").add(user);
        });
    }

    /**
     * Receives each proxied call by method name only, so all overloads of one name are handled
     * alike.
     */
    private interface Calls {
        Object call(String method, Object[] args);
    }

    @SuppressWarnings("unchecked")
    private static <T> T host(Class<T> type, Calls calls) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> calls.call(method.getName(), args));
    }

    private GoogleMap hostMap() {
        // A real GoogleMap around a proxied delegate: moveCamera stores the unwrapped
        // CameraPosition in camera, getCameraPosition hands it back, and all other map calls do
        // nothing and return null.
        return new GoogleMap(host(IGoogleMapDelegate.class, (method, args) -> {
            if ("moveCamera".equals(method)) {
                camera = ObjectWrapper.unwrap((com.google.android.gms.dynamic.IObjectWrapper) args[0]);
            }
            return "getCameraPosition".equals(method) ? camera : null;
        }));
    }

    /** Signs in as the user without a home, as the app starts: the load answers 602. */
    private static RetailAppLoginActivity signInWithoutAHome() {
        // Logs in through the real login screen with the seeded credentials, waits for it to
        // close, then opens the activity it started; the cast fails if login leads anywhere but
        // the retail flow.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((MaterialEditText) login.findViewById(R.id.login_input_email)).setText("jo.bloggs@example.com");
        ((MaterialEditText) login.findViewById(R.id.login_input_password)).setText("secret-pass1");
        login.findViewById(R.id.login_button).performClick();
        waitUntil(login::isFinishing);
        RetailAppLoginActivity flow = (RetailAppLoginActivity) open(shadowOf(login).getNextStartedActivity());
        // The flow must stay open, since the tests go on to use its fragments.
        assertFalse(flow.isFinishing());
        return flow;
    }

    private static Fragment shown(Activity flow, String tag) {
        // Idles the main looper first so pending fragment transactions and posted work have run;
        // returns null when no fragment has the tag.
        shadowOf(Looper.getMainLooper()).idle();
        return ((RetailAppLoginActivity) flow).getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static <T extends View> T view(Activity flow, String tag, int id) {
        Fragment fragment = shown(flow, tag);
        // Fails with the tag's name rather than a NullPointerException when the fragment is
        // absent.
        assertNotNull(tag + " is shown", fragment);
        return fragment.getView().findViewById(id);
    }

    private static void fillIn(Activity flow, String first, String town, String postcode) {
        ((TextView) view(flow, RetailAppHomeInfoFragment.TAG, R.id.home_info_address_first_line)).setText(first);
        ((TextView) view(flow, RetailAppHomeInfoFragment.TAG, R.id.home_info_address_town)).setText(town);
        ((TextView) view(flow, RetailAppHomeInfoFragment.TAG, R.id.home_info_address_postcode)).setText(postcode);
        // Next is clicked without idling; the next view or shown call runs the work it posted.
        view(flow, RetailAppHomeInfoFragment.TAG, R.id.home_info_next_button).performClick();
    }

    /** The user's homes as the backend holds them. */
    private JsonArray homes(Activity screen) throws Exception {
        // Uses the token the app itself holds, so the listing is that of the signed-in user.
        String token = ((RetailAppLoginActivity) screen).dataManager.getTokenManger().getAccessToken();
        // An error status makes getInputStream throw, which fails the test; a success is parsed
        // whole as a JSON array.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + "/api/customer_app/homes").openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + token);
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonArray();
        }
    }

    private RetailAppMapFragment mapShown(Activity flow) {
        // The map fragment appears only after asynchronous work, so this polls rather than
        // checking once.
        waitUntil(() -> shown(flow, RetailAppMapFragment.TAG) != null);
        RetailAppMapFragment map = (RetailAppMapFragment) shown(flow, RetailAppMapFragment.TAG);
        // No real map is created, so the fragment is handed the proxied one; idling afterwards
        // runs what onMapReady posted, such as the camera move or the wrong-address dialog.
        map.onMapReady(hostMap());
        shadowOf(Looper.getMainLooper()).idle();
        return map;
    }

    @Test
    public void theFirstHomeIsAddedPlacedOnTheMapAndOpened() throws Exception {
        RetailAppLoginActivity flow = signInWithoutAHome();
        fillIn(flow, "7 Park Row", "Bristol", "BS8 1TH");
        mapShown(flow);
        // The camera was centred on the geocoded latitude.
        assertEquals(51.4545, camera.target.latitude, 1e-6);
        // Stands for the user panning: confirm must save this position, whose longitude -2.6030
        // differs from the geocoded -2.6020.
        camera = new CameraPosition(new LatLng(51.4550, -2.6030), 17.5f, 0, 0);
        view(flow, RetailAppMapFragment.TAG, R.id.home_info_confirmation_picker_button).performClick();
        waitUntil(flow::isFinishing);
        // The user started with no home, so the home at index 0 is the new one.
        JsonObject home = homes(flow).get(0).getAsJsonObject();
        // The saved address is the three fields joined with a comma and a space.
        assertEquals("7 Park Row, Bristol, BS8 1TH", home.get("address").getAsString());
        assertEquals(-2.6030, home.get("longitude").getAsDouble(), 1e-6);

        // After confirming, the flow restarts the app at the splash screen, which must then select
        // the new home.
        Intent restart = shadowOf(flow).getNextStartedActivity();
        assertEquals(SplashViewActivity.class.getName(), restart.getComponent().getClassName());
        Activity splash = open(restart);
        waitUntil(splash::isFinishing);
        // Compared as strings: the backend's id is read with getAsString to match the selected id.
        assertEquals(home.get("id").getAsString(), flow.dataManager.getDataContainer().getSelectedHomeId());
    }

    @Test
    public void theStartOfAUserWithoutAHomeOpensTheHomeStep() {
        signInWithoutAHome();
        // A fresh start after sign-in, to check where the splash sends a user with no home.
        SplashViewActivity splash = Robolectric.buildActivity(SplashViewActivity.class).setup().get();
        waitUntil(splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(RetailAppLoginActivity.class.getName(), next.getComponent().getClassName());
        // open returns the started activity, whose home-info form must be shown.
        assertNotNull(shown(open(next), RetailAppHomeInfoFragment.TAG));
    }

    @Test
    public void missingOrBlankAddressFieldsKeepNextOff() throws Exception {
        RetailAppLoginActivity flow = signInWithoutAHome();
        // Town left empty.
        fillIn(flow, "7 Park Row", "", "BS8 1TH");
        assertEquals(View.VISIBLE, view(flow, RetailAppHomeInfoFragment.TAG, R.id.home_info_error_message).getVisibility());
        assertFalse(view(flow, RetailAppHomeInfoFragment.TAG, R.id.home_info_next_button).isEnabled());
        // A first line of spaces only counts as blank too.
        fillIn(flow, "   ", "Bristol", "BS8 1TH");
        assertEquals(View.VISIBLE, view(flow, RetailAppHomeInfoFragment.TAG, R.id.home_info_error_message).getVisibility());
        // Neither attempt reached the map or created a home.
        assertNull(shown(flow, RetailAppMapFragment.TAG));
        assertEquals(0, homes(flow).size());
    }

    @Test
    public void backFromTheMapAndNextAgainEditsTheSameHome() throws Exception {
        RetailAppLoginActivity flow = signInWithoutAHome();
        fillIn(flow, "7 Park Row", "Bristol", "BS8 1TH");
        mapShown(flow);
        // Back pops the map and shows the form again.
        flow.onBackPressed();
        waitUntil(() -> shown(flow, RetailAppMapFragment.TAG) == null);
        fillIn(flow, "9 Park Row", "Bristol", "BS8 1TH");
        mapShown(flow);
        // Read after the map is shown a second time: the home from the first Next now has the new
        // first line, and no second home was created.
        JsonArray homes = homes(flow);
        assertEquals(1, homes.size());
        assertEquals("9 Park Row", homes.get(0).getAsJsonObject().get("addressline1").getAsString());
    }

    @Test
    public void anAddressTheMapCannotFindSendsTheUserBackToTheForm() {
        RetailAppLoginActivity flow = signInWithoutAHome();
        // ZZ9 9ZZ matches no known postcode, so the geocoder shadow returns an empty list.
        fillIn(flow, "1 Nowhere Lane", "Bristol", "ZZ9 9ZZ");
        mapShown(flow);
        // The dialog is raised once the map step finds no place.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(flow.getString(R.string.retail_app_wrong_address_message), dialog.getContentView().getText().toString());
        // Its positive action closes the map and returns to the form.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(() -> shown(flow, RetailAppMapFragment.TAG) == null);
        assertNotNull(shown(flow, RetailAppHomeInfoFragment.TAG));
    }
}
