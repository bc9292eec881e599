/*
 * Fills and clears the completion button field of a CameraSetupCompletedFragment from its inflated
 * layout.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraSetupCompletedFragment_ViewBinding implements Unbinder {
  private CameraSetupCompletedFragment target;

  public CameraSetupCompletedFragment_ViewBinding(CameraSetupCompletedFragment target,
      View source) {
    this.target = target;

    // Fails with an exception if this id is missing from source or the found view is not a
    // CustomTextView.
    target.setupCompleteButton = Utils.findRequiredViewAsType(source, R.id.camera_install_setup_completed_button, "field 'setupCompleteButton'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    CameraSetupCompletedFragment target = this.target;
    // Guards against a second unbind, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setupCompleteButton = null;
  }
}
