/*
 * Binds DevicesFragment's recycler view and hub-disconnected banner from the inflated layout, with
 * Utils throwing when either required view is missing. unbind nulls both fields, and the
 * fragment's null checks in initDevicesList and updateHubConnectionState depend on that; a second
 * unbind throws IllegalStateException.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.recyler_view.CustomRecyclerView;
import com.aviva.connectedhome.R;

public class DevicesFragment_ViewBinding implements Unbinder {
  private DevicesFragment target;

  public DevicesFragment_ViewBinding(DevicesFragment target, View source) {
    this.target = target;

    target.devicesFragmentRecyclerView = Utils.findRequiredViewAsType(source, R.id.devices_recycler_view, "field 'devicesFragmentRecyclerView'", CustomRecyclerView.class);
    target.hubDisconnectedInfoMessage = Utils.findRequiredView(source, R.id.devices_hub_disconnected_info, "field 'hubDisconnectedInfoMessage'");
  }

  @Override
  public void unbind() {
    DevicesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.devicesFragmentRecyclerView = null;
    target.hubDisconnectedInfoMessage = null;
  }
}
