/*
 * Binds CameraInstallStepFourFragment's rescan and incorrect-QR text views from the root view into
 * its fields, and clears them on unbind. A missing id, or a view that isn't a TextView, makes the
 * constructor throw. Calling unbind a second time throws IllegalStateException because target is
 * already null.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class CameraInstallStepFourFragment_ViewBinding implements Unbinder {
  private CameraInstallStepFourFragment target;

  public CameraInstallStepFourFragment_ViewBinding(CameraInstallStepFourFragment target,
      View source) {
    this.target = target;

    target.rescanButton = Utils.findRequiredViewAsType(source, R.id.camera_install_step_four_rescan, "field 'rescanButton'", TextView.class);
    target.qrCodeIncorrectText = Utils.findRequiredViewAsType(source, R.id.camera_install_step_four_qr_code_incorrect, "field 'qrCodeIncorrectText'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraInstallStepFourFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rescanButton = null;
    target.qrCodeIncorrectText = null;
  }
}
