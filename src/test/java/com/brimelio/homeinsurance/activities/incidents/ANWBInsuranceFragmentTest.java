/*
 * Checks that the four buttons on the insurer page each start an outside intent: three open web
 * pages and one opens the dialler. The test puts the fragment in the dashboard's main view by hand
 * and drains the intents the dashboard queued on its own. It then records each click's started
 * intent as its action and data, and compares the list in click order.
 */
package com.brimelio.homeinsurance.activities.incidents;

import android.content.Intent;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ANWBInsuranceFragmentTest extends AppTest {

    @Test
    public void theInsurersButtonsOpenTheirPagesAndTheDialler() {
        // The insurance tab of the variant that has this page (this build's variant shows InsuranceFragment).
        DashboardActivity dashboard = (DashboardActivity) open(signIn());
        // commitNow puts the fragment in place at once, so its buttons can be found right after.
        dashboard.getSupportFragmentManager().beginTransaction()
                .replace(R.id.dashboard_main_view, ANWBInsuranceFragment.newInstance()).commitNow();
        while (shadowOf(dashboard).getNextStartedActivity() != null) {
            // drops what the dashboard opened on its own
        }

        List<String> opened = new ArrayList<>();
        for (int button : new int[]{R.id.anwb_report_description_button, R.id.anwb_emergency_description_button,
                R.id.anwb_incidents_condition_description_button, R.id.anwb_incidents_faq_button}) {
            // The condition is already true, so this only gives waitUntil its turn between clicks.
            waitUntil(() -> true);
            dashboard.findViewById(button).performClick();
            // The intent is read right after its click, so the list keeps the order of the button
            // array. A dial intent shows as its action followed by a tel: address.
            Intent intent = shadowOf(dashboard).getNextStartedActivity();
            opened.add(intent.getAction() + " " + intent.getDataString());
        }
        assertEquals(Arrays.asList(
                Intent.ACTION_VIEW + " https://www.insurer.example/verzekeringen/schade-melden",
                Intent.ACTION_DIAL + " tel:0000000000",
                Intent.ACTION_VIEW + " https://www.insurer.example/verzekeringen/woonpakket/voorwaarden",
                Intent.ACTION_VIEW + " https://www.insurer.example/verzekeringen/woonpakket/veelgesteldevragen-woonpakket"), opened);
    }
}
