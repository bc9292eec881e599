/*
 * Looks up the later and restart buttons by id in the inflated layout and nulls both fields on
 * unbind, so the fragment keeps no view references. The lookup fails, naming the field, when a
 * view is absent or is not a CustomTextView.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraInstallInterruptedFragment_ViewBinding implements Unbinder {
  private CameraInstallInterruptedFragment target;

  public CameraInstallInterruptedFragment_ViewBinding(CameraInstallInterruptedFragment target,
      View source) {
    this.target = target;

    target.tryAgainLaterButton = Utils.findRequiredViewAsType(source, R.id.camera_install_interrupted_later_button, "field 'tryAgainLaterButton'", CustomTextView.class);
    target.restartInstallationButton = Utils.findRequiredViewAsType(source, R.id.camera_install_interrupted_restart_button, "field 'restartInstallationButton'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    CameraInstallInterruptedFragment target = this.target;
    // A repeated unbind throws, since the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tryAgainLaterButton = null;
    target.restartInstallationButton = null;
  }
}
