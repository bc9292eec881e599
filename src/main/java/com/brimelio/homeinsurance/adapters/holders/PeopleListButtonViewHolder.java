package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;

/**
 * This is a footer holder. PeopleListButtonViewHolder_ViewBinding fills its three fields, two of
 * them CustomTextView.
 */
public class PeopleListButtonViewHolder extends BaseSectionFooterViewHolder {

    public PeopleListButtonViewHolder(View view) {
        super(view);
    }

    @BindView()
    public CustomTextView buttonLabel;
    @BindView()
    public LinearLayout button;
    @BindView()
    public CustomTextView info;
}
