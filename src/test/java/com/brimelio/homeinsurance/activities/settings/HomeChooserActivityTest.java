/*
 * Robolectric tests for the home chooser and for the home rename screen it leads to.
 * restartWithThreeHomes reseeds the backend with a second active home that has its own hub and a
 * disabled third home, both joined to user 1. openChooser signs in, taps the toolbar title and
 * builds the chooser from the intent that tap started. It keeps the controller in the chooser
 * field so a test can drive the lifecycle later. titles and row read the laid-out rows, and
 * backendHome fetches a home straight from the backend with the app's token to check what was
 * saved.
 */
package com.brimelio.homeinsurance.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aviva.connectedhome.R;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.start.SplashViewActivity;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeChooserActivityTest extends AppTest {

    /**
     * Null until openChooser runs; the edit test uses it to pause, stop, restart and resume the
     * same chooser instance.
     */
    private ActivityController<HomeChooserActivity> chooser;

    /** A second active home with its own hub, and a disabled third one; the user is in both. */
    private void restartWithThreeHomes() throws Exception {
        restartBackend(seed -> {
            JsonArray homes = seed.getAsJsonArray("homes");
            // Both new homes are deep copies of the first seeded home, so they keep its other
            // fields and differ only in the ones home overwrites.
            homes.add(home(homes.get(0).getAsJsonObject(), 2, "Beach House", true));
            homes.add(home(homes.get(0).getAsJsonObject(), 3, "Old Flat", false));
            // Membership ids are 10 plus the home id, giving 12 and 13, each tying user 1 to one
            // of the new homes.
            for (int id = 2; id <= 3; id++) {
                JsonObject membership = new JsonObject();
                membership.addProperty("id", 10 + id);
                membership.addProperty("home_id", id);
                membership.addProperty("user_id", 1);
                seed.getAsJsonArray("home_memberships").add(membership);
            }
            // The first thing and the first thing state are copied as the hub; the copies get id
            // 20, home_id 2 and their own uuid, so home 2 has a separate hub.
            JsonObject hub = seed.getAsJsonArray("things").get(0).getAsJsonObject().deepCopy();
            hub.addProperty("id", 20);
            hub.addProperty("home_id", 2);
            hub.addProperty("uuid", "3f6c2a10-0020-4c1e-9a51-000000000020");
            seed.getAsJsonArray("things").add(hub);
            JsonObject hubState = seed.getAsJsonArray("thing_states").get(0).getAsJsonObject().deepCopy();
            hubState.addProperty("thing_id", 20);
            hubState.addProperty("home_id", 2);
            seed.getAsJsonArray("thing_states").add(hubState);
        });
    }

    /**
     * Deep copying leaves the first home unchanged in the seed; the channel is the prefix plus the
     * id, for example private-home-2, and the address is the name plus " address".
     */
    private static JsonObject home(JsonObject first, int id, String name, boolean active) {
        JsonObject home = first.deepCopy();
        home.addProperty("id", id);
        home.addProperty("name", name);
        home.addProperty("address", name + " address");
        home.addProperty("active", active);
        home.addProperty("pusher_channel", "private-home-" + id);
        return home;
    }

    /** Signs in and, on the dashboard, taps the home name in the toolbar. */
    private HomeChooserActivity openChooser() {
        Activity dashboard = open(signIn());
        dashboard.findViewById(R.id.toolbar_title).performClick();
        Intent intent = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(HomeChooserActivity.class.getName(), intent.getComponent().getClassName());
        // setup moves the chooser through create, start, post-create, resume and visible before
        // the test reads it.
        chooser = Robolectric.buildActivity(HomeChooserActivity.class, intent).setup();
        return chooser.get();
    }

    private static List<String> titles(HomeChooserActivity activity) {
        // Idling first lets the list bind its rows, so getChildCount counts what is shown; only
        // attached rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.homes_list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.home_title)).getText().toString());
        }
        return titles;
    }

    private static View row(HomeChooserActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.homes_list);
        // The title's position in titles is used as the child index, so rows must be in list
        // order; an unknown title gives -1, and getChildAt then returns null to the caller.
        return list.getChildAt(titles(activity).indexOf(title));
    }

    private JsonObject backendHome(BaseActivity screen, String id) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + "/api/customer_app/homes/" + id).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + screen.dataManager.getTokenManger().getAccessToken());
        // The body is parsed as one JSON object, and the reader is closed whether parsing succeeds
        // or throws.
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(reader).getAsJsonObject();
        }
    }

    @Test
    public void tapOnAnActiveHomeRestartsIntoIt() throws Exception {
        restartWithThreeHomes();
        HomeChooserActivity activity = openChooser();
        // Three rows show that the disabled home is still listed.
        assertEquals(3, titles(activity).size());
        row(activity, "Beach House").findViewById(R.id.container).performClick();
        // Choosing an active home finishes the chooser and starts the splash screen, rather than
        // switching home inside the open screens.
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(SplashViewActivity.class.getName(), restart.getComponent().getClassName());

        // The restart intent is run through startApp, and the screen it returns must have home 2
        // selected and show its name in the toolbar.
        BaseActivity restarted = (BaseActivity) startApp(Robolectric.buildActivity(SplashViewActivity.class, restart));
        assertEquals("2", restarted.dataManager.getDataContainer().getSelectedHome().getId());
        assertEquals("Beach House", ((TextView) restarted.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void tapOnADisabledHomeShowsItsErrorAndStays() throws Exception {
        restartWithThreeHomes();
        HomeChooserActivity activity = openChooser();
        row(activity, "Old Flat").findViewById(R.id.container).performClick();
        // Idling lets the error dialog be shown before ShadowDialog reads the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.general_error_problem_with_disabled_home), dialog.getContentView().getText().toString());
        assertFalse(activity.isFinishing());
        // The selection stays on seeded home "1", so tapping a disabled home does not change it.
        assertEquals("1", activity.dataManager.getDataContainer().getSelectedHome().getId());
    }

    @Test
    public void editModeOpensTheHomeAndTheNewNameShowsAfterSaving() throws Exception {
        HomeChooserActivity activity = openChooser();
        TextView edit = activity.findViewById(R.id.edit_button);
        // In edit mode the button shows the save label, each row shows its arrow, and a row tap
        // opens the manage screen with that home as a parcelable extra.
        edit.performClick();
        assertEquals(activity.getString(R.string.select_home_save_text), edit.getText().toString());
        assertEquals(View.VISIBLE, row(activity, "Home").findViewById(R.id.house_arrow).getVisibility());
        row(activity, "Home").findViewById(R.id.container).performClick();
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertEquals(ManageHomeActivity.class.getName(), manage.getComponent().getClassName());
        assertEquals("1", ((Home) manage.getParcelableExtra(ManageHomeActivity.HOME_DATA)).getId());

        ManageHomeActivity manageHome = (ManageHomeActivity) open(manage);
        MaterialEditText name = manageHome.findViewById(R.id.manage_home_name);
        assertEquals("Home", name.getText().toString());
        name.setText("Elm Cottage");
        manageHome.findViewById(R.id.manage_home_save).performClick();
        // Saving finishes the manage screen asynchronously, so the test waits and then reads the
        // stored name back from the backend.
        waitUntil(manageHome::isFinishing);
        assertEquals("Elm Cottage", backendHome(manageHome, "1").get("name").getAsString());

        // Driving the kept controller back through restart and resume makes the chooser show its
        // homes again, and the first row then carries the saved name.
        chooser.pause().stop().restart().start().resume();
        assertEquals("Elm Cottage", titles(activity).get(0));
    }

    @Test
    public void blankHomeNameIsMarkedAndNotSent() throws Exception {
        HomeChooserActivity activity = openChooser();
        Intent manage = new Intent(activity, ManageHomeActivity.class)
                .putExtra(ManageHomeActivity.HOME_DATA, activity.dataManager.getDataContainer().getSelectedHome());
        ManageHomeActivity manageHome = (ManageHomeActivity) open(manage);
        MaterialEditText name = manageHome.findViewById(R.id.manage_home_name);
        // A name of spaces only is treated as blank: the field gets an error, the screen stays
        // open, and the backend still holds "Home".
        name.setText("  ");
        manageHome.findViewById(R.id.manage_home_save).performClick();
        assertNotNull(name.getError());
        assertFalse(manageHome.isFinishing());
        assertEquals("Home", backendHome(manageHome, "1").get("name").getAsString());
    }
}
