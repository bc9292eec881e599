/*
 * Looks up the finish button in the battery info layout, stores it in the fragment's field and
 * clears that field again on unbind.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class RoostSmartBatteryInfoFragment_ViewBinding implements Unbinder {
  private RoostSmartBatteryInfoFragment target;

  public RoostSmartBatteryInfoFragment_ViewBinding(RoostSmartBatteryInfoFragment target,
      View source) {
    this.target = target;

    // Throws if the layout has no TextView with this id, naming the field in the message.
    target.finishButton = Utils.findRequiredViewAsType(source, R.id.finish_button, "field 'finishButton'", TextView.class);
  }

  @Override
  public void unbind() {
    RoostSmartBatteryInfoFragment target = this.target;
    // A second unbind throws, because target is cleared after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishButton = null;
  }
}
