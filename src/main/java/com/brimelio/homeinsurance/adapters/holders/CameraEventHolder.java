/*
 * Row holder for one camera event in a sectioned list. Its public fields are each annotated with a
 * layout id for ButterKnife, and they expose the event's text, images, divider and row container
 * so an adapter can fill them directly.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

import mobile.sarproj.com.layout.SwipeLayout;

public class CameraEventHolder extends BaseSectionItemViewHolder {

    @BindView(R.id.item_camera_event_image)
    public ImageView eventImage;
    @BindView(R.id.item_camera_event_name)
    public CustomTextView eventName;
    @BindView(R.id.item_camera_event_playback_icon)
    public ImageView eventPlaybackIcon;
    @BindView(R.id.item_camera_event_time_icon)
    public ImageView eventTimeIcon;
    @BindView(R.id.item_camera_event_time)
    public CustomTextView eventTime;
    @BindView(R.id.item_camera_event_thumbnail)
    public ImageView eventThumbnail;
    @BindView(R.id.item_camera_divider)
    public View eventDivider;
    @BindView(R.id.event_item)
    public RelativeLayout eventItem;

    /**
     * Bound from the same row view as the content widgets; its binding requires the view under
     * this id to be a SwipeLayout.
     */
    @BindView(R.id.swipe_layout)
    public SwipeLayout swipeLayout;

    public CameraEventHolder(View view) {
        super(view);
    }
}
