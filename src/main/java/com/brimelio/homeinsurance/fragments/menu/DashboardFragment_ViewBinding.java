/*
 * Binds the dashboard fragment's view fields to views found by id inside the given root view, and
 * clears them again on unbind. The constructor must run after the layout is inflated, because
 * every lookup is required. unbind may be called only once per binding, since it drops its own
 * reference to the fragment first.
 */
package com.brimelio.homeinsurance.fragments.menu;

import android.support.v4.widget.NestedScrollView;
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

public class DashboardFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the binding as cleared.
   */
  private DashboardFragment target;

  public DashboardFragment_ViewBinding(DashboardFragment target, View source) {
    this.target = target;

    // Each required lookup fails at once if the id is absent from source or the view is not of the
    // named class, and the quoted field text names the failing field in the message.
    target.mainScrollView = Utils.findRequiredViewAsType(source, R.id.dashboard_main_scroll_view, "field 'mainScrollView'", NestedScrollView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.dashboard_recycler_view, "field 'recyclerView'", RecyclerView.class);
    // Looked up without a class, so the field receives the view as a plain View.
    target.noInternetConnectionView = Utils.findRequiredView(source, R.id.dashboard_no_internet_connection_view, "field 'noInternetConnectionView'");
    target.homeAutoArmingStatusDescription = Utils.findRequiredViewAsType(source, R.id.home_auto_arming_status_description, "field 'homeAutoArmingStatusDescription'", TextView.class);
    target.homeTurnAutoArmingOnButton = Utils.findRequiredViewAsType(source, R.id.home_turn_auto_arming_on_button, "field 'homeTurnAutoArmingOnButton'", FrameLayout.class);
    target.homeRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_recycler_view, "field 'homeRecyclerView'", RecyclerView.class);
    target.statusSwitchAlarmDescription = Utils.findRequiredViewAsType(source, R.id.status_switch_alarm_description, "field 'statusSwitchAlarmDescription'", CustomTextView.class);
    target.statusSwitchAlarm = Utils.findRequiredViewAsType(source, R.id.status_switch_alarm, "field 'statusSwitchAlarm'", SwitchButton.class);
    target.switchProgress = Utils.findRequiredViewAsType(source, R.id.switch_progress, "field 'switchProgress'", ProgressBar.class);
    target.firstCameraMessage = Utils.findRequiredViewAsType(source, R.id.add_your_first_camera_message, "field 'firstCameraMessage'", FrameLayout.class);
    target.activeAlerts = Utils.findRequiredViewAsType(source, R.id.active_alert_recycler_view, "field 'activeAlerts'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DashboardFragment target = this.target;
    // A second unbind finds target already null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment drop its references to the view tree; no listeners were
    // set here, so there is nothing else to detach.
    target.mainScrollView = null;
    target.recyclerView = null;
    target.noInternetConnectionView = null;
    target.homeAutoArmingStatusDescription = null;
    target.homeTurnAutoArmingOnButton = null;
    target.homeRecyclerView = null;
    target.statusSwitchAlarmDescription = null;
    target.statusSwitchAlarm = null;
    target.switchProgress = null;
    target.firstCameraMessage = null;
    target.activeAlerts = null;
  }
}
