/*
 * Connects the initial fitting step to its layout. It has no bound fields, so only the fit button
 * is looked up and given a debouncing listener that calls onNextClick. unbind removes that
 * listener, and may run only once.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class LeakbotInstallStepThreeInitialFragment_ViewBinding implements Unbinder {
    private LeakbotInstallStepThreeInitialFragment target;

    private View fitButtonView;

    public LeakbotInstallStepThreeInitialFragment_ViewBinding(LeakbotInstallStepThreeInitialFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.leakbot_install_step_three_fit_button, "method 'onNextClick'");
        // Kept in a field because the fragment stores no reference to this button, and unbind
        // needs one to detach the listener.
        fitButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        LeakbotInstallStepThreeInitialFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        fitButtonView.setOnClickListener(null);
        fitButtonView = null;
    }
}
