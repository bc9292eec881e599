/*
 * Section footer holder for a people list. It exposes a button layout, its label and an info text,
 * with the labels typed as CustomTextView.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class PeopleListButtonViewHolder extends BaseSectionFooterViewHolder {

    public PeopleListButtonViewHolder(View view) {
        super(view);
    }

    @BindView(R.id.people_list_button_label)
    public CustomTextView buttonLabel;
    @BindView(R.id.people_list_button)
    public LinearLayout button;
    @BindView(R.id.people_list_trustees_info)
    public CustomTextView info;
}
