/*
 * Looks up the settings link and next button of LeakbotConnectToSSIDFragment in the root view and
 * assigns them to the fragment; unbind sets them back to null.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class LeakbotConnectToSSIDFragment_ViewBinding implements Unbinder {
  private LeakbotConnectToSSIDFragment target;

  public LeakbotConnectToSSIDFragment_ViewBinding(LeakbotConnectToSSIDFragment target,
      View source) {
    this.target = target;

    // Throws if the ID is missing or the view is not a TextView, naming the quoted field in the
    // message.
    target.showWifiSettings = Utils.findRequiredViewAsType(source, R.id.show_wifi_settings, "field 'showWifiSettings'", TextView.class);
    target.nextButton = Utils.findRequiredViewAsType(source, R.id.next_button, "field 'nextButton'", TextView.class);
  }

  @Override
  public void unbind() {
    LeakbotConnectToSSIDFragment target = this.target;
    // target is nulled on the first call, so a repeat unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showWifiSettings = null;
    target.nextButton = null;
  }
}
