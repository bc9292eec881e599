/*
 * Wires the press-step fragment to its layout: the constructor stores the animation image view in
 * the fragment and puts a debouncing listener on the continue button that calls onNextClick.
 * unbind undoes both, and may run only once.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class LeakbotInstallStepOnePressFragment_ViewBinding implements Unbinder {
    private LeakbotInstallStepOnePressFragment target;

    private View nextButtonView;

    public LeakbotInstallStepOnePressFragment_ViewBinding(LeakbotInstallStepOnePressFragment target, View source) {
        this.target = target;

        View view;
        target.pressGif = Utils.findRequiredViewAsType(source, R.id.leakbot_install_step_one_press_gif, "field 'pressGif'", ImageView.class);
        // The fragment has no field for this button, so the view is kept only here, where unbind
        // can reach it to detach the listener.
        view = Utils.findRequiredView(source, R.id.leakbot_install_step_one_ready_to_connect_button, "method 'onNextClick'");
        nextButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        LeakbotInstallStepOnePressFragment target = this.target;
        // A second unbind call fails at once here instead of clearing a binding that is already
        // cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.pressGif = null;

        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
