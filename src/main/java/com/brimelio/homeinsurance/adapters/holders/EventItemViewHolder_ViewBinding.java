/*
 * Wires an EventItemViewHolder's icon, text views, arrow and container from an event row view,
 * then nulls them all on unbind. Each lookup is required, so every id must exist in the row. A
 * second unbind throws because the stored holder is already cleared.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class EventItemViewHolder_ViewBinding implements Unbinder {
  private EventItemViewHolder target;

  public EventItemViewHolder_ViewBinding(EventItemViewHolder target, View source) {
    this.target = target;

    // Fetched as a plain View, so any widget type under this id is accepted.
    target.circleImageView = Utils.findRequiredView(source, R.id.list_events_imageView_icon, "field 'circleImageView'");
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.list_events_textView_title, "field 'textViewTitle'", TextView.class);
    target.textViewStatus = Utils.findRequiredViewAsType(source, R.id.list_events_status, "field 'textViewStatus'", TextView.class);
    target.textViewTime = Utils.findRequiredViewAsType(source, R.id.list_events_date, "field 'textViewTime'", TextView.class);
    target.textViewLocation = Utils.findRequiredViewAsType(source, R.id.list_events_location, "field 'textViewLocation'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.list_events_arrow, "field 'arrow'", ImageView.class);
    // The main_view container is assigned untyped, so its widget class is not checked.
    target.linearLayout = Utils.findRequiredView(source, R.id.main_view, "field 'linearLayout'");
  }

  @Override
  public void unbind() {
    EventItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.circleImageView = null;
    target.textViewTitle = null;
    target.textViewStatus = null;
    target.textViewTime = null;
    target.textViewLocation = null;
    target.arrow = null;
    target.linearLayout = null;
  }
}
