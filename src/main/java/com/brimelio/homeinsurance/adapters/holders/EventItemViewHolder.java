package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aviva.connectedhome.R;

/**
 * One event of the feed: its icon, title, status, time and place, and an arrow when it opens
 * details.
 */
public class EventItemViewHolder extends BaseSectionItemViewHolder {

    @BindView(R.id.list_events_imageView_icon)
    public View circleImageView;
    @BindView(R.id.list_events_textView_title)
    public TextView textViewTitle;
    @BindView(R.id.list_events_status)
    public TextView textViewStatus;
    @BindView(R.id.list_events_date)
    public TextView textViewTime;
    @BindView(R.id.list_events_location)
    public TextView textViewLocation;
    @BindView(R.id.list_events_arrow)
    public ImageView arrow;
    @BindView(R.id.main_view)
    public View linearLayout;

    public EventItemViewHolder(View view) {
        super(view);
    }
}
