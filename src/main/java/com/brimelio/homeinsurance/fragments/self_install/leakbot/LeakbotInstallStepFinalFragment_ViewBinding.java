/*
 * Finds the final step's button and connects it to onNextClick through ButterKnife's debouncing
 * listener, which ignores rapid repeat clicks; unbind detaches that listener.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class LeakbotInstallStepFinalFragment_ViewBinding implements Unbinder {
  private LeakbotInstallStepFinalFragment target;

  /**
   * Kept only so unbind can remove the button's click listener.
   */
  private View view2131362669;

  public LeakbotInstallStepFinalFragment_ViewBinding(final LeakbotInstallStepFinalFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.leakbot_install_step_final_button, "method 'onNextClick'");
    view2131362669 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Only guards against a second unbind. No fields on the fragment need clearing here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362669.setOnClickListener(null);
    view2131362669 = null;
  }
}
