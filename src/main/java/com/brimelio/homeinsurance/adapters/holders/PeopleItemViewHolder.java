/*
 * Holds a person row's name, status, main container and divider views, bound by id through
 * annotations, on top of BaseSectionItemViewHolder.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aviva.connectedhome.R;

public class PeopleItemViewHolder extends BaseSectionItemViewHolder {
    public PeopleItemViewHolder(View view) {
        super(view);
    }

    @BindView(R.id.person_name)
    public TextView personName;
    @BindView(R.id.person_status)
    public TextView personStatus;
    @BindView(R.id.people_main_view)
    public View mainView;
    @BindView(R.id.person_item_list_divider)
    public View divider;
}
