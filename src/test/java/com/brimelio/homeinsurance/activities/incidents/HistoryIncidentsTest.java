/*
 * Covers the screen of past incidents. The tests check how it is reached from the Activity tab's
 * menu, which rows it shows and in what order, the log a tap opens, and the empty message that
 * gives way after a pull to refresh. Each test reseeds the backend with ACTIVE_INCIDENT, an
 * incident still in the triggered state, and reads the list through rows, which turns each row
 * into its texts. The second test changes the backend from outside the app with a plain HTTP
 * request, then calls the refresh listener itself.
 */
package com.brimelio.homeinsurance.activities.incidents;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HistoryIncidentsTest extends AppTest {

    /**
     * A triggered incident. The tests expect it to stay off the past-incidents list until it is
     * dismissed.
     */
    private static final String ACTIVE_INCIDENT = "{\"id\": 3, \"home_id\": 1, \"category\": \"intrusion\", \"human_category\": \"Intrusion\","
            + " \"state\": \"triggered\", \"human_state\": \"Triggered\", \"created_at\": \"2024-05-02T22:01:00Z\","
            + " \"updated_at\": \"2024-05-02T22:01:00Z\", \"triggering_thing_id\": 3}";

    /** The rows of the list from top to bottom, each as its texts. */
    private static List<List<String>> rows(HistoryIncidentsActivity history) {
        RecyclerView list = history.findViewById(R.id.incidents_Fragment_recycler_view);
        List<View> views = new ArrayList<>();
        // Only the children the list currently holds are read, so rows scrolled out of view are
        // not in the result.
        for (int i = 0; i < list.getChildCount(); i++) {
            views.add(list.getChildAt(i));
        }
        // The children are sorted by their top edge, so the result runs top to bottom whatever
        // order the list keeps them in.
        views.sort(Comparator.comparingInt(View::getTop));
        List<List<String>> rows = new ArrayList<>();
        for (View view : views) {
            List<String> texts = texts(view, new ArrayList<>());
            // Views with no text are left out, so an empty list or one of blank views gives an
            // empty result, which the waits below rely on.
            if (!texts.isEmpty()) {
                rows.add(texts);
            }
        }
        return rows;
    }

    @Test
    public void theActivityTabsMenuItemOpensThePastIncidentsAndATapOpensTheirLog() throws Exception {
        // Adds the triggered incident next to the seeded past ones, which are the rows the list
        // must show.
        restartBackend(seed -> seed.getAsJsonArray("incidents").add(new JsonParser().parse(ACTIVE_INCIDENT)));
        DashboardActivity dashboard = (DashboardActivity) open(signIn());
        ((ViewGroup) dashboard.findViewById(R.id.dashboard_tab_bar)).getChildAt(1).performClick();
        waitUntil(() -> true);
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().findItem(R.id.action_second_item).isVisible());
        toolbar.getMenu().performIdentifierAction(R.id.action_second_item, 0);
        // Other screens may be queued before the history screen, so intents are taken until that
        // one turns up.
        Intent next;
        do {
            next = shadowOf(dashboard).getNextStartedActivity();
        } while (!next.getComponent().getClassName().equals(HistoryIncidentsActivity.class.getName()));

        HistoryIncidentsActivity history = (HistoryIncidentsActivity) open(next);
        waitUntil(() -> !rows(history).isEmpty());
        // The two seeded past incidents, newest first. The triggered one is absent, and each row
        // reads category, state, place and date.
        assertEquals(Arrays.asList(
                Arrays.asList("Water leak", "Resolved", "Home", "11/04/2024 07:15"),
                Arrays.asList("Intrusion", "Resolved", "Home", "02/03/2024 21:40")), rows(history));
        assertFalse(history.findViewById(R.id.history_incident_no_activity_view).isShown());

        RecyclerView list = history.findViewById(R.id.incidents_Fragment_recycler_view);
        // Taps the main view of the row whose texts include the intrusion.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i), new ArrayList<>()).contains("Intrusion")) {
                list.getChildAt(i).findViewById(R.id.main_view).performClick();
            }
        }
        IncidentsLogActivity log = (IncidentsLogActivity) open(shadowOf(history).getNextStartedActivity());
        waitUntil(() -> !texts(log.findViewById(R.id.insurance_log_recycler_view), new ArrayList<>()).isEmpty());
        // A resolved incident takes no more responses, so its log hides the respond button.
        assertEquals("Resolved", ((TextView) log.findViewById(R.id.incident_log_status)).getText().toString());
        assertFalse(log.findViewById(R.id.insurance_log_respond_button).isShown());
        assertTrue(texts(log.findViewById(R.id.insurance_log_recycler_view), new ArrayList<>()).contains("Hallway:Alex Morgan resolved the incident"));
    }

    @Test
    public void withoutPastIncidentsTheEmptyMessageShowsUntilPullToRefreshFindsOne() throws Exception {
        // The incidents array is replaced outright, so the only incident is the triggered one and
        // the history starts empty.
        restartBackend(seed -> {
            JsonArray incidents = new JsonArray();
            incidents.add(new JsonParser().parse(ACTIVE_INCIDENT));
            seed.add("incidents", incidents);
        });
        signIn();
        // The screen is built straight after sign-in instead of through the dashboard.
        HistoryIncidentsActivity history = Robolectric.buildActivity(HistoryIncidentsActivity.class).setup().get();
        SwipeRefreshLayout swipe = history.findViewById(R.id.incidents_Fragment_swipe);
        // The empty message is checked only after the first load has ended.
        waitUntil(() -> !swipe.isRefreshing());
        assertTrue(history.findViewById(R.id.history_incident_no_activity_view).isShown());

        // Dismissed from another phone, then the list is pulled down.
        HttpURLConnection dismiss = (HttpURLConnection) new URL("http://" + backend.setting() + "/api/homes/1/incidents/3/dismiss").openConnection();
        dismiss.setRequestMethod("POST");
        // The request carries the app's own access token, so the backend treats it as the same
        // user.
        dismiss.setRequestProperty("Authorization", "Bearer " + history.dataManager.getTokenManger().getAccessToken());
        assertEquals(204, dismiss.getResponseCode());
        // The refresh listener is private to SwipeRefreshLayout, so it is read by reflection and
        // called, as a pull-down gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitUntil(() -> !rows(history).isEmpty());
        // Only the first three texts are compared, leaving out the date. The dismissed incident
        // now counts as past, with state Dismissed.
        assertEquals(Arrays.asList("Intrusion", "Dismissed", "Home"), rows(history).get(0).subList(0, 3));
        assertFalse(history.findViewById(R.id.history_incident_no_activity_view).isShown());
    }
}
