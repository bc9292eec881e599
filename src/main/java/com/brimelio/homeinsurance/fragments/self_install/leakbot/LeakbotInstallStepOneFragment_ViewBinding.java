/*
 * Binds a step-one fragment to its inflated layout: the constructor finds the ID text field and
 * the next button in the source view, stores them in the fragment's fields, and routes button
 * clicks to the fragment's onNextClick. unbind reverses this exactly once. The button view is kept
 * in its own field so its listener can still be removed after the fragment reference is dropped.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomMaterialEditText;
import com.aviva.connectedhome.R;

public class LeakbotInstallStepOneFragment_ViewBinding implements Unbinder {
    private LeakbotInstallStepOneFragment target;

    private View nextButtonView;

    public LeakbotInstallStepOneFragment_ViewBinding(LeakbotInstallStepOneFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is missing or the view is not a
        // CustomMaterialEditText, so a layout without this view fails when it is bound rather than
        // later.
        target.idEdit = Utils.findRequiredViewAsType(source, R.id.leakbot_step_one_id, "field 'idEdit'", CustomMaterialEditText.class);
        View view;
        view = Utils.findRequiredView(source, R.id.leakbot_install_step_one_ready_to_connect_button, "field 'nextButton' and method 'onNextClick'");
        target.nextButton = Utils.castView(view, R.id.leakbot_install_step_one_ready_to_connect_button, "field 'nextButton'", TextView.class);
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
        LeakbotInstallStepOneFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.idEdit = null;
        target.nextButton = null;

        nextButtonView.setOnClickListener(null);
        nextButtonView = null;
    }
}
