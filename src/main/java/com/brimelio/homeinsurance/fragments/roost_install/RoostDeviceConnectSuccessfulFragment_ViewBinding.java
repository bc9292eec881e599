/*
 * Binds the seven views of the success form to the fragment's package-private fields and sets them
 * back to null on unbind. Each lookup uses findRequiredViewAsType, which throws if the id is
 * missing from the given source view or the view is not of the expected class. The quoted field
 * name goes into that exception message. Because the constructor searches the source it is given,
 * it has to be called with the already inflated layout.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class RoostDeviceConnectSuccessfulFragment_ViewBinding implements Unbinder {
  private RoostDeviceConnectSuccessfulFragment target;

  public RoostDeviceConnectSuccessfulFragment_ViewBinding(
      RoostDeviceConnectSuccessfulFragment target, View source) {
    this.target = target;

    target.deviceName = Utils.findRequiredViewAsType(source, R.id.device_name, "field 'deviceName'", EditText.class);
    target.deviceRoomName = Utils.findRequiredViewAsType(source, R.id.device_room_name, "field 'deviceRoomName'", TextView.class);
    target.deviceRoomChooser = Utils.findRequiredViewAsType(source, R.id.device_room_chooser, "field 'deviceRoomChooser'", LinearLayout.class);
    target.deviceRoomChooserUnderline = Utils.findRequiredViewAsType(source, R.id.device_room_chooser_underline, "field 'deviceRoomChooserUnderline'", FrameLayout.class);
    target.saveDetailsButton = Utils.findRequiredViewAsType(source, R.id.save_details_button, "field 'saveDetailsButton'", TextView.class);
    target.deviceImage = Utils.findRequiredViewAsType(source, R.id.roost_device_ok, "field 'deviceImage'", ImageView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.roost_instalation_success_message, "field 'message'", TextView.class);
  }

  @Override
  public void unbind() {
    RoostDeviceConnectSuccessfulFragment target = this.target;
    // target is set to null before the fields are cleared, so a second unbind throws instead of
    // writing into a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's view fields stay null until a new binding assigns them again.
    target.deviceName = null;
    target.deviceRoomName = null;
    target.deviceRoomChooser = null;
    target.deviceRoomChooserUnderline = null;
    target.saveDetailsButton = null;
    target.deviceImage = null;
    target.message = null;
  }
}
