package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

/**
 * PeopleItemViewHolder_ViewBinding assigns these fields and nulls them in its unbind().
 */
public class PeopleItemViewHolder extends BaseSectionItemViewHolder {
    public PeopleItemViewHolder(View view) {
        super(view);
    }

    @BindView()
    public TextView personName;
    @BindView()
    public TextView personStatus;
    @BindView()
    public View mainView;
    @BindView()
    public View divider;
}
