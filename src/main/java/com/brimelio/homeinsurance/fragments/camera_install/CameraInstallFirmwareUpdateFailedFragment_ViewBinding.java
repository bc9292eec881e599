/*
 * Links the try-again and cancel button fields of CameraInstallFirmwareUpdateFailedFragment to
 * their layout views and clears both on unbind; BaseFragment binds them in onViewCreated and
 * unbinds them in onDestroyView.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraInstallFirmwareUpdateFailedFragment_ViewBinding implements Unbinder {
  private CameraInstallFirmwareUpdateFailedFragment target;

  public CameraInstallFirmwareUpdateFailedFragment_ViewBinding(CameraInstallFirmwareUpdateFailedFragment target,
      View source) {
    this.target = target;

    // Both lookups are required, so binding fails at once if either id is missing from the layout
    // or names a view that is not a CustomTextView.
    target.tryAgainButton = Utils.findRequiredViewAsType(source, R.id.camera_install_firmware_update_failed_try_again_button, "field 'tryAgainButton'", CustomTextView.class);
    target.cancelButton = Utils.findRequiredViewAsType(source, R.id.camera_install_firmware_update_failed_cancel_button, "field 'cancelButton'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    CameraInstallFirmwareUpdateFailedFragment target = this.target;
    // A second unbind throws, because the target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tryAgainButton = null;
    target.cancelButton = null;
  }
}
