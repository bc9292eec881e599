package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import de.hdodenhof.circleimageview.CircleImageView;
import com.aviva.connectedhome.R;

/**
 * One user of the home overview: an avatar with the first letter of the name, and a status.
 */
public class PeopleUserViewHolder extends BaseViewHolder {

    @BindView(R.id.people_user_avatar)
    public CircleImageView peopleUserAvatar;
    @BindView(R.id.people_user_avatar_letter)
    public TextView peopleUserAvatarLetter;
    @BindView(R.id.people_user_status)
    public TextView peopleUserStatus;
    @BindView(R.id.people_user_fade_out)
    public ImageView peopleUserFadeOut;

    public PeopleUserViewHolder(View view) {
        super(view);
    }
}
