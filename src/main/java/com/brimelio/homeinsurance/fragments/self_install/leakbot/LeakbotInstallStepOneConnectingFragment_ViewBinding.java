/*
 * Finds the connecting fragment's log TextView in the root view and stores it on the fragment;
 * unbind sets it back to null.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class LeakbotInstallStepOneConnectingFragment_ViewBinding implements Unbinder {
  private LeakbotInstallStepOneConnectingFragment target;

  public LeakbotInstallStepOneConnectingFragment_ViewBinding(
      LeakbotInstallStepOneConnectingFragment target, View source) {
    this.target = target;

    // Throws if the ID is absent or the view is not a TextView.
    target.hubLog = Utils.findRequiredViewAsType(source, R.id.leakbot_step_connection_log, "field 'hubLog'", TextView.class);
  }

  @Override
  public void unbind() {
    LeakbotInstallStepOneConnectingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A repeat unbind throws, because target was cleared the first time.
    this.target = null;

    target.hubLog = null;
  }
}
