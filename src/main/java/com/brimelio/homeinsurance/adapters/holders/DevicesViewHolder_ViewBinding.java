/*
 * Assigns a DevicesViewHolder's four view fields from a room row view and nulls them on unbind.
 * All four lookups are required. The camera scroll view and the device list must also be the
 * custom view classes named here, so a layout that uses plain widgets for those ids throws at
 * construction.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.camera.CamerasScrollViewForOnePageDashboard;
import com.brimelio.homeinsurance.ui.recyler_view.CustomRecyclerView;
import com.aviva.connectedhome.R;

public class DevicesViewHolder_ViewBinding implements Unbinder {
  private DevicesViewHolder target;

  public DevicesViewHolder_ViewBinding(DevicesViewHolder target, View source) {
    this.target = target;

    target.devicesRoomName = Utils.findRequiredViewAsType(source, R.id.devices_room_name, "field 'devicesRoomName'", TextView.class);
    target.devicesHeaderDivider = Utils.findRequiredView(source, R.id.devices_header_divider, "field 'devicesHeaderDivider'");
    target.devicesCamerasScrollView = Utils.findRequiredViewAsType(source, R.id.devices_camera_scrollview, "field 'devicesCamerasScrollView'", CamerasScrollViewForOnePageDashboard.class);
    target.devicesList = Utils.findRequiredViewAsType(source, R.id.devices_list, "field 'devicesList'", CustomRecyclerView.class);
  }

  @Override
  public void unbind() {
    DevicesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored holder first makes any further unbind throw instead of silently
    // repeating.
    this.target = null;

    target.devicesRoomName = null;
    target.devicesHeaderDivider = null;
    target.devicesCamerasScrollView = null;
    target.devicesList = null;
  }
}
