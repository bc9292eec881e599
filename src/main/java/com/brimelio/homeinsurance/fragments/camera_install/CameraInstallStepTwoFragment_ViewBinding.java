/*
 * Wires the name and password inputs, the show-password image and the connect button from an
 * inflated view tree into the fields of a CameraInstallStepTwoFragment, and releases them on
 * unbind. The constructor and unbind touch the same four fields, so both must change together.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class CameraInstallStepTwoFragment_ViewBinding implements Unbinder {
  private CameraInstallStepTwoFragment target;

  public CameraInstallStepTwoFragment_ViewBinding(CameraInstallStepTwoFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from source or the view is not of the given class;
    // the quoted string names the field in that error.
    target.wifiNameInput = Utils.findRequiredViewAsType(source, R.id.camera_install_step_two_wifi_name_input, "field 'wifiNameInput'", MaterialEditText.class);
    target.wifiPasswordInput = Utils.findRequiredViewAsType(source, R.id.camera_install_step_two_wifi_password_input, "field 'wifiPasswordInput'", MaterialEditText.class);
    target.showPassword = Utils.findRequiredViewAsType(source, R.id.camera_install_step_two_show_password, "field 'showPassword'", ImageView.class);
    target.connectButton = Utils.findRequiredViewAsType(source, R.id.camera_install_step_two_connect_button, "field 'connectButton'", TextView.class);
  }

  @Override
  public void unbind() {
    CameraInstallStepTwoFragment target = this.target;
    // A second unbind finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiNameInput = null;
    target.wifiPasswordInput = null;
    target.showPassword = null;
    target.connectButton = null;
  }
}
