/*
 * Binds the six views of CameraInstallStepThreeFragment from the inflated root: the help link, the
 * overlay and its close button, the progress layout, the QR image and the scanned button. unbind
 * sets the same six fields back to null. Each lookup throws if its id is missing, and unbind
 * throws when called a second time.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class CameraInstallStepThreeFragment_ViewBinding implements Unbinder {
  private CameraInstallStepThreeFragment target;

  public CameraInstallStepThreeFragment_ViewBinding(CameraInstallStepThreeFragment target,
      View source) {
    this.target = target;

    target.openHelpViewButton = Utils.findRequiredViewAsType(source, R.id.camera_install_step_three_help, "field 'openHelpViewButton'", TextView.class);
    // helpView and progressBar are looked up with findRequiredView and kept as plain View, so any
    // view type is accepted for them; the other four are checked against ImageView or TextView.
    target.helpView = Utils.findRequiredView(source, R.id.camera_install_step_three_help_view, "field 'helpView'");
    target.closeHelpViewButton = Utils.findRequiredViewAsType(source, R.id.camera_install_step_three_help_button, "field 'closeHelpViewButton'", TextView.class);
    target.progressBar = Utils.findRequiredView(source, R.id.camera_install_step_three_progress_bar_layout, "field 'progressBar'");
    target.qrCodeImageView = Utils.findRequiredViewAsType(source, R.id.camera_install_step_three_image, "field 'qrCodeImageView'", ImageView.class);
    target.qrCodeScannedButton = Utils.findRequiredViewAsType(source, R.id.camera_install_step_three_button, "field 'qrCodeScannedButton'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraInstallStepThreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openHelpViewButton = null;
    target.helpView = null;
    target.closeHelpViewButton = null;
    target.progressBar = null;
    target.qrCodeImageView = null;
    target.qrCodeScannedButton = null;
  }
}
