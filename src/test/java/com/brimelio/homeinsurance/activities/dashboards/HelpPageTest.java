/*
 * Starts the help screen with a title and a URL in its intent, then checks that the web view
 * loaded that URL and that the action bar shows that title.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.content.Intent;
import android.webkit.WebView;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpPageTest extends AppTest {

    @Test
    public void helpPageShowsItsUrlUnderItsTitle() {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpPageActivity.class)
                .putExtra(HelpPageActivity.DATA_TITLE, "Hub help")
                .putExtra(HelpPageActivity.DATA_URL, "https://help.example.com/hub");
        // setup() runs the activity through create, start and resume, so the page load and the
        // title are in place before they are read.
        HelpPageActivity help = Robolectric.buildActivity(HelpPageActivity.class, intent).setup().get();
        WebView page = help.findViewById(R.id.help_page_web_view);
        // Robolectric's WebView shadow records the URL it was asked to load instead of fetching
        // it.
        assertEquals("https://help.example.com/hub", shadowOf(page).getLastLoadedUrl());
        assertEquals("Hub help", help.getSupportActionBar().getTitle().toString());
    }
}
