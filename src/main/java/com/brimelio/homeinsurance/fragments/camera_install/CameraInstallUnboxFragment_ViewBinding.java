/*
 * Fills and clears the start button field of a CameraInstallUnboxFragment from its inflated
 * layout.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class CameraInstallUnboxFragment_ViewBinding implements Unbinder {
  private CameraInstallUnboxFragment target;

  public CameraInstallUnboxFragment_ViewBinding(CameraInstallUnboxFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a TextView.
    target.startButton = Utils.findRequiredViewAsType(source, R.id.camera_install_unbox_start_button, "field 'startButton'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraInstallUnboxFragment target = this.target;
    // Clearing target first makes any repeated unbind fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startButton = null;
  }
}
