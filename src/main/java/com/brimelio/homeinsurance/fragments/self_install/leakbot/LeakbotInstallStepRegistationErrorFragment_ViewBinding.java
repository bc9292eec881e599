/*
 * Attaches the registration error fragment to its layout. The constructor stores the description
 * text view in the fragment and makes the fit button call onNextClick through a debouncing
 * listener, which ignores taps that come in quick succession. unbind may run once: it clears the
 * fragment field, removes the listener and drops the stored button view.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class LeakbotInstallStepRegistationErrorFragment_ViewBinding implements Unbinder {
    private LeakbotInstallStepRegistationErrorFragment target;

    private View fitButtonView;

    public LeakbotInstallStepRegistationErrorFragment_ViewBinding(LeakbotInstallStepRegistationErrorFragment target, View source) {
        this.target = target;

        target.errorDescription = Utils.findRequiredViewAsType(source, R.id.leakbot_install_step_registration_error_description_part_1, "field 'errorDescription'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.leakbot_install_step_registration_error_fit_button, "method 'onNextClick'");
        // Kept here so unbind can still reach the button after the fragment reference has been
        // cleared.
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
        LeakbotInstallStepRegistationErrorFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.errorDescription = null;

        fitButtonView.setOnClickListener(null);
        fitButtonView = null;
    }
}
