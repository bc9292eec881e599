/*
 * Assigns the fragment's two bound TextView fields from the inflated layout and sets them back to
 * null on unbind. findRequiredViewAsType throws if an id is missing or the view is not a TextView,
 * and the quoted field name goes into that message.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class RoostConnectDeviceFragment_ViewBinding implements Unbinder {
  private RoostConnectDeviceFragment target;

  public RoostConnectDeviceFragment_ViewBinding(RoostConnectDeviceFragment target, View source) {
    this.target = target;

    target.showWifiSettings = Utils.findRequiredViewAsType(source, R.id.show_wifi_settings, "field 'showWifiSettings'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", TextView.class);
  }

  @Override
  public void unbind() {
    RoostConnectDeviceFragment target = this.target;
    // unbind works only once, because target is set to null below before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showWifiSettings = null;
    target.nextButton = null;
  }
}
