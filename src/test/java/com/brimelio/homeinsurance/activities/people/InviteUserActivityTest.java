/*
 * Drives the invite-user form opened from the People tab: inviteByHand fills and submits it, and
 * each test reads the outcome from the same screen's message, status image, button label and field
 * visibility. A sent invitation later shows in the list as pending. A server refusal and a failed
 * e-mail check differ in whether a message appears, and a picked contact fills the form.
 */
package com.brimelio.homeinsurance.activities.people;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InviteUserActivityTest extends PeopleAppTest {

    /**
     * Opens the form with the manual option, fills first name, last name and e-mail, and taps
     * invite; each caller waits for the result itself.
     */
    private Activity inviteByHand(String firstName, String lastName, String email) {
        openPeople();
        Activity invite = add(R.id.add_user, R.string.people_list_dialog_add_manually);
        ((MaterialEditText) invite.findViewById(R.id.invitation_first_name)).setText(firstName);
        ((MaterialEditText) invite.findViewById(R.id.invitation_last_name)).setText(lastName);
        ((MaterialEditText) invite.findViewById(R.id.invitation_email)).setText(email);
        invite.findViewById(R.id.invitation_invite_button).performClick();
        return invite;
    }

    private static int statusImage(Activity invite) {
        // getCreatedFromResId gives the resource id the status image's drawable was loaded from,
        // so it can be compared with R.drawable ids.
        return shadowOf(((ImageView) invite.findViewById(R.id.invite_status_image)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void invitingAUserShowsTheSuccessAndListsTheInvitationAsPending() {
        // The e-mail has a leading space and capitals, yet the test expects success.
        Activity invite = inviteByHand("Taylor", "Brook", " Taylor.Brook@example.com");
        waitUntil(() -> !text(invite, R.id.invitation_message).isEmpty());
        assertEquals("An invitation has been sent to Taylor Brook.", text(invite, R.id.invitation_message));
        assertEquals(View.GONE, invite.findViewById(R.id.input_field_main_layout).getVisibility());
        assertEquals(R.drawable.invite_success, statusImage(invite));
        assertEquals(invite.getString(R.string.invite_user_button_ok), text(invite, R.id.invitation_invite_button));

        invite.onBackPressed();
        backToPeople(invite);
        waitUntil(() -> names().equals(Arrays.asList("Alex Morgan (me)", "Sam Morgan", INVITED, "Taylor Brook", "Jordan Reed", "Casey Morgan")));
        // containsAll only checks that both texts occur somewhere among rows and headers, not that
        // they share a row.
        assertTrue(rows().containsAll(Arrays.asList("Taylor Brook", "Pending")));
    }

    @Test
    public void anAlreadyInvitedEmailShowsTheServersErrorAndTryAgain() {
        // Empty names are submitted; the message expected is the server's text for an address
        // already invited, and the fields stay visible for another try.
        Activity invite = inviteByHand("", "", "robin.hale@example.com");
        waitUntil(() -> !text(invite, R.id.invitation_message).isEmpty());
        assertEquals("Email has already been invited", text(invite, R.id.invitation_message));
        assertEquals(R.drawable.invite_error, statusImage(invite));
        assertEquals(invite.getString(R.string.invite_user_button_try_again), text(invite, R.id.invitation_invite_button));
        assertEquals(View.VISIBLE, invite.findViewById(R.id.input_field_main_layout).getVisibility());
    }

    @Test
    public void anInvalidEmailShowsTheFormsMessageAndSendsNothing() {
        Activity invite = inviteByHand("Taylor", "Brook", "taylor.brook@");
        waitUntil(() -> true);
        assertEquals(invite.getString(R.string.validation_field_mail_incorrect),
                String.valueOf(((MaterialEditText) invite.findViewById(R.id.invitation_email)).getError()));
        // An empty message, with the screen still open, is how the test tells that nothing was
        // sent.
        assertEquals("", text(invite, R.id.invitation_message));
        assertFalse(invite.isFinishing());
    }

    @Test
    public void aPickedContactFillsTheForm() {
        contactsHold("Taylor Ann Brook", "taylor.brook@example.com", "+44 7700 900999");
        openPeople();
        Activity invite = add(R.id.add_user, R.string.people_list_dialog_choose_from_contacts);
        pickContact(invite, "content://com.android.contacts/contacts/7");
        assertEquals("Taylor", text(invite, R.id.invitation_first_name));
        // With three words, the first becomes the first name and the rest the last name: "Taylor
        // Ann Brook" gives "Taylor" and "Ann Brook".
        assertEquals("Ann Brook", text(invite, R.id.invitation_last_name));
        assertEquals("taylor.brook@example.com", text(invite, R.id.invitation_email));
    }
}
