/*
 * Wires a WiFiChooserItemViewHolder to its row layout: the network name label, the signal and lock
 * icons, and the row's main view are found by id in the source view and stored on the holder, and
 * unbind nulls all four.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class WiFiChooserItemViewHolder_ViewBinding implements Unbinder {
  private WiFiChooserItemViewHolder target;

  public WiFiChooserItemViewHolder_ViewBinding(WiFiChooserItemViewHolder target, View source) {
    this.target = target;

    target.networkName = Utils.findRequiredViewAsType(source, R.id.wifi_network_name, "field 'networkName'", TextView.class);
    target.networkSignal = Utils.findRequiredViewAsType(source, R.id.wifi_network_signal_level, "field 'networkSignal'", ImageView.class);
    target.networkLockIcon = Utils.findRequiredViewAsType(source, R.id.wifi_network_lock_icon, "field 'networkLockIcon'", ImageView.class);
    // Fetched as a plain View with no type cast, unlike the three widgets above; a missing id
    // still makes the required lookup throw.
    target.mainView = Utils.findRequiredView(source, R.id.main_view, "field 'mainView'");
  }

  @Override
  public void unbind() {
    WiFiChooserItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networkName = null;
    target.networkSignal = null;
    target.networkLockIcon = null;
    target.mainView = null;
  }
}
