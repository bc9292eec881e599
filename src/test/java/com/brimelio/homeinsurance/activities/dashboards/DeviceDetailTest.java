/*
 * Robolectric tests of the device detail screen. Each test signs in against a backend restarted on
 * a seed the test may edit, reaches a device's detail screen by tapping the dashboard row that
 * shows its name, and works its fields and dialogs. It then checks the screen's result and reads
 * the device back from the backend over plain HTTP with the signed-in token. The helpers run in
 * that order: a seed change, sign-in, a wait for the list, tapDevice, then choose and save, then
 * get or thing. detailOf taps on whichever dashboard sign-in opens, while drawerDashboard first
 * removes the new-dashboard feature from the first home so that the pager dashboard opens.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.self_install.leakbot.LeakBotInstallActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeviceDetailTest extends AppTest {

    /**
     * Path of the camera's stream settings, read back after a save to check the width, height,
     * quality and fps that the screen sent.
     */
    private static final String CAMERA = "/neocam/cameras/1/3f6c2a10-0005-4c1e-9a51-000000000005/stream_settings";

    /** The first text view under root showing the text. */
    private static TextView shown(View root, String text) {
        // Depth-first search: a view matches only if it is a TextView whose whole text equals the
        // given text, and contentEquals compares the CharSequence from getText without converting
        // it first.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        // Children are searched in index order and the first hit is returned, so when two rows
        // show the same text the earlier one wins; null means nothing under root matched.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The id must exist on the screen and belong to a TextView, or the lookup or cast fails the
     * test.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Taps the list row showing the device's name and opens the screen that the tap starts. */
    public static Activity tapDevice(Activity dashboard, View list, String name) {
        // The matched text view may have no click listener of its own, so the loop climbs to the
        // nearest ancestor that has one, the view whose click starts the next screen.
        View row = shown(list, name);
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        // Under Robolectric the click records the started intent on the dashboard's shadow, and
        // getNextStartedActivity takes it; open then gives back the Activity for that intent.
        return open(shadowOf(dashboard).getNextStartedActivity());
    }

    /** The detail screen of a device, opened from the list of the dashboard the app starts with. */
    private static DeviceDetailActivity detailOf(String name) {
        // The backend is not restarted here, so the current seed applies; a test that needs a
        // changed seed restarts the backend before calling this.
        Activity dashboard = open(signIn());
        View root = dashboard.getWindow().getDecorView();
        // The device list fills after the dashboard opens, so the tap waits until the name is
        // drawn somewhere in the window.
        waitUntil(() -> shown(root, name) != null);
        return (DeviceDetailActivity) tapDevice(dashboard, root, name);
    }

    /** Signs in to a home that has the drawer dashboard, on a seed changed as given. */
    private Activity drawerDashboard(Consumer<JsonObject> change) throws Exception {
        // Removing feature_new_dashboard from the first home's active_features leads sign-in to
        // the pager dashboard. The test's own change runs afterwards on the same seed, so it can
        // add further edits.
        restartBackend(seed -> {
            seed.getAsJsonArray("homes").get(0).getAsJsonObject().getAsJsonArray("active_features")
                    .remove(new JsonPrimitive("feature_new_dashboard"));
            change.accept(seed);
        });
        Activity dashboard = open(signIn());
        // Returns only once the pager exists, so devicesTab can look it up without a null check.
        waitUntil(() -> dashboard.findViewById(R.id.dashboard_viewpager) != null);
        return dashboard;
    }

    /** The devices tab of the drawer dashboard, every row laid out. */
    public static RecyclerView devicesTab(Activity dashboard) {
        ((ViewPager) dashboard.findViewById(R.id.dashboard_viewpager)).setCurrentItem(2);
        // Position 2 is the devices tab, and its recycler view exists only once that page has been
        // created, hence the wait before the lookup.
        waitUntil(() -> dashboard.findViewById(R.id.devices_recycler_view) != null);
        RecyclerView list = dashboard.findViewById(R.id.devices_recycler_view);
        // With a fixed width of 480 and an unbounded height, the recycler view lays out every row
        // at once, so shown can find a device anywhere in the list, not only among rows that would
        // fit on a screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, list.getMeasuredWidth(), list.getMeasuredHeight());
        return list;
    }

    /** The camera's detail screen, from the devices tab of the drawer dashboard. */
    private DeviceDetailActivity cameraDetail() throws Exception {
        // The seed change is empty, so only the removal of the feature applies.
        Activity dashboard = drawerDashboard(seed -> { });
        return (DeviceDetailActivity) tapDevice(dashboard, devicesTab(dashboard), "Living room camera");
    }

    /** Lets the screen's background loads (the room types) arrive. */
    private static void settle() {
        // Waits on wall-clock time rather than on any view: for a call at time t, the condition
        // first holds once the clock passes t + 300 ms.
        long until = System.currentTimeMillis() + 300;
        waitUntil(() -> System.currentTimeMillis() > until);
    }

    /** The latest of the app's dialogs (the progress spinner aside). */
    private static MaterialDialog dialog() {
        // When the latest dialog is of any other type, or there is none, the result is null, and
        // callers check for null before reading it.
        return ShadowDialog.getLatestDialog() instanceof MaterialDialog ? (MaterialDialog) ShadowDialog.getLatestDialog() : null;
    }

    /** Taps a field and picks an entry of the single-choice dialog it opens. */
    private static void choose(Activity screen, int field, String entry) {
        // The click is expected to open a MaterialDialog at once; otherwise dialog() returns null
        // and the next line fails.
        screen.findViewById(field).performClick();
        MaterialDialog dialog = dialog();
        // Entries are matched by their exact displayed text, and when the wanted entry is missing
        // the assertion message lists the ones offered.
        int index = dialog.getItems().indexOf(entry);
        assertTrue(entry + " offered in " + dialog.getItems(), index >= 0);
        // The index is set before the positive button is pressed, so the choice is in place when
        // the dialog's confirm action runs.
        dialog.setSelectedIndex(index);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
    }

    private static void save(DeviceDetailActivity detail) {
        detail.findViewById(R.id.thing_details_save_button).performClick();
        // The && binds tighter than ||: the wait ends when the screen finishes, after a successful
        // save or one with nothing to send, or when a dialog is showing, as on an error.
        waitUntil(() -> detail.isFinishing() || dialog() != null && dialog().isShowing());
    }

    /** What the backend stand-in now answers to a GET with the signed-in user's token. */
    private JsonElement get(BaseActivity screen, String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + path).openConnection();
        // The token comes from the screen's data manager after sign-in, so reads are made as the
        // same user.
        connection.setRequestProperty("Authorization", "Bearer " + screen.dataManager.getTokenManger().getAccessToken());
        // For an error status, getInputStream throws IOException, so the test fails instead of
        // parsing an error body.
        try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader);
        } finally {
            // Runs after the reader is closed, whether parsing succeeded or threw.
            connection.disconnect();
        }
    }

    private JsonObject thing(BaseActivity screen, int id) throws IOException {
        // The tests read home 1, where id 3 is the Front door sensor and id 5 is the camera, as
        // their name assertions show.
        return get(screen, "/api/customer_app/homes/1/things/" + id).getAsJsonObject();
    }

    /**
     * The extra defaults to 0 when it is absent; the check also needs the screen to have finished
     * with RESULT_OK.
     */
    private static void assertResult(DeviceDetailActivity detail, int action) {
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals(action, shadowOf(detail).getResultIntent().getIntExtra(DeviceDetailActivity.THING_RESULT_ACTION, 0));
    }

    // Rename a device and change its room

    @Test
    public void renameAndMoveToAnotherRoomIsSavedAndListed() throws Exception {
        Activity dashboard = drawerDashboard(seed -> { });
        DeviceDetailActivity detail = (DeviceDetailActivity) tapDevice(dashboard, devicesTab(dashboard), "Front door");
        // Front door starts in Hallway, so moving it to Kitchen is a real change for the save to
        // send.
        assertEquals("Hallway", text(detail, R.id.device_details_location_input));

        ((MaterialEditText) detail.findViewById(R.id.device_details_name_input)).setText("Porch door");
        // The name is typed first because nothing waits on it; the pause comes just before the
        // location field opens its list.
        settle();
        choose(detail, R.id.device_details_location_input, "Kitchen");
        save(detail);

        assertResult(detail, DeviceDetailActivity.ACTION_DEVICE_UPDATE);
        // Both changes must now be stored on thing 3.
        assertEquals("Porch door", thing(detail, 3).get("name").getAsString());
        assertEquals("Kitchen", thing(detail, 3).get("room_name").getAsString());
        // The dashboard stays open under the detail screen, and its list is laid out again on each
        // check until the new name appears, after which the old name must be gone.
        waitUntil(() -> shown(devicesTab(dashboard), "Porch door") != null);
        assertNull(shown(devicesTab(dashboard), "Front door"));
    }

    @Test
    public void anOtherRoomIsCreatedUnderItsNameAndTheDeviceMovedThere() throws Exception {
        DeviceDetailActivity detail = detailOf("Front door");
        settle();
        // Choosing Other opens a second dialog with a text input, and its positive button puts the
        // typed name on the location field before anything is saved.
        choose(detail, R.id.device_details_location_input, "Other");
        dialog().getInputEditText().setText("Loft");
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertEquals("Loft", text(detail, R.id.device_details_location_input));
        save(detail);

        assertResult(detail, DeviceDetailActivity.ACTION_DEVICE_UPDATE);
        JsonArray rooms = get(detail, "/api/customer_app/homes/1/rooms").getAsJsonArray();
        // The new room is taken as the last entry of the rooms list, and the device's room_id must
        // match that room's id.
        JsonObject loft = rooms.get(rooms.size() - 1).getAsJsonObject();
        assertEquals("Loft", loft.get("name").getAsString());
        assertEquals(loft.get("id").getAsString(), thing(detail, 3).get("room_id").getAsString());
    }

    @Test
    public void aSensorOffersNoRemovalAndWithoutChangesSavingSendsNothing() throws Exception {
        DeviceDetailActivity detail = detailOf("Front door");
        // On the door sensor the remove button, the audio/video section and the Wi-Fi reconnect
        // button are all hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.thing_details_remove_button).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.device_details_audio_video_section).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.thing_details_reconnect_wifi_button).getVisibility());
        // A save with nothing changed ends with RESULT_CANCELED, and the stored name stays as it
        // was.
        save(detail);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(detail).getResultCode());
        assertEquals("Front door", thing(detail, 3).get("name").getAsString());
    }

    @Test
    public void aRejectedNameShowsTheErrorAndKeepsTheScreen() throws Exception {
        DeviceDetailActivity detail = detailOf("Front door");
        ((MaterialEditText) detail.findViewById(R.id.device_details_name_input)).setText("");
        // An empty name brings the general error dialog instead of finishing the screen, and the
        // stored name is left untouched.
        save(detail);
        assertFalse(detail.isFinishing());
        assertEquals(detail.getString(R.string.general_error_message), dialog().getContentView().getText().toString());
        assertEquals("Front door", thing(detail, 3).get("name").getAsString());
    }

    @Test
    public void aDeviceWithoutACategoryIsListed() throws Exception {
        Activity dashboard = drawerDashboard(seed -> {
            // Copies the third seed thing, gives the copy id 8 and a new name, and drops its
            // category; deepCopy leaves the original entry unchanged.
            JsonObject thing = seed.getAsJsonArray("things").get(2).getAsJsonObject().deepCopy();
            thing.addProperty("id", 8);
            thing.addProperty("name", "Garden sensor");
            thing.remove("category");
            seed.getAsJsonArray("things").add(thing);
        });
        RecyclerView list = devicesTab(dashboard);
        waitUntil(() -> shown(list, "Garden sensor") != null);
        // Front door is still listed, so one device without a category does not empty or break the
        // list.
        assertNotNull(shown(list, "Front door"));
    }

    // A camera's stream settings

    @Test
    public void cameraStreamSettingsAreChosenFromItsCapabilitiesAndSaved() throws Exception {
        DeviceDetailActivity detail = cameraDetail();
        // Before any change the camera shows its seeded settings: 1280 x 720, Medium and 15.0 fps.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.device_details_audio_video_section).getVisibility());
        assertEquals("1280 x 720", text(detail, R.id.device_details_resolution));
        assertEquals("Medium", text(detail, R.id.device_details_quality));
        assertEquals("15.0", text(detail, R.id.device_details_fps));

        choose(detail, R.id.device_details_resolution, "1920 x 1080");
        choose(detail, R.id.device_details_quality, "High");
        choose(detail, R.id.device_details_fps, "25");
        save(detail);

        assertResult(detail, DeviceDetailActivity.ACTION_DEVICE_UPDATE);
        // After the save, 1920 x 1080 is stored as a separate width and height, High as quality 2,
        // and fps as a double compared with zero tolerance.
        JsonObject settings = get(detail, CAMERA).getAsJsonObject();
        assertEquals(1920, settings.get("width").getAsInt());
        assertEquals(1080, settings.get("height").getAsInt());
        assertEquals(2, settings.get("quality").getAsInt());
        assertEquals(25.0, settings.get("fps").getAsDouble(), 0);
    }

    @Test
    public void renamingACameraWithNewSettingsSavesBoth() throws Exception {
        DeviceDetailActivity detail = cameraDetail();
        ((MaterialEditText) detail.findViewById(R.id.device_details_name_input)).setText("Lounge camera");
        // The rename and the new frame rate go out in one save, and each is checked in its own
        // place: the name on thing 5 and the fps on the stream settings.
        choose(detail, R.id.device_details_fps, "5");
        save(detail);

        assertResult(detail, DeviceDetailActivity.ACTION_DEVICE_UPDATE);
        assertEquals("Lounge camera", thing(detail, 5).get("name").getAsString());
        assertEquals(5.0, get(detail, CAMERA).getAsJsonObject().get("fps").getAsDouble(), 0);
    }

    // Remove a device

    @Test
    public void removingTheCameraDeletesItAndTheDashboardNoLongerListsIt() throws Exception {
        Activity dashboard = drawerDashboard(seed -> { });
        DeviceDetailActivity detail = (DeviceDetailActivity) tapDevice(dashboard, devicesTab(dashboard), "Living room camera");
        // Removing asks for confirmation first, and the dialog must show the confirm message.
        detail.findViewById(R.id.thing_details_remove_button).performClick();
        assertEquals(detail.getString(R.string.device_details_confirm_message_text), dialog().getContentView().getText().toString());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        waitUntil(detail::isFinishing);

        assertResult(detail, DeviceDetailActivity.ACTION_DEVICE_DELETE);
        // A 404 for the thing's path shows that the delete reached the backend; the status check
        // uses the same token as the app.
        assertEquals(404, status("/api/customer_app/homes/1/things/5", detail.dataManager.getTokenManger().getAccessToken()));
        // The dashboard list must drop the camera while other devices stay listed.
        waitUntil(() -> shown(devicesTab(dashboard), "Living room camera") == null);
        assertNotNull(shown(devicesTab(dashboard), "Front door"));
    }

    @Test
    public void removingADeviceThatIsAlreadyGoneShowsTheErrorAndKeepsTheScreen() throws Exception {
        DeviceDetailActivity detail = cameraDetail();
        // With the confirm dialog open, the device is deleted by a direct DELETE using the same
        // token, and the 204 shows it is gone before the app's own delete is confirmed.
        detail.findViewById(R.id.thing_details_remove_button).performClick();
        HttpURLConnection elsewhere = (HttpURLConnection) new URL("http://" + backend.setting() + "/api/customer_app/homes/1/things/5").openConnection();
        elsewhere.setRequestMethod("DELETE");
        elsewhere.setRequestProperty("Authorization", "Bearer " + detail.dataManager.getTokenManger().getAccessToken());
        assertEquals(204, elsewhere.getResponseCode());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        // The wait ends only when the latest dialog's text is the general error message, and the
        // screen must still be open.
        waitUntil(() -> dialog() != null && detail.getString(R.string.general_error_message).equals(dialog().getContentView().getText().toString()));
        assertFalse(detail.isFinishing());
    }

    // A device's attributes, the dead-device help, the leak sensor's Wi-Fi

    @Test
    public void leakSensorShowsItsTemperatureAndReconnectsWifi() throws Exception {
        Activity dashboard = drawerDashboard(seed -> { });
        DeviceDetailActivity detail = (DeviceDetailActivity) tapDevice(dashboard, devicesTab(dashboard), "Kitchen leak sensor");
        // Laid out like the devices list, with width 480 and unbounded height, so every attribute
        // row exists; the leak sensor has exactly one row, its temperature.
        RecyclerView attributes = detail.findViewById(R.id.device_details_info_list);
        attributes.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        attributes.layout(0, 0, attributes.getMeasuredWidth(), attributes.getMeasuredHeight());
        assertEquals(1, attributes.getChildCount());
        assertEquals("Temperature", ((TextView) attributes.getChildAt(0).findViewById(R.id.device_details_attribute_name)).getText().toString());
        assertEquals("19.5 °C", ((TextView) attributes.getChildAt(0).findViewById(R.id.device_details_attribute_value)).getText().toString());
        // The dead-device help stays hidden because this sensor's status is not dead in the seed.
        assertEquals(View.GONE, detail.findViewById(R.id.device_details_dead_device_error).getVisibility());

        // The reconnect button starts the leak sensor's install screen with the reconnect_wifi
        // extra set to true.
        detail.findViewById(R.id.thing_details_reconnect_wifi_button).performClick();
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(LeakBotInstallActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("reconnect_wifi", false));
    }

    @Test
    public void deadDeviceOffersItsHelpPage() throws Exception {
        // Before sign-in, every state of thing 3 gets the summary status dead, and the third entry
        // of things gets a debug_instructions_url, so the app loads both.
        restartBackend(seed -> {
            for (JsonElement state : seed.getAsJsonArray("thing_states")) {
                if (state.getAsJsonObject().get("thing_id").getAsInt() == 3) {
                    state.getAsJsonObject().getAsJsonObject("summary").addProperty("status", "dead");
                }
            }
            seed.getAsJsonArray("things").get(2).getAsJsonObject().addProperty("debug_instructions_url", "https://help.example.com/door-sensor");
        });
        DeviceDetailActivity detail = detailOf("Front door");
        // A dead device hides the info section and shows the help view, and tapping the help view
        // starts a VIEW intent for the seeded URL.
        assertEquals(View.GONE, detail.findViewById(R.id.device_details_info_section).getVisibility());
        View help = detail.findViewById(R.id.device_details_dead_device_error);
        assertEquals(View.VISIBLE, help.getVisibility());

        help.performClick();
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://help.example.com/door-sensor", page.getDataString());
    }
}
