/*
 * Binds the attribute name and value text views of a DeviceAttributesViewHolder from a row view
 * and nulls them on unbind. A second unbind throws.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class DeviceAttributesViewHolder_ViewBinding implements Unbinder {
  private DeviceAttributesViewHolder target;

  public DeviceAttributesViewHolder_ViewBinding(DeviceAttributesViewHolder target, View source) {
    this.target = target;

    // Both lookups require a TextView; a missing id or another widget type throws with the quoted
    // field name in the message.
    target.attibuteName = Utils.findRequiredViewAsType(source, R.id.device_details_attribute_name, "field 'attibuteName'", TextView.class);
    target.attibuteValue = Utils.findRequiredViewAsType(source, R.id.device_details_attribute_value, "field 'attibuteValue'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceAttributesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.attibuteName = null;
    target.attibuteValue = null;
  }
}
