/*
 * Opens a member's row on the People tab. Revoking access after the confirm dialog removes them
 * both from the home the app holds and from the list. With the seed's owner_id changed, the revoke
 * button is hidden.
 */
package com.brimelio.homeinsurance.activities.people;

import android.app.Activity;
import android.view.View;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.backend.models.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class ManageUserActivityTest extends PeopleAppTest {

    @Test
    public void revokingAUsersAccessReloadsTheHomeWithoutThem() {
        openPeople();
        // Cast to BaseActivity so the test can reach dataManager and read the home the app holds
        // after the revoke.
        BaseActivity manage = (BaseActivity) tapRow("Sam Morgan");
        assertEquals(Arrays.asList("Sam", "Morgan", "sam.morgan@example.com"), Arrays.asList(text(manage, R.id.invitation_first_name),
                text(manage, R.id.invitation_last_name), text(manage, R.id.invitation_email)));
        // The member's e-mail is shown but cannot be edited.
        assertFalse(manage.findViewById(R.id.invitation_email).isEnabled());
        manage.findViewById(R.id.manage_user_revoke_invite).performClick();
        assertEquals(manage.getString(R.string.user_manage_revoke_confirm_message), dialog().getTitleView().getText().toString());
        confirm();
        backToPeople(manage);
        List<String> members = new ArrayList<>();
        // Reads the selected home's users after backToPeople, so the home has already been
        // reloaded; only Alex Morgan's address, the row marked "(me)", should remain.
        for (User user : manage.dataManager.getDataContainer().getSelectedHome().getUsers()) {
            members.add(user.getEmail());
        }
        assertEquals(Arrays.asList("alex.morgan@example.com"), members);
        waitUntil(() -> names().equals(Arrays.asList("Alex Morgan (me)", INVITED, "Jordan Reed", "Casey Morgan")));
    }

    @Test
    public void onlyTheOwnerCanRevoke() throws Exception {
        // Sets owner_id of the first home to 2 before the backend restarts.
        restartBackend(seed -> seed.getAsJsonArray("homes").get(0).getAsJsonObject().addProperty("owner_id", 2));
        openPeople();
        Activity manage = tapRow("Sam Morgan");
        assertEquals(View.GONE, manage.findViewById(R.id.manage_user_revoke_invite).getVisibility());
    }
}
