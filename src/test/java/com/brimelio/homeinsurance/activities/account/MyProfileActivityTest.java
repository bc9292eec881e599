/*
 * Checks that tapping the signed-in user's own row in the people list opens MyProfileActivity. The
 * screen must have the user's first name marked "(me)" as its title, show the first name, last
 * name and email in the invitation fields, and have the first-name field disabled.
 */
package com.brimelio.homeinsurance.activities.account;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.activities.people.PeopleAppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest extends PeopleAppTest {

    @Test
    public void myRowOpensMyOwnDetails() {
        openPeople();
        Activity profile = tapRow("Alex Morgan (me)");
        assertEquals(MyProfileActivity.class, profile.getClass());
        // The support action bar exists only for AppCompatActivity, hence the cast; String.valueOf
        // keeps a null title from throwing here.
        assertEquals("Alex (me)", String.valueOf(((AppCompatActivity) profile).getSupportActionBar().getTitle()));
        assertEquals(Arrays.asList("Alex", "Morgan", "alex.morgan@example.com"), Arrays.asList(text(profile, R.id.invitation_first_name),
                text(profile, R.id.invitation_last_name), text(profile, R.id.invitation_email)));
        // Of the three fields, only the first one's enabled state is asserted.
        assertFalse(profile.findViewById(R.id.invitation_first_name).isEnabled());
    }
}
