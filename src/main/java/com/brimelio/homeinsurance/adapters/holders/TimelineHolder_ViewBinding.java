/*
 * Looks up the hour label, minute label and state grid in the source view by id and assigns them
 * to a TimelineHolder, then nulls all three on unbind so the holder stops referencing those views.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.timeline.TimelineGridView;
import com.aviva.connectedhome.R;

public class TimelineHolder_ViewBinding implements Unbinder {
  private TimelineHolder target;

  public TimelineHolder_ViewBinding(TimelineHolder target, View source) {
    this.target = target;

    target.hour = Utils.findRequiredViewAsType(source, R.id.time_line_hour, "field 'hour'", TextView.class);
    target.min = Utils.findRequiredViewAsType(source, R.id.time_line_min, "field 'min'", TextView.class);
    target.timelineCameraState = Utils.findRequiredViewAsType(source, R.id.time_line_state_grid, "field 'timelineCameraState'", TimelineGridView.class);
  }

  @Override
  public void unbind() {
    TimelineHolder target = this.target;
    // The target is cleared before the fields, so a repeated unbind fails here rather than passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hour = null;
    target.min = null;
    target.timelineCameraState = null;
  }
}
