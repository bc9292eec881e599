/*
 * Binds the connecting step's log text view into its fragment and clears it again on unbind. There
 * are no click handlers, so only this one field is set and reset, and a second unbind throws.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class LeakbotInstallStepTwoConnectingFragment_ViewBinding implements Unbinder {
    private LeakbotInstallStepTwoConnectingFragment target;


    public LeakbotInstallStepTwoConnectingFragment_ViewBinding(LeakbotInstallStepTwoConnectingFragment target, View source) {
        this.target = target;

        target.hubLog = Utils.findRequiredViewAsType(source, R.id.leakbot_step_connection_log, "field 'hubLog'", TextView.class);
    }

    @Override
    public void unbind() {
        LeakbotInstallStepTwoConnectingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.hubLog = null;
    }
}
