/*
 * View holder for one timeline row, exposing an hour label, a minute label and a state grid; its
 * matching _ViewBinding class assigns these fields from the row view.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.ui.timeline.TimelineGridView;
import com.aviva.connectedhome.R;

public class TimelineHolder extends BaseViewHolder {

  @BindView(R.id.time_line_hour)
  public TextView hour;

  @BindView(R.id.time_line_min)
  public TextView min;

  @BindView(R.id.time_line_state_grid)
  public TimelineGridView timelineCameraState;

  public TimelineHolder(View itemView) {
    super(itemView);
  }
}
