/*
 * Exposes one user's invitation details to a view. Missing first name, last name and email come
 * back as empty strings, and the title is built by PrepareDataHelper from the context that
 * BaseViewModel holds.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;

public class ManageUserViewModel extends BaseViewModel {

    private User user = new User();

    /**
     * A null user keeps the default empty User, so the getters can call into user without a null
     * check.
     */
    public ManageUserViewModel(Context context, User user) {
        super(context);
        if (user != null) {
            this.user = user;
        }
    }

    public String getTitle() {
        // Passes the whole user to the helper, including the default empty User when the
        // constructor got null.
        return PrepareDataHelper.prepareTitleFromInvitations(context, user);
    }

    public String getFirstName() {
        return user.getFirstName() != null ? user.getFirstName() : "";
    }

    public String getLastName() {
        return user.getLastName() != null ? user.getLastName() : "";
    }

    public String getEmail() {
        return user.getEmail() != null ? user.getEmail() : "";
    }

    /**
     * Unlike the name and email getters, this returns getId() unchanged, with no empty-string
     * fallback, so a caller can get null.
     */
    public String getInvitationId() {
        return user.getId();
    }
}
