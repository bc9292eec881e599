/*
 * Finds the try-again button in the inflated layout by id and nulls the field on unbind. The
 * lookup fails, naming the field, if the view is missing or is not a TextView.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class CameraInstallIncorrectQRCodeFragment_ViewBinding implements Unbinder {
  private CameraInstallIncorrectQRCodeFragment target;

  public CameraInstallIncorrectQRCodeFragment_ViewBinding(CameraInstallIncorrectQRCodeFragment target,
      View source) {
    this.target = target;

    target.tryAgainButton = Utils.findRequiredViewAsType(source, R.id.camera_install_incorrect_qr_code_try_again_button, "field 'tryAgainButton'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraInstallIncorrectQRCodeFragment target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tryAgainButton = null;
  }
}
