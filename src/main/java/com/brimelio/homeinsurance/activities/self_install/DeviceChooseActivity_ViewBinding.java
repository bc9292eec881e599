/*
 * Binds DeviceChooseActivity's deviceGrid field to the RecyclerView with id
 * new_device_recycler_view. The view is looked up in the window's decor view unless a source view
 * is given. Unbind clears the field, and a second unbind throws IllegalStateException because the
 * first one nulls the target.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class DeviceChooseActivity_ViewBinding implements Unbinder {
  private DeviceChooseActivity target;

  public DeviceChooseActivity_ViewBinding(DeviceChooseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeviceChooseActivity_ViewBinding(DeviceChooseActivity target, View source) {
    this.target = target;

    target.deviceGrid = Utils.findRequiredViewAsType(source, R.id.new_device_recycler_view, "field 'deviceGrid'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceChooseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deviceGrid = null;
  }
}
