/*
 * Binds the fitting step's layout to its fragment. The constructor requires both the animation
 * image view and the fitting button: it stores the image in the fragment and routes debounced
 * button clicks to onNextClick. unbind can run only once, and it clears the image field, the
 * listener and the stored button.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class LeakbotInstallStepThreeFitFragment_ViewBinding implements Unbinder {
    private LeakbotInstallStepThreeFitFragment target;

    private View fittingButtonView;

    public LeakbotInstallStepThreeFitFragment_ViewBinding(LeakbotInstallStepThreeFitFragment target, View source) {
        this.target = target;

        // Throws here if the view is missing or is not an ImageView, and the message names the
        // field.
        target.fittingGif = Utils.findRequiredViewAsType(source, R.id.leakbot_install_step_three_fitting_gif, "field 'fittingGif'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.leakbot_install_step_three_fitting_button, "method 'onNextClick'");
        fittingButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextClick();
            }
        });
    }

    @Override
    public void unbind() {
        LeakbotInstallStepThreeFitFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fittingGif = null;

        fittingButtonView.setOnClickListener(null);
        fittingButtonView = null;
    }
}
