/*
 * Connects a HomeOverviewViewHolder's eight widget fields to the views in a home overview row, and
 * releases them on unbind. The constructor looks up each id in the source view, checks the widget
 * class for all but the header divider, and throws if any id is missing or mismatched. unbind
 * nulls the same eight fields after first clearing its own reference, so it can succeed only once.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.arming_switch.SwitchButton;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class HomeOverviewViewHolder_ViewBinding implements Unbinder {
  private HomeOverviewViewHolder target;

  public HomeOverviewViewHolder_ViewBinding(HomeOverviewViewHolder target, View source) {
    this.target = target;

    target.homeHeader = Utils.findRequiredViewAsType(source, R.id.home_header, "field 'homeHeader'", TextView.class);
    target.homeHeaderDivider = Utils.findRequiredView(source, R.id.home_header_divider, "field 'homeHeaderDivider'");
    // The alarm switch must be the project's SwitchButton class, not a stock switch widget, or
    // binding fails.
    target.statusSwitchAlarm = Utils.findRequiredViewAsType(source, R.id.status_switch_alarm, "field 'statusSwitchAlarm'", SwitchButton.class);
    target.switchProgress = Utils.findRequiredViewAsType(source, R.id.switch_progress, "field 'switchProgress'", ProgressBar.class);
    target.homeAutoArmingStatusDescription = Utils.findRequiredViewAsType(source, R.id.home_auto_arming_status_description, "field 'homeAutoArmingStatusDescription'", TextView.class);
    target.homeTurnAutoArmingOnButton = Utils.findRequiredViewAsType(source, R.id.home_turn_auto_arming_on_button, "field 'homeTurnAutoArmingOnButton'", FrameLayout.class);
    // RecyclerView here is the support-library class, so the layout must use that same class for
    // this id.
    target.homeRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_recycler_view, "field 'homeRecyclerView'", RecyclerView.class);
    target.statusSwitchAlarmDescription = Utils.findRequiredViewAsType(source, R.id.status_switch_alarm_description, "field 'statusSwitchAlarmDescription'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    HomeOverviewViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored holder before the fields guarantees that a second unbind throws.
    this.target = null;

    target.homeHeader = null;
    target.homeHeaderDivider = null;
    target.statusSwitchAlarm = null;
    target.switchProgress = null;
    target.homeAutoArmingStatusDescription = null;
    target.homeTurnAutoArmingOnButton = null;
    target.homeRecyclerView = null;
    target.statusSwitchAlarmDescription = null;
  }
}
