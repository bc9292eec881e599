/*
 * Assigns the cancel and try-again fields of the no-internet fragment from views found by id under
 * the given root, and sets both back to null on unbind. The lookup fails, naming the field, if
 * either view is missing or is not a CustomTextView.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraInstallNoInternetFragment_ViewBinding implements Unbinder {
  private CameraInstallNoInternetFragment target;

  public CameraInstallNoInternetFragment_ViewBinding(CameraInstallNoInternetFragment target,
      View source) {
    this.target = target;

    target.cancelInstallButton = Utils.findRequiredViewAsType(source, R.id.camera_install_no_internet_cancel_button, "field 'cancelInstallButton'", CustomTextView.class);
    target.tryAgainButton = Utils.findRequiredViewAsType(source, R.id.camera_install_no_internet_try_again_button, "field 'tryAgainButton'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    CameraInstallNoInternetFragment target = this.target;
    // Calling unbind a second time throws, because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelInstallButton = null;
    target.tryAgainButton = null;
  }
}
