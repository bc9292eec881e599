/*
 * Holds the views of one licence row: a main view and two text views, each found by its layout id
 * through ButterKnife's @BindView, while the constructor only hands the row view on to
 * BaseViewHolder.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aviva.connectedhome.R;

/**
 * One software licence: the library's name and description.
 */
public class SoftwareViewHolder extends BaseViewHolder {

    @BindView(R.id.main_view)
    public View mainView;
    @BindView(R.id.software_item_title)
    public TextView title;
    @BindView(R.id.software_item_description)
    public TextView description;

    public SoftwareViewHolder(View view) {
        super(view);
    }
}
