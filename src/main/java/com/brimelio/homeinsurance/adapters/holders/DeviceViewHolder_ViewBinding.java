/*
 * Binds a DeviceViewHolder's device image and location text from a row view and nulls them on
 * unbind. A second unbind throws IllegalStateException.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class DeviceViewHolder_ViewBinding implements Unbinder {
  private DeviceViewHolder target;

  public DeviceViewHolder_ViewBinding(DeviceViewHolder target, View source) {
    this.target = target;

    // Both ids are required, so a layout missing either fails at construction with the field name
    // in the message.
    target.deviceImage = Utils.findRequiredViewAsType(source, R.id.device_image, "field 'deviceImage'", ImageView.class);
    target.deviceLocation = Utils.findRequiredViewAsType(source, R.id.device_location, "field 'deviceLocation'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceImage = null;
    target.deviceLocation = null;
  }
}
