/*
 * Assigns each of a CameraEventHolder's nine view fields from a row view by resource id, and nulls
 * them all on unbind. Every lookup in the constructor is required, so the row layout must contain
 * all nine ids with compatible widget types or construction throws before the holder is usable.
 * unbind may run once; after it the binding no longer references the holder.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

import mobile.sarproj.com.layout.SwipeLayout;

public class CameraEventHolder_ViewBinding implements Unbinder {
  private CameraEventHolder target;

  public CameraEventHolder_ViewBinding(CameraEventHolder target, View source) {
    this.target = target;

    target.eventImage = Utils.findRequiredViewAsType(source, R.id.item_camera_event_image, "field 'eventImage'", ImageView.class);
    target.eventName = Utils.findRequiredViewAsType(source, R.id.item_camera_event_name, "field 'eventName'", CustomTextView.class);
    target.eventPlaybackIcon = Utils.findRequiredViewAsType(source, R.id.item_camera_event_playback_icon, "field 'eventPlaybackIcon'", ImageView.class);
    target.eventTimeIcon = Utils.findRequiredViewAsType(source, R.id.item_camera_event_time_icon, "field 'eventTimeIcon'", ImageView.class);
    target.eventTime = Utils.findRequiredViewAsType(source, R.id.item_camera_event_time, "field 'eventTime'", CustomTextView.class);
    target.eventThumbnail = Utils.findRequiredViewAsType(source, R.id.item_camera_event_thumbnail, "field 'eventThumbnail'", ImageView.class);
    // The divider is fetched as a plain View, so any widget type with this id is accepted.
    target.eventDivider = Utils.findRequiredView(source, R.id.item_camera_divider, "field 'eventDivider'");
    target.eventItem = Utils.findRequiredViewAsType(source, R.id.event_item, "field 'eventItem'", RelativeLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  public void unbind() {
    CameraEventHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored holder before its fields makes a second unbind throw rather than repeat
    // the work.
    this.target = null;

    target.eventImage = null;
    target.eventName = null;
    target.eventPlaybackIcon = null;
    target.eventTimeIcon = null;
    target.eventTime = null;
    target.eventThumbnail = null;
    target.eventDivider = null;
    target.eventItem = null;
    target.swipeLayout = null;
  }
}
