/*
 * Fills and clears the start-update button field of a CameraFirmwareUpdateAvailableFragment from
 * its inflated layout.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraFirmwareUpdateAvailableFragment_ViewBinding implements Unbinder {
  private CameraFirmwareUpdateAvailableFragment target;

  public CameraFirmwareUpdateAvailableFragment_ViewBinding(
      CameraFirmwareUpdateAvailableFragment target, View source) {
    this.target = target;

    // Throws if source has no view with this id or it is not a CustomTextView; the quoted field
    // name appears in that error.
    target.startUpdate = Utils.findRequiredViewAsType(source, R.id.camera_firmware_update_available_start_button, "field 'startUpdate'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    CameraFirmwareUpdateAvailableFragment target = this.target;
    // A repeated unbind fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startUpdate = null;
  }
}
