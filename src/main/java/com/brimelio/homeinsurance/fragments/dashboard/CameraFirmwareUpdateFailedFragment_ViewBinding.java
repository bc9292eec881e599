/*
 * Fills and clears the try-again and cancel button fields of a CameraFirmwareUpdateFailedFragment
 * from its inflated layout; the constructor and unbind must cover the same fields.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraFirmwareUpdateFailedFragment_ViewBinding implements Unbinder {
  private CameraFirmwareUpdateFailedFragment target;

  public CameraFirmwareUpdateFailedFragment_ViewBinding(CameraFirmwareUpdateFailedFragment target,
      View source) {
    this.target = target;

    // Each lookup throws if its id is missing from source or the view is not a CustomTextView.
    target.tryAgainButton = Utils.findRequiredViewAsType(source, R.id.camera_firmware_update_failed_try_again_button, "field 'tryAgainButton'", CustomTextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.camera_firmware_update_failed_cancel_button, "field 'cancelButton'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    CameraFirmwareUpdateFailedFragment target = this.target;
    // Throws on a second unbind since the first set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tryAgainButton = null;
    target.cancelButton = null;
  }
}
