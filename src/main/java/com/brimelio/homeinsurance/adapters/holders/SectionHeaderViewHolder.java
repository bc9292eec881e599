package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aviva.connectedhome.R;

/**
 * Header of a list section: its title, an arrow and the frame around them.
 */
public class SectionHeaderViewHolder extends BaseSectionHeaderViewHolder {

    @BindView(R.id.list_header_text)
    public TextView titleTextView;
    @BindView(R.id.list_header_arrow)
    public ImageView arrowHeader;
    @BindView(R.id.list_header_frame)
    public FrameLayout frame;

    public SectionHeaderViewHolder(View view) {
        super(view);
    }
}
