/*
 * Binds a DeviceTypeViewHolder's image and name from a row view by id and nulls both on unbind,
 * which is allowed once per instance.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class DeviceTypeViewHolder_ViewBinding implements Unbinder {
  private DeviceTypeViewHolder target;

  public DeviceTypeViewHolder_ViewBinding(DeviceTypeViewHolder target, View source) {
    this.target = target;

    target.typeImage = Utils.findRequiredViewAsType(source, R.id.device_type_image, "field 'typeImage'", ImageView.class);
    // The name must be a CustomTextView, not just any TextView, or this required lookup throws.
    target.typeName = Utils.findRequiredViewAsType(source, R.id.device_type_name, "field 'typeName'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    DeviceTypeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored holder first is what makes a repeated unbind throw.
    this.target = null;

    target.typeImage = null;
    target.typeName = null;
  }
}
