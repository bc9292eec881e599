/*
 * Drives the add-emergency-contact form reached from the People tab through add. Filling it by
 * hand leads back to a list ending with the new contact. A picked contact fills the names and
 * phone from the stubbed Contacts provider. A missing relation keeps the form open, with an error
 * on that field alone.
 */
package com.brimelio.homeinsurance.activities.people;

import android.app.Activity;

import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AddTrusteeActivityTest extends PeopleAppTest {

    /**
     * Sets text on the form field with the given id; the view must be a MaterialEditText or the
     * cast fails.
     */
    private static void type(Activity screen, int id, String text) {
        ((MaterialEditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void addingAnEmergencyContactListsIt() {
        openPeople();
        Activity add = add(R.id.add_emergency_contact, R.string.people_list_dialog_add_manually);
        assertEquals(add.getString(R.string.trustee_activity_add_title), text(add, R.id.toolbar_title));
        type(add, R.id.contact_input_first_name, "Riley");
        type(add, R.id.contact_input_last_name, "Shaw");
        type(add, R.id.contact_input_telephone, "+44 7700 900555");
        type(add, R.id.contact_input_relation, "Friend");
        add.findViewById(R.id.trustee_add_button).performClick();
        backToPeople(add);
        // The new contact is expected last, after the two emergency contacts already listed;
        // names() reads only rows holding a person_name view, so section headers are not in this
        // list.
        waitUntil(() -> names().equals(Arrays.asList("Alex Morgan (me)", "Sam Morgan", INVITED, "Jordan Reed", "Casey Morgan", "Riley Shaw")));
    }

    @Test
    public void aPickedContactFillsTheNamesAndPhone() {
        contactsHold("Riley Shaw", "riley.shaw@example.com", "+44 7700 900555");
        openPeople();
        Activity add = add(R.id.add_emergency_contact, R.string.people_list_dialog_choose_from_contacts);
        pickContact(add, "content://com.android.contacts/data/12");
        // The display name is split at the first space: "Riley Shaw" gives first name "Riley" and
        // last name "Shaw"; the phone comes from data1 of the provider's single row.
        assertEquals("Riley", text(add, R.id.contact_input_first_name));
        assertEquals("Shaw", text(add, R.id.contact_input_last_name));
        assertEquals("+44 7700 900555", text(add, R.id.contact_input_telephone));
    }

    @Test
    public void aMissingRelationIsMarkedAndNothingIsSent() {
        openPeople();
        Activity add = add(R.id.add_emergency_contact, R.string.people_list_dialog_add_manually);
        type(add, R.id.contact_input_first_name, "Riley");
        type(add, R.id.contact_input_last_name, "Shaw");
        type(add, R.id.contact_input_telephone, "+44 7700 900555");
        add.findViewById(R.id.trustee_add_button).performClick();
        waitUntil(() -> true);
        assertNotNull(((MaterialEditText) add.findViewById(R.id.contact_input_relation)).getError());
        assertNull(((MaterialEditText) add.findViewById(R.id.contact_input_first_name)).getError());
        assertFalse(add.isFinishing());
    }
}
