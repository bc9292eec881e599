/*
 * Connects DeviceDetailActivity's annotated fields to views found by id in the layout, wires the
 * save button's click to onSaveButtonClick, and undoes both on unbind. Each required lookup throws
 * IllegalStateException naming the field when its id is missing, so binding fails at once rather
 * than leaving a null field. The fields stay set from construction until unbind, which also nulls
 * the activity reference so that a second unbind throws.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class DeviceDetailActivity_ViewBinding implements Unbinder {
  private DeviceDetailActivity target;

  /**
   * Kept only so that unbind can detach the save button's click listener.
   */
  private View saveButtonView;

  public DeviceDetailActivity_ViewBinding(DeviceDetailActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DeviceDetailActivity_ViewBinding(final DeviceDetailActivity target, View source) {
    this.target = target;

    View view;
    // The AsType lookups also check the view's class and fail when the id points at a different
    // widget type.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.deviceDetailViewEdit = Utils.findRequiredViewAsType(source, R.id.device_details_name_input, "field 'deviceDetailViewEdit'", MaterialEditText.class);
    target.deviceDetailViewLocation = Utils.findRequiredViewAsType(source, R.id.device_details_location_input, "field 'deviceDetailViewLocation'", TextView.class);
    target.deviceDetailSensorInfo = Utils.findRequiredViewAsType(source, R.id.device_details_info_list, "field 'deviceDetailSensorInfo'", RecyclerView.class);
    target.deviceInfoSection = Utils.findRequiredView(source, R.id.device_details_info_section, "field 'deviceInfoSection'");
    target.audioVideoSection = Utils.findRequiredView(source, R.id.device_details_audio_video_section, "field 'audioVideoSection'");
    target.removeThingButton = Utils.findRequiredView(source, R.id.thing_details_remove_button, "field 'removeThingButton'");
    target.reconnectWifiButton = Utils.findRequiredView(source, R.id.thing_details_reconnect_wifi_button, "field 'reconnectWifiButton'");
    target.cameraResolution = Utils.findRequiredViewAsType(source, R.id.device_details_resolution, "field 'cameraResolution'", MaterialEditText.class);
    target.cameraQuality = Utils.findRequiredViewAsType(source, R.id.device_details_quality, "field 'cameraQuality'", MaterialEditText.class);
    target.cameraFPS = Utils.findRequiredViewAsType(source, R.id.device_details_fps, "field 'cameraFPS'", MaterialEditText.class);
    target.deadDeviceInfo = Utils.findRequiredView(source, R.id.device_details_dead_device_error, "field 'deadDeviceInfo'");
    view = Utils.findRequiredView(source, R.id.thing_details_save_button, "method 'onSaveButtonClick'");
    saveButtonView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls onSaveButtonClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    DeviceDetailActivity target = this.target;
    // Guards against a second unbind, since the first one nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.deviceDetailViewEdit = null;
    target.deviceDetailViewLocation = null;
    target.deviceDetailSensorInfo = null;
    target.deviceInfoSection = null;
    target.audioVideoSection = null;
    target.removeThingButton = null;
    target.reconnectWifiButton = null;
    target.cameraResolution = null;
    target.cameraQuality = null;
    target.cameraFPS = null;
    target.deadDeviceInfo = null;

    // The listener is removed before the reference is dropped, so the button no longer holds onto
    // the activity.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
