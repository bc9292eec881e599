/*
 * Robolectric tests for the About and software licence screens, each started directly from the
 * signed-in dashboard's context. The About tests read the version rows against the default seed
 * and against a seed with its hub thing removed. The licence test checks the list size, its first
 * row and the browser intent that a row tap starts.
 */
package com.brimelio.homeinsurance.activities.settings;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutAndLicencesTest extends AppTest {

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void aboutShowsTheAppInstallServiceAndHubVersions() {
        Activity dashboard = open(signIn());
        Activity about = open(new Intent(dashboard, AboutActivity.class));
        // The app and hub versions are checked at once, but the third value only appears after an
        // asynchronous load, so it alone is awaited with waitUntil.
        assertEquals("Version 1.0", text(about.getWindow().getDecorView(), R.id.about_app_version));
        assertEquals("Version 0.3.12", text(about.getWindow().getDecorView(), R.id.about_hub_version));
        waitUntil(() -> "2024.05.2".equals(text(about.getWindow().getDecorView(), R.id.about_dms_version)));
    }

    @Test
    public void aboutHidesTheHubRowWithoutAHub() throws Exception {
        restartBackend(seed -> {
            JsonArray things = seed.getAsJsonArray("things");
            for (JsonElement thing : things) {
                // The loop removes the first thing whose generic_type is "hub" and breaks at once,
                // so iteration never goes on over the changed array; each thing checked must carry
                // generic_type, or getAsString fails.
                if ("hub".equals(thing.getAsJsonObject().get("generic_type").getAsString())) {
                    things.remove(thing);
                    break;
                }
            }
        });
        Activity dashboard = open(signIn());
        Activity about = open(new Intent(dashboard, AboutActivity.class));
        // GONE means the hub section takes no space in the layout, not just that it is invisible.
        assertEquals(View.GONE, about.findViewById(R.id.about_hub_version_section).getVisibility());
    }

    @Test
    public void licencesListTheBundledLibrariesAndARowOpensItsPage() {
        Activity dashboard = open(signIn());
        Activity licences = open(new Intent(dashboard, SoftwareLicenseActivity.class));
        // Idling the main looper lets the RecyclerView bind and lay out its rows, so the first
        // child exists when it is read.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = licences.findViewById(R.id.licenses_list);
        assertEquals(30, list.getAdapter().getItemCount());
        View first = list.getChildAt(0);
        assertEquals("Android Support Library", text(first, R.id.software_item_title));
        assertEquals("Apache License 2.0", text(first, R.id.software_item_description));

        // The click goes to the row's main_view child, not to the row view itself.
        first.findViewById(R.id.main_view).performClick();
        Intent page = shadowOf(licences).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("https://developer.android.com/topic/libraries/support-library", page.getDataString());
    }
}
