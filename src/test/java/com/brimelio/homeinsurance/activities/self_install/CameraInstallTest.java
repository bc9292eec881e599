/*
 * Robolectric tests drive the camera install screen by tapping its views, decoding the QR code
 * that the Wi-Fi step draws with ZXing, and having the backend's camera registry bind the MAC
 * carried in the code. They then check toolbar titles, the fragment shown, the
 * "installation_started" preference and the home's things fetched over HTTP. Helpers follow the
 * flow's order: toWifiStep, showQrCode, cameraScans, then chooseRoom on step five. Every activity
 * opened through install is recorded so that @After can stop it, and the camera SDK's shared
 * connection state is reset between tests. waitUntil polls a condition, and runClockUntil also
 * advances the main looper's clock on each poll.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.DravoMex.CameraAPI.connection.TUTKAVModel;
import com.DravoMex.CloudAPI.CloudApi;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.dashboards.HualaiCameraStreamActivity;
import com.brimelio.homeinsurance.activities.start.SplashViewActivity;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallErrorFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallNoInternetFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallStepFiveFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallStepFourFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraSetupCompletedFragment;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.rengwuxian.materialedittext.MaterialEditText;

import standin.camera.Camera;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CameraInstallTest extends AppTest {

    /** A camera fresh from its box. */
    private static final String MAC = "2CAA8E5A1F99";
    /** The seed's smart camera, thing 7. */
    private static final String HALLWAY_CAMERA_MAC = "2CAA8E5A1F07";

    /**
     * Activities opened by install(), in opening order; stopInstalls walks this list, and tests
     * reach the latest controller through its last element.
     */
    private final List<ActivityController<CameraInstallActivity>> installs = new ArrayList<>();

    /**
     * The camera SDK's cloud client is process-wide and keeps the address it was first initialised
     * with; each test's stand-ins listen on new ports, so it starts as in a new app process.
     */
    @Before
    public void initCameraCloud() {
        CloudApi.instance().init(RuntimeEnvironment.getApplication(), CameraInstallActivity.PACKAGE_NAME, CameraInstallActivity.VERSION, new Intent(), false);
    }

    /**
     * The installs opened stop as the app's process would end: their polling timers stop (onStop)
     * and the camera connections close.
     */
    @After
    public void stopInstalls() {
        for (ActivityController<CameraInstallActivity> install : installs) {
            // Activities already destroyed are skipped, so only live ones are paused and stopped.
            if (!install.get().isDestroyed()) {
                install.pause().stop();
            }
        }
        // Both are process-wide static state of the camera SDK; clearing the control map means the
        // next test starts with no connection entries left from this one.
        TUTKAVModel.stopAll(false);
        ConnectControl.controlMap.clear();
    }

    /** Opens the install as the system would for the intent. */
    private CameraInstallActivity install(Intent intent) {
        // setup() takes the activity through create, start and resume to a visible state, so its
        // first fragment is already attached when this returns.
        installs.add(Robolectric.buildActivity(CameraInstallActivity.class, intent).setup());
        return installs.get(installs.size() - 1).get();
    }

    /** The install as the device chooser opens it. */
    private CameraInstallActivity fromChooser() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraInstallActivity.class);
        // false marks this as not a first run; DeviceChooseTest checks that the chooser sends the
        // same false.
        intent.putExtra("device_install_first_run", false);
        return install(intent);
    }

    /** The install as a camera's settings open it to change its Wi-Fi. */
    private CameraInstallActivity wifiChangeOf(String thingId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CameraInstallActivity.class);
        // Both extras are needed: is_wifi_update selects the Wi-Fi change flow and thing_id names
        // the camera, which the stream screen gets back on exit.
        intent.putExtra("is_wifi_update", true);
        intent.putExtra("thing_id", thingId);
        return install(intent);
    }

    private static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Goes through waitUntil with a condition that is already true, so whatever that helper
        // does before its first check runs once after each click.
        waitUntil(() -> true);
    }

    private static String title(CameraInstallActivity install) {
        // String.valueOf turns a null title into "null", so a missing title fails the equality
        // assertion instead of throwing.
        return String.valueOf(((Toolbar) install.findViewById(R.id.toolbar)).getTitle());
    }

    private static Fragment current(CameraInstallActivity install) {
        // Null when no fragment is attached to the container.
        return install.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static boolean installStarted() {
        // The false default means an absent preference counts as no install in progress.
        return new PrefsHelper(RuntimeEnvironment.getApplication()).getBoolean("installation_started", false);
    }

    /** Unbox, plug in: the Wi-Fi step. */
    private CameraInstallActivity toWifiStep() {
        CameraInstallActivity install = fromChooser();
        assertEquals(install.getString(R.string.camera_install_unbox_toolbar_title), title(install));
        // The unbox start button leads to step one, and its ready button leads to the Wi-Fi step
        // whose title is asserted next.
        tap(install, R.id.camera_install_unbox_start_button);
        tap(install, R.id.leakbot_install_step_one_ready_to_connect_button);
        assertEquals(install.getString(R.string.camera_install_step_two_toolbar_title), title(install));
        return install;
    }

    /**
     * Enters the network (an open one: CommonMethod.encrypt's key is a hidden value), presses on to
     * the QR code and returns what the code on the screen says.
     */
    private static String showQrCode(CameraInstallActivity install, String ssid) throws Exception {
        ((MaterialEditText) install.findViewById(R.id.camera_install_step_two_wifi_name_input)).setText(ssid);
        // Connect moves past the Wi-Fi form, and the setup button leads to the screen with the QR
        // image, which may appear only after asynchronous work, hence the wait.
        tap(install, R.id.camera_install_step_two_connect_button);
        tap(install, R.id.camera_install_press_setup_button);
        waitUntil(() -> install.findViewById(R.id.camera_install_step_three_image) != null
                && install.findViewById(R.id.camera_install_step_three_image).getVisibility() == View.VISIBLE);
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) install.findViewById(R.id.camera_install_step_three_image)).getDrawable()).getBitmap();
        // One int per pixel, with the stride equal to the width; for example a 300×300 bitmap
        // fills 90,000 ARGB values.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // PURE_BARCODE tells ZXing that the image holds only an unrotated code and its margin, so
        // it reads the code directly without searching for it.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The camera reads the code on the screen; the user says it has. */
    private void cameraScans(CameraInstallActivity install, String mac, String qrCode) {
        // Fails at once if the code has no "b=" part or the backend refuses the binding; only then
        // does the user confirm on step three.
        assertTrue(scan(mac, qrCode));
        tap(install, R.id.camera_install_step_three_button);
    }

    /** The camera with this MAC address joins the account with the binding token the code carries. */
    private boolean scan(String mac, String qrCode) {
        // The first part starting with "b=" wins; for example "x=1&b=abc" binds with token "abc".
        // A code without one returns false.
        for (String part : qrCode.split("&")) {
            if (part.startsWith("b=")) {
                return backend.cameras.bind(part.substring(2), mac);
            }
        }
        return false;
    }

    /** The latest of the app's dialogs (the progress spinner aside). */
    private static MaterialDialog dialog() {
        // The latest dialog may be the progress spinner, which is not a MaterialDialog; callers
        // then see null.
        return ShadowDialog.getLatestDialog() instanceof MaterialDialog ? (MaterialDialog) ShadowDialog.getLatestDialog() : null;
    }

    /**
     * Picks a room in the dialog that the location field opens, once the room types have loaded
     * (before, the dialog has no entries and is closed again).
     */
    private static void chooseRoom(CameraInstallActivity install, String room) {
        CameraInstallStepFiveFragment stepFive = (CameraInstallStepFiveFragment) current(install);
        // Each pass reopens the dialog. An empty list means the room types have not arrived, so it
        // is dismissed, and the next pass opens a fresh one.
        waitUntil(() -> {
            stepFive.showSelectLocationDialog();
            if (dialog().getItems().isEmpty()) {
                dialog().dismiss();
                return false;
            }
            return true;
        });
        // The room must be one of the loaded names; indexOf gives -1 otherwise.
        dialog().setSelectedIndex(dialog().getItems().indexOf(room));
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    /** The things of the home as the backend stand-in now answers them. */
    private JsonArray things(BaseActivity screen) throws Exception {
        // Always asks about home 1, the signed-in user's home in these tests, with the activity's
        // current access token, so it sees what the backend holds after the app's calls.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + "/api/customer_app/homes/1/things").openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + screen.dataManager.getTokenManger().getAccessToken());
        // The reader is closed by try-with-resources and the connection is disconnected in
        // finally, even when parsing fails.
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonArray();
        } finally {
            connection.disconnect();
        }
    }

    private JsonObject thingOf(BaseActivity screen, String mac) throws Exception {
        for (JsonElement thing : things(screen)) {
            // String.valueOf of a JsonElement is its JSON text with quotes, hence the quoted MAC.
            // A thing without hardware_id gives "null" and never matches. Null is returned when no
            // thing matches.
            if (String.valueOf(thing.getAsJsonObject().get("hardware_id")).equals("\"" + mac + "\"")) {
                return thing.getAsJsonObject();
            }
        }
        return null;
    }

    private boolean boundAtTheCloud(String mac) {
        // A camera counts as bound once its cloud record carries a user_id.
        return backend.cameras.find(mac).record.has("user_id");
    }

    // Install a smart camera

    @Test
    public void installFromTheChooserRegistersTheNamedCameraInItsRoom() throws Exception {
        signIn();
        backend.cameras.add(MAC);
        CameraInstallActivity install = toWifiStep();
        cameraScans(install, MAC, showQrCode(install, "Home"));
        waitUntil(() -> current(install) instanceof CameraInstallStepFiveFragment);
        assertEquals(install.getString(R.string.camera_install_step_five_toolbar_title), title(install));
        // The scan was accepted and step five reached, and by then the in-progress flag is already
        // cleared.
        assertFalse(installStarted());

        ((TextView) install.findViewById(R.id.camera_install_step_five_camera_name_input)).setText("Porch camera");
        // A name alone is not enough: the button stays disabled until a room is also chosen.
        assertFalse(install.findViewById(R.id.camera_install_step_five_button).isEnabled());
        chooseRoom(install, "Kitchen");
        tap(install, R.id.camera_install_step_five_button);
        // the camera's firmware is older than the update server's: an update is offered
        waitUntil(() -> dialog() != null && dialog().isShowing());
        // Declining the update goes straight to the completed screen.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        waitUntil(() -> current(install) instanceof CameraSetupCompletedFragment);
        assertEquals(install.getString(R.string.camera_install_setup_completed_toolbar_title), title(install));

        // The camera is read back from the backend, not from the screen, so these assertions check
        // what the app registered.
        JsonObject thing = thingOf(install, MAC);
        assertEquals("Porch camera", thing.get("name").getAsString());
        assertEquals("Kitchen", thing.get("room_name").getAsString());
        assertEquals("Neos SmartCam", thing.get("generic_type").getAsString());
        tap(install, R.id.camera_install_setup_completed_button);
        // The completion button hands over to the splash screen.
        assertEquals(SplashViewActivity.class.getName(), shadowOf(install).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAcceptedUpdateIsInstalledOnTheCameraBeforeTheSetupCompletes() throws Exception {
        signIn();
        // The returned camera is kept so the test can watch the update order arrive and change its
        // reported firmware.
        Camera camera = backend.cameras.add(MAC);
        CameraInstallActivity install = toWifiStep();
        cameraScans(install, MAC, showQrCode(install, "Home"));
        waitUntil(() -> current(install) instanceof CameraInstallStepFiveFragment);
        ((TextView) install.findViewById(R.id.camera_install_step_five_camera_name_input)).setText("Porch camera");
        chooseRoom(install, "Kitchen");
        tap(install, R.id.camera_install_step_five_button);
        waitUntil(() -> dialog() != null && dialog().isShowing());
        // Accepting the update switches to the firmware update screen at once, before any network
        // call completes.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals(install.getString(R.string.camera_install_firmware_update_toolbar_title), title(install));

        // the app connects to the camera and orders the update server's file
        runClockUntil(() -> camera.firmwareUpdate != null);
        // The order names the server's file for the newer firmware.
        assertTrue(camera.firmwareUpdate[0].contains("cam1-4.0.0.12.bin"));
        // the camera restarts on the new firmware, which the app sees at its next check
        camera.record.addProperty("firmware_ver", "4.0.0.12");
        // The app sees the completion only when its periodic check reads the new version, so the
        // clock must keep moving.
        runClockUntil(() -> current(install) instanceof CameraSetupCompletedFragment);
    }

    /** Lets the main looper's clock run on, a second at a time, while the app's calls complete. */
    private static void runClockUntil(BooleanSupplier condition) {
        waitUntil(() -> {
            // Each poll advances the main looper by one second, so delayed callbacks fire; a
            // callback posted five seconds ahead runs after five polls.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return condition.getAsBoolean();
        });
    }

    // Recover

    @Test
    public void rescanAndAnIncorrectQrCodeEndTheStartedInstallAndRetryFromTheWifiStep() throws Exception {
        signIn();
        backend.cameras.add(MAC);
        CameraInstallActivity install = toWifiStep();
        // Reaching the Wi-Fi step sets the in-progress flag.
        assertTrue(installStarted());
        showQrCode(install, "Home");
        // Confirms without any camera scanning, so step four is reached with nothing bound.
        tap(install, R.id.camera_install_step_three_button);
        assertTrue(current(install) instanceof CameraInstallStepFourFragment);

        // Rescan from step four ends the started install on the connection timeout screen.
        tap(install, R.id.camera_install_step_four_rescan);
        assertEquals(install.getString(R.string.camera_install_connection_timeout_toolbar_title), title(install));
        assertFalse(installStarted());
        tap(install, R.id.camera_install_connection_timeout_try_again_button);
        assertEquals(install.getString(R.string.camera_install_step_two_toolbar_title), title(install));

        showQrCode(install, "Home");
        tap(install, R.id.camera_install_step_three_button);
        // Reporting the code as incorrect ends the install the same way, through a different
        // screen.
        tap(install, R.id.camera_install_step_four_qr_code_incorrect);
        assertEquals(install.getString(R.string.camera_install_incorrect_qr_code_toolbar_title), title(install));
        assertFalse(installStarted());
        tap(install, R.id.camera_install_incorrect_qr_code_try_again_button);
        assertEquals(install.getString(R.string.camera_install_step_two_toolbar_title), title(install));
        // Neither path bound the camera at the cloud.
        assertFalse(boundAtTheCloud(MAC));
    }

    @Test
    public void aCameraTheBackendRefusesIsDeletedAtTheCloudAndTheInstallRestarts() throws Exception {
        // The seed gives this MAC to thing 70 in home 2, so registering it in the signed-in home
        // is refused.
        restartBackend(seed -> {
            JsonObject elsewhere = new JsonObject();
            elsewhere.addProperty("thing_id", 70);
            elsewhere.addProperty("home_id", 2);
            elsewhere.addProperty("mac_address", MAC);
            seed.getAsJsonArray("smart_cams").add(elsewhere);
        });
        // Called again because the backend restarted after @Before had already initialised the
        // cloud client.
        initCameraCloud();
        signIn();
        backend.cameras.add(MAC);
        CameraInstallActivity install = toWifiStep();
        cameraScans(install, MAC, showQrCode(install, "Home"));
        waitUntil(() -> current(install) instanceof CameraInstallErrorFragment);
        assertEquals(install.getString(R.string.camera_install_error_toolbar_title), title(install));
        // After the refusal, the cloud binding is gone and the home gained no thing.
        assertFalse(boundAtTheCloud(MAC));
        assertNull(thingOf(install, MAC));

        tap(install, R.id.camera_install_error_restart_button);
        // Restart returns to step one, not the unbox screen.
        assertEquals(install.getString(R.string.camera_install_step_one_toolbar_title), title(install));
    }

    @Test
    public void withoutInternetTheInstallWaitsUntilTheConnectionIsBack() {
        signIn();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored; a null active network makes the
        // device appear offline.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        CameraInstallActivity install = fromChooser();
        assertNotNull(install.getSupportFragmentManager().findFragmentByTag(CameraInstallNoInternetFragment.TAG));
        assertEquals(install.getString(R.string.camera_install_no_internet_toolbar_title), title(install));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        tap(install, R.id.camera_install_no_internet_try_again_button);
        // After the retry the no-internet fragment is removed, not just hidden.
        assertNull(install.getSupportFragmentManager().findFragmentByTag(CameraInstallNoInternetFragment.TAG));
        assertEquals(install.getString(R.string.camera_install_unbox_toolbar_title), title(install));
    }

    @Test
    public void backAfterTheConnectionReturnsGoesToThePreviousStep() {
        signIn();
        CameraInstallActivity install = toWifiStep();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Pause and resume make the activity recheck connectivity while it is offline, as on
        // returning to the app.
        installs.get(installs.size() - 1).pause().resume();
        assertEquals(install.getString(R.string.camera_install_no_internet_toolbar_title), title(install));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        tap(install, R.id.camera_install_no_internet_try_again_button);
        assertEquals(install.getString(R.string.camera_install_step_two_toolbar_title), title(install));
        // Back after the reconnection leads to step one, so the no-internet screen is not left on
        // the back stack, and the activity stays open.
        install.onBackPressed();
        assertEquals(install.getString(R.string.camera_install_step_one_toolbar_title), title(install));
        assertFalse(install.isFinishing());
    }

    @Test
    public void anInterruptedInstallReopensOnTheInterruptedScreenToRestartOrLeave() {
        // signIn's intent opens the dashboard, which, with an install left started, starts the
        // install again.
        Intent dashboardIntent = signIn();
        // Leaving the install at the Wi-Fi step keeps the in-progress flag set.
        toWifiStep().finish();
        CameraInstallActivity install = install(shadowOf(open(dashboardIntent)).getNextStartedActivity());
        assertEquals(install.getString(R.string.camera_install_interrupted_toolbar_title), title(install));
        // Restart clears the flag and begins again at unbox.
        tap(install, R.id.camera_install_interrupted_restart_button);
        assertEquals(install.getString(R.string.camera_install_unbox_toolbar_title), title(install));
        assertFalse(installStarted());

        // Opening from the chooser also reaches the interrupted screen while the flag is set.
        toWifiStep().finish();
        install = fromChooser();
        assertEquals(install.getString(R.string.camera_install_interrupted_toolbar_title), title(install));
        // Later closes the install and clears the flag as well.
        tap(install, R.id.camera_install_interrupted_later_button);
        assertTrue(install.isFinishing());
        assertFalse(installStarted());
    }

    // Change a camera's Wi-Fi

    @Test
    public void aWifiChangeShowsTheCodeForTheNewNetworkAndReturnsToTheStream() throws Exception {
        signIn();
        // Thing 7 is the seed's smart camera, whose MAC scans later.
        CameraInstallActivity install = wifiChangeOf("7");
        assertEquals(install.getString(R.string.camera_settings_update_wifi_network), title(install));
        assertNotNull(install.findViewById(R.id.camera_install_step_two_wifi_name_input));
        // The thing count before the change, to show that no new thing is created.
        int things = things(install).size();

        String qrCode = showQrCode(install, "Attic");
        // The code carries the new SSID Base64-encoded as an "s=" part between separators; the
        // message shows the whole code on failure.
        assertTrue(qrCode, qrCode.contains("&s=" + java.util.Base64.getEncoder().encodeToString("Attic".getBytes(StandardCharsets.UTF_8)) + "&"));
        // The existing camera's own MAC scans the code, rebinding it.
        cameraScans(install, HALLWAY_CAMERA_MAC, qrCode);
        waitUntil(install::isFinishing);
        Intent stream = shadowOf(install).getNextStartedActivity();
        assertEquals(HualaiCameraStreamActivity.class.getName(), stream.getComponent().getClassName());
        assertEquals("7", stream.getStringExtra("thing_id"));
        // The change reuses the existing thing rather than adding one.
        assertEquals(things, things(install).size());
        assertFalse(installStarted());
    }

    @Test
    public void backFromTheWifiStepOfAWifiChangeReturnsToTheStream() {
        signIn();
        CameraInstallActivity install = wifiChangeOf("7");
        // Back from the first screen of a Wi-Fi change leaves the install and returns to the
        // stream with both extras set.
        install.onBackPressed();
        Intent stream = shadowOf(install).getNextStartedActivity();
        assertEquals(HualaiCameraStreamActivity.class.getName(), stream.getComponent().getClassName());
        assertTrue(stream.getBooleanExtra("is_wifi_update", false));
        assertEquals("7", stream.getStringExtra("thing_id"));
        assertTrue(install.isFinishing());
    }
}
