/*
 * Assigns HualaiCameraAdvancedDiagnosticsFragment's four diagnostics text views from the inflated
 * layout by id, and clears them on unbind. Utils checks that each view exists and is a
 * CustomTextView, and throws otherwise. unbind clears the target first, so a second call throws
 * IllegalStateException, and then nulls all four fields. initViews reads these fields directly, so
 * it relies on running while they are bound.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class HualaiCameraAdvancedDiagnosticsFragment_ViewBinding implements Unbinder {
  private HualaiCameraAdvancedDiagnosticsFragment target;

  public HualaiCameraAdvancedDiagnosticsFragment_ViewBinding(HualaiCameraAdvancedDiagnosticsFragment target,
      View source) {
    this.target = target;

    target.macAddress = Utils.findRequiredViewAsType(source, R.id.camera_mac_address_value, "field 'macAddress'", CustomTextView.class);
    target.network = Utils.findRequiredViewAsType(source, R.id.camera_network_value, "field 'network'", CustomTextView.class);
    target.ipAddress = Utils.findRequiredViewAsType(source, R.id.camera_ip_address_value, "field 'ipAddress'", CustomTextView.class);
    target.firmwareVersion = Utils.findRequiredViewAsType(source, R.id.camera_firmware_version_value, "field 'firmwareVersion'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    HualaiCameraAdvancedDiagnosticsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.macAddress = null;
    target.network = null;
    target.ipAddress = null;
    target.firmwareVersion = null;
  }
}
