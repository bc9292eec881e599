/*
 * Fills and clears the finish button field of a CameraFirmwareUpdateCompleteFragment from its
 * inflated layout.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraFirmwareUpdateCompleteFragment_ViewBinding implements Unbinder {
  private CameraFirmwareUpdateCompleteFragment target;

  public CameraFirmwareUpdateCompleteFragment_ViewBinding(CameraFirmwareUpdateCompleteFragment target,
      View source) {
    this.target = target;

    // Throws if source has no view with this id or it is not a CustomTextView; the quoted field
    // name appears in that error.
    target.finishButton = Utils.findRequiredViewAsType(source, R.id.camera_firmware_update_complete_button, "field 'finishButton'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    CameraFirmwareUpdateCompleteFragment target = this.target;
    // A repeated unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.finishButton = null;
  }
}
