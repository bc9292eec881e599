/*
 * Binds StatusFragment's annotated view fields to views found in the given root, failing if any
 * required view is missing. It also wires the home icon's click to clickToImage through a
 * debouncing listener. unbind clears every bound field and that click listener, and may run only
 * once; a second call throws IllegalStateException. After unbind, the fragment's null checks on
 * fields such as hintText and disableSwitchPaddingTop keep late callbacks away from the cleared
 * views.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.arming_switch.SwitchButton;
import com.aviva.connectedhome.R;

public class StatusFragment_ViewBinding implements Unbinder {
  private StatusFragment target;

  /**
   * Holds the home icon so that unbind can remove its click listener.
   */
  private View view2131362477;

  public StatusFragment_ViewBinding(final StatusFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field or method in that error.
    target.homeSection = Utils.findRequiredView(source, R.id.fragment_status_image_to_click, "field 'homeSection'");
    target.recycleViewList = Utils.findRequiredViewAsType(source, R.id.devices_section, "field 'recycleViewList'", RecyclerView.class);
    target.statusSwitchAlarm = Utils.findRequiredViewAsType(source, R.id.status_switch_alarm, "field 'statusSwitchAlarm'", SwitchButton.class);
    target.noInternetContainer = Utils.findRequiredView(source, R.id.no_internet_connection_container, "field 'noInternetContainer'");
    target.disableSwitchPaddingTop = Utils.findRequiredView(source, R.id.status_screen_disable_switch_padding, "field 'disableSwitchPaddingTop'");
    target.stateIconContainer = Utils.findRequiredViewAsType(source, R.id.state_icon_container, "field 'stateIconContainer'", FrameLayout.class);
    target.statusImageViewCenter = Utils.findRequiredViewAsType(source, R.id.status_imageView_center, "field 'statusImageViewCenter'", ImageView.class);
    target.statusImageViewLeft = Utils.findRequiredViewAsType(source, R.id.status_imageView_left, "field 'statusImageViewLeft'", ImageView.class);
    target.statusImageViewRight = Utils.findRequiredViewAsType(source, R.id.status_imageView_right, "field 'statusImageViewRight'", ImageView.class);
    target.statusImageViewTop = Utils.findRequiredViewAsType(source, R.id.status_imageView_top, "field 'statusImageViewTop'", ImageView.class);
    target.statusTextViewStatus = Utils.findRequiredViewAsType(source, R.id.status_textView_status, "field 'statusTextViewStatus'", TextView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.status_hint, "field 'hintText'", TextView.class);
    target.switchProgress = Utils.findRequiredViewAsType(source, R.id.switch_progress, "field 'switchProgress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.home_icon, "method 'clickToImage'");
    view2131362477 = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not start two
    // screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickToImage();
      }
    });
  }

  @Override
  public void unbind() {
    StatusFragment target = this.target;
    // Clearing target first makes a second unbind fail at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeSection = null;
    target.recycleViewList = null;
    target.statusSwitchAlarm = null;
    target.noInternetContainer = null;
    target.disableSwitchPaddingTop = null;
    target.stateIconContainer = null;
    target.statusImageViewCenter = null;
    target.statusImageViewLeft = null;
    target.statusImageViewRight = null;
    target.statusImageViewTop = null;
    target.statusTextViewStatus = null;
    target.hintText = null;
    target.switchProgress = null;

    // Detaches the click listener so the view no longer calls into the fragment.
    view2131362477.setOnClickListener(null);
    view2131362477 = null;
  }
}
