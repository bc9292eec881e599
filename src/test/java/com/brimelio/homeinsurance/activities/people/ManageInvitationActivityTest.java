/*
 * Opens the pending invitation's row on the People tab and checks its manage screen. Resending
 * swaps the info text and reveals the OK button. Revoking after the confirm dialog removes the row
 * from the reloaded list.
 */
package com.brimelio.homeinsurance.activities.people;

import android.app.Activity;
import android.view.View;

import com.aviva.connectedhome.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ManageInvitationActivityTest extends PeopleAppTest {

    @Test
    public void resendingAnInvitationShowsItWasSentAgain() {
        openPeople();
        Activity manage = tapRow(INVITED);
        assertEquals("Robin Hale has been invited but has not accepted yet.", text(manage, R.id.manage_invitation_info_message));
        assertEquals(View.GONE, manage.findViewById(R.id.manage_invitation_ok_button).getVisibility());
        manage.findViewById(R.id.manage_invitation_resend_invite).performClick();
        // The OK button turning visible marks that the resend finished; the section with the
        // resend and revoke buttons is then INVISIBLE, not GONE.
        waitUntil(() -> manage.findViewById(R.id.manage_invitation_ok_button).getVisibility() == View.VISIBLE);
        assertEquals("The invitation has been sent to Robin Hale again.", text(manage, R.id.manage_invitation_info_message));
        assertEquals(View.INVISIBLE, manage.findViewById(R.id.manage_invitation_button_section).getVisibility());
    }

    @Test
    public void revokingAnInvitationTakesItOffTheList() {
        openPeople();
        Activity manage = tapRow(INVITED);
        manage.findViewById(R.id.manage_invitation_revoke_invite).performClick();
        confirm();
        backToPeople(manage);
        // Robin Hale is the only row missing; users and emergency contacts keep their order.
        waitUntil(() -> names().equals(Arrays.asList("Alex Morgan (me)", "Sam Morgan", "Jordan Reed", "Casey Morgan")));
    }
}
