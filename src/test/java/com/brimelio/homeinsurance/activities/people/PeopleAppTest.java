package com.brimelio.homeinsurance.activities.people;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The People tab of the dashboard the app opens after sign-in, and the screens its rows and
 * buttons open. The screen is tall enough for every row of the seed's list to be laid out.
 */
@Config(qualifiers = "h1200dp")
public abstract class PeopleAppTest extends AppTest {

    /** The seed's pending invitation: a row that only the loaded list holds. */
    protected static final String INVITED = "Robin Hale";

    protected ActivityController<DashboardActivity> dashboard;

    /** Signs in, opens the dashboard and its People tab, and waits until the people are loaded. */
    protected DashboardActivity openPeople() {
        dashboard = Robolectric.buildActivity(DashboardActivity.class, signIn()).setup();
        tapTab(2);
        waitUntil(() -> names().contains(INVITED));
        return dashboard.get();
    }

    /** The texts of the list's rows and section headers, top to bottom. */
    protected List<String> rows() {
        List<String> texts = new ArrayList<>();
        RecyclerView list = dashboard.get().findViewById(R.id.people_fragment_recycler_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            texts.addAll(texts(list.getChildAt(i)));
        }
        return texts;
    }

    /** The names on the list's rows. */
    protected List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView list = dashboard.get().findViewById(R.id.people_fragment_recycler_view);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.person_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }

    /** Taps the row with the given name and opens the screen it starts, the dashboard going behind it. */
    protected Activity tapRow(String name) {
        RecyclerView list = dashboard.get().findViewById(R.id.people_fragment_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView rowName = list.getChildAt(i).findViewById(R.id.person_name);
            if (rowName != null && rowName.getText().toString().equals(name)) {
                list.getChildAt(i).findViewById(R.id.people_main_view).performClick();
                return openOverPeople(shadowOf(dashboard.get()).getNextStartedActivity());
            }
        }
        throw new AssertionError("no row " + name + " in " + names());
    }

    protected Activity openOverPeople(Intent intent) {
        assertNotNull("a screen is started", intent);
        dashboard.pause();
        Activity screen = open(intent);
        dashboard.stop();
        return screen;
    }

    /** Opens the floating menu, taps one of its buttons and picks a way in the chooser; returns the form it starts. */
    protected Activity add(int button, int way) {
        return openOverPeople(chooseWay(button, way));
    }

    protected Intent chooseWay(int button, int way) {
        ViewGroup menu = dashboard.get().findViewById(R.id.people_fragment_menu);
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        menu.findViewById(button).performClick();
        MaterialDialog chooser = dialog();
        chooser.getRecyclerView().getChildAt(chooser.getItems().indexOf(dashboard.get().getString(way))).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(dashboard.get()).getNextStartedActivity();
    }

    /** Lets the app read the phone's contacts, which hold one person with the given details. */
    protected static void contactsHold(String name, String email, String phone) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Contacts.row = new String[]{name, email, phone};
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    /** Answers the contact picker the screen opened with the person in the phone's contacts. */
    protected static void pickContact(Activity screen, String pickedUri) {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertNotNull("the contact picker is opened", picker);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse(pickedUri)));
    }

    /**
     * The phone's contacts: every query answers the one person; for an e-mail row data1 is the
     * e-mail and data4 its display name, for a phone row data1 is the number.
     */
    public static class Contacts extends ContentProvider {
        static String[] row;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            boolean emails = uri.getPath().contains("emails");
            MatrixCursor cursor = new MatrixCursor(new String[]{"display_name", "data1", "data4"});
            cursor.addRow(new Object[]{row[0], emails ? row[1] : row[2], emails ? row[0] : null});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * Waits until the screen closes and the dashboard is back in front. The dashboard shows its
     * home content again on every resume, so the user taps Home and then People.
     */
    protected void backToPeople(Activity screen) {
        waitUntil(screen::isFinishing);
        dashboard.restart().resume();
        tapTab(0);
        tapTab(2);
    }

    private void tapTab(int position) {
        ((ViewGroup) dashboard.get().findViewById(R.id.dashboard_tab_bar)).getChildAt(position).performClick();
    }

    /** The dialog on screen. */
    protected static MaterialDialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        return dialog;
    }

    protected static void confirm() {
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
