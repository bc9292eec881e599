/*
 * Holder for a timeline edge spacer row, exposing its single spacer view bound by id from
 * edge_space_view.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;

import butterknife.BindView;

import com.aviva.connectedhome.R;

public class TimelineEdgeSpaceHolder extends BaseViewHolder {
    @BindView(R.id.edge_space_view)
    public View space;

    public TimelineEdgeSpaceHolder(View view) {
        super(view);
    }
}
