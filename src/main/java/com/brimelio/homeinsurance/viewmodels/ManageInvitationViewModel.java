/*
 * Builds the texts for a screen that manages one invitation: a title, an information message and a
 * resend-success message, plus the invitation id. All three texts come from the invitee's display
 * name as prepared by PrepareDataHelper. The constructor keeps an empty User when given null, so
 * every getter can read the invitation without null checks.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.aviva.connectedhome.R;

public class ManageInvitationViewModel extends BaseViewModel {

    private User invitation = new User();

    public ManageInvitationViewModel(Context context, User invitation) {
        super(context);
        if (invitation != null) {
            this.invitation = invitation;
        }
    }

    public String getTitle() {
        return PrepareDataHelper.prepareTitleFromInvitations(context, invitation);
    }

    /**
     * Falls back to the default user-name resource when the helper yields an empty name, then
     * inserts the result into the information template.
     */
    public String getInformationMessage() {
        String text = PrepareDataHelper.prepareTitleFromInvitations(context, invitation);
        if (text.isEmpty()) {
            text = context.getString(R.string.invitation_manage_default_user_name);
        }
        return String.format(context.getString(R.string.invitation_manage_information_text), text);
    }

    /**
     * Unlike the information message, an empty name is inserted as is, with no default.
     */
    public String getSuccessMessage() {
        String name = PrepareDataHelper.prepareTitleFromInvitations(context, invitation);
        return String.format(context.getString(R.string.invitation_manage_resend_success_message), name);
    }

    /**
     * An invitation without an id yields an empty string, never null.
     */
    public String getId() {
        return invitation.getId() != null
                ? invitation.getId() : "";
    }
}
