package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;

import butterknife.BindView;

import com.aviva.connectedhome.R;

/**
 * Footer after the last section of the event feed.
 */
public class EventFooterViewHolder extends BaseSectionFooterViewHolder {

    @BindView(R.id.footer_main_view)
    public View mainView;

    public EventFooterViewHolder(View view) {
        super(view);
    }
}
