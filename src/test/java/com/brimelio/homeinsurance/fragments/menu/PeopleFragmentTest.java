/*
 * Checks the dashboard's People tab: who it lists, which add forms its chooser opens, and which
 * controls a home's monitoring status and owner hide. openPeople, names, rows and chooseWay come
 * from PeopleAppTest. Two tests change the first seeded home through restartBackend before opening
 * the tab.
 */
package com.brimelio.homeinsurance.fragments.menu;

import android.content.Intent;
import android.view.View;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.activities.people.AddTrusteeActivity;
import com.brimelio.homeinsurance.activities.people.InviteUserActivity;
import com.brimelio.homeinsurance.activities.people.PeopleAppTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PeopleFragmentTest extends PeopleAppTest {

    private static JsonObject home(JsonObject seed) {
        // Only the first home in the seed is changed; a seed with no homes makes get(0) throw.
        return seed.getAsJsonArray("homes").get(0).getAsJsonObject();
    }

    @Test
    public void peopleTabListsMeTheUsersTheInvitationsAndTheEmergencyContacts() {
        openPeople();
        // The list runs in this order: the signed-in user, the other user, the pending invitation,
        // then the emergency contact.
        assertEquals(Arrays.asList("Alex Morgan (me)", "Sam Morgan", INVITED, "Jordan Reed", "Casey Morgan"), names());
        assertTrue(rows().containsAll(Arrays.asList("Users", "Primary user", "User", "Pending", "Emergency contacts")));
    }

    @Test
    public void theChooserOpensTheFormsFromContactsOrByHand() {
        openPeople();
        Intent invite = chooseWay(R.id.add_user, R.string.people_list_dialog_add_manually);
        assertEquals(InviteUserActivity.class.getName(), invite.getComponent().getClassName());
        // getIntExtra defaults to -1 here, so a missing extra fails the comparison rather than
        // matching a constant that might be zero.
        assertEquals(InviteUserActivity.TYPE_MANUALLY, invite.getIntExtra(InviteUserActivity.USER_INPUT_TYPE, -1));

        Intent contact = chooseWay(R.id.add_emergency_contact, R.string.people_list_dialog_choose_from_contacts);
        assertEquals(AddTrusteeActivity.class.getName(), contact.getComponent().getClassName());
        assertEquals(AddTrusteeActivity.TYPE_FROM_CONTACTS, contact.getIntExtra(AddTrusteeActivity.TRUSTEE_INPUT_TYPE, -1));
    }

    @Test
    public void unmonitoredHomeHasNoEmergencyContacts() throws Exception {
        // Turning monitoring off removes the emergency-contacts section and takes its add button
        // out of the layout.
        restartBackend(seed -> home(seed).addProperty("monitoring_status", false));
        DashboardActivity screen = openPeople();
        assertFalse(names().contains("Jordan Reed"));
        assertFalse(rows().contains("Emergency contacts"));
        assertEquals(View.GONE, screen.findViewById(R.id.add_emergency_contact).getVisibility());
    }

    @Test
    public void onlyTheOwnerCanInviteUsers() throws Exception {
        restartBackend(seed -> home(seed).addProperty("owner_id", 2));
        DashboardActivity screen = openPeople();
        assertEquals(View.GONE, screen.findViewById(R.id.add_user).getVisibility());
        // With owner_id set to 2 the invite button is GONE, while the emergency-contact button is
        // only INVISIBLE, so it still takes up its space.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.add_emergency_contact).getVisibility());
    }
}
