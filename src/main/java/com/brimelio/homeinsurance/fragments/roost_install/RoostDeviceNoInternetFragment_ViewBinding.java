/*
 * Assigns the cancel and try-again fields from views found by id in the inflated layout, and nulls
 * both on unbind. A missing or wrongly typed view makes the constructor throw an exception naming
 * the field.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class RoostDeviceNoInternetFragment_ViewBinding implements Unbinder {
  private RoostDeviceNoInternetFragment target;

  public RoostDeviceNoInternetFragment_ViewBinding(RoostDeviceNoInternetFragment target,
      View source) {
    this.target = target;

    target.cancel = Utils.findRequiredViewAsType(source, R.id.roost_no_internet_cancel, "field 'cancel'", TextView.class);
    target.tryAgain = Utils.findRequiredViewAsType(source, R.id.roost_no_internet_try_again, "field 'tryAgain'", TextView.class);
  }

  @Override
  public void unbind() {
    RoostDeviceNoInternetFragment target = this.target;
    // Calling unbind a second time throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancel = null;
    target.tryAgain = null;
  }
}
