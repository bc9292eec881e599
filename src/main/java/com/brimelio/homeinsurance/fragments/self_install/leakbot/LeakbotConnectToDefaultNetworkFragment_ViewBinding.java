/*
 * Looks up the settings link and next button of LeakbotConnectToDefaultNetworkFragment in the
 * given root view and stores them on the fragment; unbind clears them again.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class LeakbotConnectToDefaultNetworkFragment_ViewBinding implements Unbinder {
  private LeakbotConnectToDefaultNetworkFragment target;

  public LeakbotConnectToDefaultNetworkFragment_ViewBinding(LeakbotConnectToDefaultNetworkFragment target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the ID is missing or the view is not a
    // TextView, quoting the field name in the message.
    target.showWifiSettings = Utils.findRequiredViewAsType(source, R.id.show_wifi_settings, "field 'showWifiSettings'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", TextView.class);
  }

  @Override
  public void unbind() {
    LeakbotConnectToDefaultNetworkFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showWifiSettings = null;
    target.nextButton = null;
  }
}
