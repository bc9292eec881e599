/*
 * Connects CameraInstallStepFiveFragment to its layout. The constructor finds the camera name
 * input, the location text view and the save button in the given root view and stores them in the
 * fragment's fields, and unbind clears those fields. ButterKnife's findRequiredViewAsType throws
 * when an id is absent or the view has another type, and names the field in its message. A second
 * unbind throws IllegalStateException.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraInstallStepFiveFragment_ViewBinding implements Unbinder {
  private CameraInstallStepFiveFragment target;

  public CameraInstallStepFiveFragment_ViewBinding(CameraInstallStepFiveFragment target,
      View source) {
    this.target = target;

    target.cameraNameInput = Utils.findRequiredViewAsType(source, R.id.camera_install_step_five_camera_name_input, "field 'cameraNameInput'", EditText.class);
    target.cameraLocationInput = Utils.findRequiredViewAsType(source, R.id.camera_install_step_five_camera_location_input, "field 'cameraLocationInput'", CustomTextView.class);
    target.saveDeviceDetailsButton = Utils.findRequiredViewAsType(source, R.id.camera_install_step_five_button, "field 'saveDeviceDetailsButton'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    CameraInstallStepFiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraNameInput = null;
    target.cameraLocationInput = null;
    target.saveDeviceDetailsButton = null;
  }
}
