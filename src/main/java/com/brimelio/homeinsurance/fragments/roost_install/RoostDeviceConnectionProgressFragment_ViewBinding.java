/*
 * Binds deviceImage to the device_image view in the inflated layout and nulls it on unbind. A
 * missing or wrongly typed view makes the constructor throw an exception naming the field.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class RoostDeviceConnectionProgressFragment_ViewBinding implements Unbinder {
  private RoostDeviceConnectionProgressFragment target;

  public RoostDeviceConnectionProgressFragment_ViewBinding(
      RoostDeviceConnectionProgressFragment target, View source) {
    this.target = target;

    target.deviceImage = Utils.findRequiredViewAsType(source, R.id.device_image, "field 'deviceImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    RoostDeviceConnectionProgressFragment target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceImage = null;
  }
}
