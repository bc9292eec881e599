/*
 * Exercises the dashboard's Activity tab, the feed of active incidents and home events, against a
 * backend that tests reseed through restartBackend before signing in. openActivityTab taps the
 * second tab and waits until the feed shows rows or its empty view. feed flattens the rows' texts
 * in screen order, and tapRow and startedBy turn a tap into the list of screens it launched. The
 * Config qualifier sets a 360 by 1200 dp screen so several rows are on screen at once.
 */
package com.brimelio.homeinsurance.fragments.menu;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.adapters.EventsAdapter;
import com.brimelio.homeinsurance.activities.dashboards.CameraStreamActivity;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.activities.incidents.IncidentsLogActivity;
import com.brimelio.homeinsurance.backend.models.Incident;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class ActivityFeedTest extends AppTest {

    /** Signs in, opens the dashboard the start opens and taps the Activity tab. */
    private static DashboardActivity openActivityTab() {
        DashboardActivity dashboard = (DashboardActivity) open(signIn());
        ((ViewGroup) dashboard.findViewById(R.id.dashboard_tab_bar)).getChildAt(1).performClick();
        // Waits for either outcome, because an empty home never fills the list; isShown is only
        // true when the view's parents are visible too.
        waitUntil(() -> !feed(dashboard).isEmpty() || dashboard.findViewById(R.id.event_history_fragment_no_activity_view).isShown());
        return dashboard;
    }

    /** The texts of the feed's rows from top to bottom. */
    private static List<String> feed(DashboardActivity dashboard) {
        RecyclerView feed = dashboard.findViewById(R.id.eventHistory_Fragment_recycler_view);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < feed.getChildCount(); i++) {
            rows.add(feed.getChildAt(i));
        }
        // Sorting by top edge makes the texts follow the screen from top to bottom, whatever order
        // the children are held in.
        rows.sort(Comparator.comparingInt(View::getTop));
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            texts(row, texts);
        }
        return texts;
    }

    /** Taps the feed row that shows the given text. */
    private static void tapRow(DashboardActivity dashboard, String text) {
        RecyclerView feed = dashboard.findViewById(R.id.eventHistory_Fragment_recycler_view);
        for (int i = 0; i < feed.getChildCount(); i++) {
            View row = feed.getChildAt(i);
            // Clicks main_view inside the first row whose texts include the given string. A row
            // that is off screen is not a child, so it cannot be found here.
            if (texts(row, new ArrayList<>()).contains(text)) {
                row.findViewById(R.id.main_view).performClick();
                return;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The screens a tap opens, leaving out those the dashboard opened before it. */
    private static List<Intent> startedBy(DashboardActivity dashboard, Runnable tap) {
        // The loop body is empty on purpose: each call pops one queued intent, so the queue is
        // drained and later intents belong to the tap alone.
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // drops what the dashboard opened on its own
        }
        tap.run();
        waitUntil(() -> true);
        List<Intent> started = new ArrayList<>();
        // Launches of GeoFencePermissionActivity are dropped, so a test sees only what the tap
        // opened. Each queued intent must name a component or getComponent() returns null and this
        // throws.
        for (Intent next = shadowOf(dashboard).getNextStartedActivity(); next != null; next = shadowOf(dashboard).getNextStartedActivity()) {
            if (!next.getComponent().getClassName().endsWith("GeoFencePermissionActivity")) {
                started.add(next);
            }
        }
        return started;
    }

    private static JsonObject json(String text) {
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private static JsonObject event(int id, String human, int thingId, Instant recorded) {
        // Builds one event for home 1 by concatenation. recorded is written as Instant's ISO-8601
        // text, and human is inserted unescaped, so it must contain no double quote.
        return json("{\"id\": " + id + ", \"home_id\": 1, \"human\": \"" + human + "\", \"status\": \"ok\", \"location\": \"Living room\","
                + " \"recorded\": \"" + recorded + "\", \"metadata\": {\"thing_id\": " + thingId + "}}");
    }

    @Test
    public void feedShowsTheActiveIncidentsAboveTheEventsAndAnIncidentTapOpensItsLog() throws Exception {
        // Adds one triggered incident to the seed's incidents before the app signs in.
        restartBackend(seed -> seed.getAsJsonArray("incidents").add(json("{\"id\": 3, \"home_id\": 1, \"category\": \"intrusion\","
                + " \"human_category\": \"Intrusion\", \"state\": \"triggered\", \"human_state\": \"Triggered\","
                + " \"created_at\": \"2024-05-02T22:01:00Z\", \"updated_at\": \"2024-05-02T22:01:00Z\", \"triggering_thing_id\": 3}")));
        DashboardActivity dashboard = openActivityTab();
        // 15 texts: the Active incidents header, 4 from the incident row, one date header, then 3
        // from each of the 3 seeded events.
        waitUntil(() -> feed(dashboard).size() == 15);

        assertEquals(Arrays.asList("Active incidents", "Intrusion", "Triggered", "Home", "02/05/2024 22:01",
                "1 May", "Motion detected", "Living room", "07:55", "Front door opened", "Hallway", "07:42", "Alarm disarmed", "Hallway", "07:40"),
                feed(dashboard));
        // The incident row opens the incident log and carries the incident as a parcelable, whose
        // id must match the seeded 3.
        Intent opened = startedBy(dashboard, () -> tapRow(dashboard, "Intrusion")).get(0);
        assertEquals(IncidentsLogActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("3", opened.<Incident>getParcelableExtra(IncidentsLogActivity.DATA_INCIDENT).getId());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndPullToRefreshStartsOver() throws Exception {
        restartBackend(seed -> {
            JsonArray events = new JsonArray();
            // 25 events one minute apart, with ids 10 to 34, all on thing 4.
            for (int minute = 0; minute < 25; minute++) {
                events.add(event(10 + minute, "Event " + minute, 4, Instant.parse("2024-06-01T10:00:00Z").plus(minute, ChronoUnit.MINUTES)));
            }
            seed.add("events", events);
        });
        DashboardActivity dashboard = openActivityTab();
        RecyclerView feed = dashboard.findViewById(R.id.eventHistory_Fragment_recycler_view);
        EventsAdapter adapter = (EventsAdapter) feed.getAdapter();
        // The first load holds 20 of the 25 events.
        assertEquals(20, adapter.getAllEvents().size());

        // A scroll far past the end reaches the last row and loads the next page, bringing the
        // total to 25. The second scroll then brings the newly added last rows on screen.
        feed.scrollBy(0, 100000);
        waitUntil(() -> adapter.getAllEvents().size() == 25);
        feed.scrollBy(0, 100000);
        waitUntil(() -> true);
        List<String> bottom = feed(dashboard);
        // Each row gives three texts, so the last six are the two bottom rows. Newest events come
        // first, which leaves Event 0 at the very bottom.
        assertEquals(Arrays.asList("Event 1", "Living room", "10:01", "Event 0", "Living room", "10:00"),
                bottom.subList(bottom.size() - 6, bottom.size()));

        SwipeRefreshLayout swipe = dashboard.findViewById(R.id.eventHistory_Fragment_swipe);
        // The refresh listener is a private field of SwipeRefreshLayout, read by reflection so the
        // test can trigger a pull without a touch gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // A refresh replaces the loaded pages with a fresh first page, so the count drops back to
        // 20, and the spinner must be off afterwards.
        waitUntil(() -> adapter.getAllEvents().size() == 20);
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aCameraEventOpensTheStreamOnlyWhileItIsRecent() throws Exception {
        // Truncating to whole seconds lets the stream extra be compared exactly with the event's
        // recorded time after it has passed through the seed's text.
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        restartBackend(seed -> {
            JsonArray events = new JsonArray();
            events.add(event(10, "Camera motion now", 5, now));
            events.add(event(11, "Camera motion last week", 5, now.minus(7, ChronoUnit.DAYS)));
            events.add(event(12, "Sensor motion", 4, now.minus(1, ChronoUnit.MINUTES)));
            seed.add("events", events);
        });
        DashboardActivity dashboard = openActivityTab();

        // A recent event on thing 5 opens exactly one screen, the stream, with the camera id and
        // the event's time in epoch milliseconds as extras.
        List<Intent> started = startedBy(dashboard, () -> tapRow(dashboard, "Camera motion now"));
        assertEquals(1, started.size());
        assertEquals(CameraStreamActivity.class.getName(), started.get(0).getComponent().getClassName());
        assertEquals("5", started.get(0).getStringExtra("camera.data.id"));
        assertEquals(now.toEpochMilli(), started.get(0).getLongExtra("camera.start.stream.info", 0));

        // The sensor row on thing 4 opens no screen and shows no new dialog; assertSame checks the
        // latter by comparing the latest dialog before and after the tap.
        Dialog shown = ShadowDialog.getLatestDialog();
        assertTrue(startedBy(dashboard, () -> tapRow(dashboard, "Sensor motion")).isEmpty());
        assertSame(shown, ShadowDialog.getLatestDialog());

        // The week-old camera event opens no stream and instead shows a dialog with the no-stream
        // title.
        assertTrue(startedBy(dashboard, () -> tapRow(dashboard, "Camera motion last week")).isEmpty());
        assertEquals(dashboard.getString(R.string.activity_feed_no_stream_title),
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getTitleView().getText().toString());
    }

    @Test
    public void aHomeWithoutEventsOrActiveIncidentsShowsTheEmptyMessage() throws Exception {
        // With an empty events array the feed gets no rows, so the empty view must be shown in
        // their place.
        restartBackend(seed -> seed.add("events", new JsonArray()));
        DashboardActivity dashboard = openActivityTab();
        assertTrue(dashboard.findViewById(R.id.event_history_fragment_no_activity_view).isShown());
        assertTrue(feed(dashboard).isEmpty());
    }
}
