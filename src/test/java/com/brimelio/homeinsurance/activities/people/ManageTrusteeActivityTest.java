/*
 * Opens existing emergency contacts from the People tab. Edits are saved just by going back, with
 * no save tap, and deleting goes through a confirm dialog. When the seed's home gets another
 * owner_id, the delete control is hidden.
 */
package com.brimelio.homeinsurance.activities.people;

import android.app.Activity;
import android.view.View;

import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ManageTrusteeActivityTest extends PeopleAppTest {

    @Test
    public void changesToAnEmergencyContactAreSavedOnBack() {
        openPeople();
        Activity manage = tapRow("Jordan Reed");
        // All five fields, the note included, are prefilled from the chosen contact.
        assertEquals(Arrays.asList("Jordan", "Reed", "+44 7700 900789", "Neighbour", "Has a spare key"), Arrays.asList(
                text(manage, R.id.contact_input_first_name), text(manage, R.id.contact_input_last_name),
                text(manage, R.id.contact_input_telephone), text(manage, R.id.contact_input_relation),
                text(manage, R.id.contact_input_note)));
        ((MaterialEditText) manage.findViewById(R.id.contact_input_first_name)).setText("Jo");
        manage.onBackPressed();
        backToPeople(manage);
        // Only the first name changed, so the row becomes "Jo Reed" in the same place.
        waitUntil(() -> names().equals(Arrays.asList("Alex Morgan (me)", "Sam Morgan", INVITED, "Jo Reed", "Casey Morgan")));
    }

    @Test
    public void deletingAnEmergencyContactTakesItOffTheList() {
        openPeople();
        Activity manage = tapRow("Casey Morgan");
        // On this screen trustee_add_button is the delete control; it opens the delete question
        // rather than adding.
        manage.findViewById(R.id.trustee_add_button).performClick();
        assertEquals(manage.getString(R.string.trustee_activity_delete_trustee_question), dialog().getTitleView().getText().toString());
        confirm();
        backToPeople(manage);
        waitUntil(() -> names().equals(Arrays.asList("Alex Morgan (me)", "Sam Morgan", INVITED, "Jordan Reed")));
    }

    @Test
    public void onlyTheOwnerCanDelete() throws Exception {
        // Sets owner_id of the first home in the backend seed to 2 before restarting it.
        restartBackend(seed -> seed.getAsJsonArray("homes").get(0).getAsJsonObject().addProperty("owner_id", 2));
        openPeople();
        Activity manage = tapRow("Casey Morgan");
        assertEquals(View.GONE, manage.findViewById(R.id.trustee_add_button).getVisibility());
    }
}
