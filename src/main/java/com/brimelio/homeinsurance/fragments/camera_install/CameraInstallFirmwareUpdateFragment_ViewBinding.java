/*
 * Connects the four view fields of the firmware-update fragment to views found in an inflated
 * layout, and clears them again on unbind. The constructor looks up each id under the given root
 * and fails, naming the field in the message, if a view is missing or has the wrong type. unbind
 * nulls the fields so the fragment holds no views after teardown.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraInstallFirmwareUpdateFragment_ViewBinding implements Unbinder {
  private CameraInstallFirmwareUpdateFragment target;

  public CameraInstallFirmwareUpdateFragment_ViewBinding(CameraInstallFirmwareUpdateFragment target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.camera_install_firmware_update_progress, "field 'progressBar'", ProgressBar.class);
    target.progressBarError = Utils.findRequiredViewAsType(source, R.id.camera_install_firmware_update_progress_error, "field 'progressBarError'", ProgressBar.class);
    target.descriptionLayout = Utils.findRequiredViewAsType(source, R.id.camera_install_firmware_update_descriptions, "field 'descriptionLayout'", LinearLayout.class);
    target.description = Utils.findRequiredViewAsType(source, R.id.camera_install_firmware_update_description_one, "field 'description'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    CameraInstallFirmwareUpdateFragment target = this.target;
    // A second unbind call throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.progressBarError = null;
    target.descriptionLayout = null;
    target.description = null;
  }
}
