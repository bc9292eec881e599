package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;

import butterknife.BindView;

/**
 * Holds a single space view, and passes the view to BaseViewHolder.
 */
public class TimelineEdgeSpaceHolder extends BaseViewHolder {
    @BindView
    public View space;

    public TimelineEdgeSpaceHolder(View view) {
        super(view);
    }
}
