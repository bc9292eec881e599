/*
 * Holder for a subscription ad row whose only bound view is a swipe layout from an external layout
 * library.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;

import butterknife.BindView;

import com.aviva.connectedhome.R;

import mobile.sarproj.com.layout.SwipeLayout;

public class SubscriptionAdViewHolder extends BaseViewHolder {

    public SubscriptionAdViewHolder(View view) {
        super(view);
    }

    @BindView(R.id.swipe_layout)
    public SwipeLayout swipeLayout;
}
