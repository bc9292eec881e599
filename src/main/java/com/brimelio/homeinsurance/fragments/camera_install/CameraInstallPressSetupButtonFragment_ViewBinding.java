/*
 * Binds the single setup-button field from the inflated layout by id and clears it on unbind. The
 * lookup fails, naming the field, if the view is missing or is not a TextView.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class CameraInstallPressSetupButtonFragment_ViewBinding implements Unbinder {
  private CameraInstallPressSetupButtonFragment target;

  public CameraInstallPressSetupButtonFragment_ViewBinding(
      CameraInstallPressSetupButtonFragment target, View source) {
    this.target = target;

    target.readyToConnectButton = Utils.findRequiredViewAsType(source, R.id.camera_install_press_setup_button, "field 'readyToConnectButton'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraInstallPressSetupButtonFragment target = this.target;
    // A second unbind throws, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readyToConnectButton = null;
  }
}
