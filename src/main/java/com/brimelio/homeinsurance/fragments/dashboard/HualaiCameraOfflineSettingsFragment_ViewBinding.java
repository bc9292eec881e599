/*
 * Connects the offline settings fragment's annotated view fields to views in its inflated layout,
 * and clears them later. The constructor looks each view up by id; a missing id makes Utils throw
 * with the quoted field description, and typed lookups also check the view's class. unbind nulls
 * the same fields and forgets the target, so a second call throws IllegalStateException.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.brimelio.homeinsurance.ui.text_views.SettingsEditText;
import com.aviva.connectedhome.R;

public class HualaiCameraOfflineSettingsFragment_ViewBinding implements Unbinder {
  private HualaiCameraOfflineSettingsFragment target;

  public HualaiCameraOfflineSettingsFragment_ViewBinding(HualaiCameraOfflineSettingsFragment target, View source) {
    this.target = target;

    target.cameraRefreshButton = Utils.findRequiredViewAsType(source, R.id.camera_settings_refresh_button, "field 'cameraRefreshButton'", CustomTextView.class);
    // Bound as a plain View, so any widget type with this id is accepted.
    target.cameraRefreshProgressBar = Utils.findRequiredView(source, R.id.camera_reconnection_progress_bar, "field 'cameraRefreshProgressBar'");
    target.name = Utils.findRequiredViewAsType(source, R.id.camera_device_name_value, "field 'name'", SettingsEditText.class);
    target.location = Utils.findRequiredViewAsType(source, R.id.camera_location_value, "field 'location'", CustomTextView.class);
    target.removeDeviceButton = Utils.findRequiredViewAsType(source, R.id.camera_remove_device_button, "field 'removeDeviceButton'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    HualaiCameraOfflineSettingsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraRefreshButton = null;
    target.cameraRefreshProgressBar = null;
    target.name = null;
    target.location = null;
    target.removeDeviceButton = null;
  }
}
