/*
 * Connects the fragment's seven annotated view fields to views found by id in the inflated layout,
 * and clears them again on unbind. The constructor fills each field through
 * Utils.findRequiredViewAsType, which throws an exception naming the field when the id is missing
 * or the view has another type. unbind nulls exactly the same fields.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class RoostDeviceConnectWithWiFiFragment_ViewBinding implements Unbinder {
  /**
   * Kept so unbind can reach the fields; the first unbind sets it to null.
   */
  private RoostDeviceConnectWithWiFiFragment target;

  /**
   * The fields are package-private in the fragment, which is why this class in the same package
   * can assign them directly.
   */
  public RoostDeviceConnectWithWiFiFragment_ViewBinding(RoostDeviceConnectWithWiFiFragment target,
      View source) {
    this.target = target;

    target.wifiName = Utils.findRequiredViewAsType(source, R.id.wifi_chooser_name, "field 'wifiName'", TextView.class);
    target.showWifiNetworksButton = Utils.findRequiredViewAsType(source, R.id.show_wifi_networks, "field 'showWifiNetworksButton'", LinearLayout.class);
    target.wifiPassword = Utils.findRequiredViewAsType(source, R.id.wifi_password, "field 'wifiPassword'", EditText.class);
    target.showPasswordButton = Utils.findRequiredViewAsType(source, R.id.show_password, "field 'showPasswordButton'", FrameLayout.class);
    target.showPasswordImage = Utils.findRequiredViewAsType(source, R.id.show_password_image, "field 'showPasswordImage'", ImageView.class);
    target.rememberPassword = Utils.findRequiredViewAsType(source, R.id.remember_password, "field 'rememberPassword'", CheckBox.class);
    target.connectButton = Utils.findRequiredViewAsType(source, R.id.connect_button, "field 'connectButton'", TextView.class);
  }

  @Override
  public void unbind() {
    RoostDeviceConnectWithWiFiFragment target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After nulling, any later use of these fields in the fragment throws NullPointerException.
    target.wifiName = null;
    target.showWifiNetworksButton = null;
    target.wifiPassword = null;
    target.showPasswordButton = null;
    target.showPasswordImage = null;
    target.rememberPassword = null;
    target.connectButton = null;
  }
}
