/*
 * Links the restart button field of CameraInstallErrorFragment to its layout view and clears it on
 * unbind; BaseFragment binds it in onViewCreated and unbinds in onDestroyView.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraInstallErrorFragment_ViewBinding implements Unbinder {
  private CameraInstallErrorFragment target;

  public CameraInstallErrorFragment_ViewBinding(CameraInstallErrorFragment target, View source) {
    this.target = target;

    // A required lookup: binding fails at once if the layout lacks this id or the view is not a
    // CustomTextView.
    target.tryAgainButton = Utils.findRequiredViewAsType(source, R.id.camera_install_error_restart_button, "field 'tryAgainButton'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    CameraInstallErrorFragment target = this.target;
    // A second unbind throws, because the target was set to null on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tryAgainButton = null;
  }
}
