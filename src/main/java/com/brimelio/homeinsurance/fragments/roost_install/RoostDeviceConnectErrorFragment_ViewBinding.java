/*
 * Finds the four views of the error screen in the inflated layout and assigns them to the
 * fragment's package-private fields, then sets them to null on unbind. Each lookup goes through
 * findRequiredViewAsType, which throws if the id is missing or the view is not of the stated
 * class, and names the field in the message.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class RoostDeviceConnectErrorFragment_ViewBinding implements Unbinder {
  private RoostDeviceConnectErrorFragment target;

  public RoostDeviceConnectErrorFragment_ViewBinding(RoostDeviceConnectErrorFragment target,
                                                     View source) {
    this.target = target;

    target.tryAgain = Utils.findRequiredViewAsType(source, R.id.try_again, "field 'tryAgain'", TextView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.roost_error_message, "field 'message'", TextView.class);
    target.deviceImage = Utils.findRequiredViewAsType(source, R.id.roost_device_interrupted, "field 'deviceImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoostDeviceConnectErrorFragment target = this.target;
    // Only the first unbind succeeds; this.target is cleared before the fields, so a repeat call
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the old view tree until a new binding
    // assigns them again.
    target.tryAgain = null;
    target.cancel = null;
    target.message = null;
    target.deviceImage = null;
  }
}
