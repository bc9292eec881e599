/*
 * Finds the initial fragment's two description views in the root view and connects its button to
 * onNextClick through ButterKnife's debouncing listener. unbind clears both fields and detaches
 * that listener.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class LeakbotInstallStepInitialFragment_ViewBinding implements Unbinder {
  private LeakbotInstallStepInitialFragment target;

  /**
   * Kept only so unbind can detach the button's listener.
   */
  private View view2131362675;

  public LeakbotInstallStepInitialFragment_ViewBinding(final LeakbotInstallStepInitialFragment target,
      View source) {
    this.target = target;

    View view;
    // Bound as a plain View because the fragment only toggles its visibility. findRequiredView
    // throws if the ID is absent.
    target.descriptionPartTwo = Utils.findRequiredView(source, R.id.leakbot_install_step_initial_description_part_2, "field 'descriptionPartTwo'");
    target.descriptionPartOneText = Utils.findRequiredViewAsType(source, R.id.leakbot_install_step_initial_description_part_1_text, "field 'descriptionPartOneText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leakbot_install_step_initial_button, "method 'onNextClick'");
    view2131362675 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    LeakbotInstallStepInitialFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before its fields are cleared, so a repeat call hits the check above and
    // throws.
    this.target = null;

    target.descriptionPartTwo = null;
    target.descriptionPartOneText = null;

    view2131362675.setOnClickListener(null);
    view2131362675 = null;
  }
}
