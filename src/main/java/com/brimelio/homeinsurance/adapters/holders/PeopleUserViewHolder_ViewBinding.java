/*
 * Binds a person's avatar image, avatar letter, status text and fade-out image into a
 * PeopleUserViewHolder, then releases them on unbind.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PeopleUserViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind.
     */
    private PeopleUserViewHolder target;

    public PeopleUserViewHolder_ViewBinding(PeopleUserViewHolder target, View source) {
        this.target = target;

        // The avatar id must hold a CircleImageView, not just any ImageView, or the typed lookup
        // throws.
        target.peopleUserAvatar = Utils.findRequiredViewAsType(source, R.id.people_user_avatar, "field 'peopleUserAvatar'", CircleImageView.class);
        target.peopleUserAvatarLetter = Utils.findRequiredViewAsType(source, R.id.people_user_avatar_letter, "field 'peopleUserAvatarLetter'", TextView.class);
        target.peopleUserStatus = Utils.findRequiredViewAsType(source, R.id.people_user_status, "field 'peopleUserStatus'", TextView.class);
        target.peopleUserFadeOut = Utils.findRequiredViewAsType(source, R.id.people_user_fade_out, "field 'peopleUserFadeOut'", ImageView.class);
    }

    @Override
    public void unbind() {
        PeopleUserViewHolder target = this.target;
        // target is nulled before the fields, so a repeated unbind throws here instead of running
        // twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.peopleUserAvatar = null;
        target.peopleUserAvatarLetter = null;
        target.peopleUserStatus = null;
        target.peopleUserFadeOut = null;
    }
}
