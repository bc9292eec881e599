/*
 * Binds the activate fragment's ImageView and connects its ready-to-connect button to onNextClick
 * through ButterKnife's debouncing listener, which ignores rapid repeat clicks. unbind reverses
 * both.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class LeakbotInstallStepOneActivateFragment_ViewBinding implements Unbinder {
  private LeakbotInstallStepOneActivateFragment target;

  /**
   * Held only so unbind can remove the button's click listener.
   */
  private View view2131362689;

  public LeakbotInstallStepOneActivateFragment_ViewBinding(final LeakbotInstallStepOneActivateFragment target,
      View source) {
    this.target = target;

    View view;
    // The typed lookup throws if the view is missing or is not an ImageView.
    target.activateGif = Utils.findRequiredViewAsType(source, R.id.leakbot_install_step_one_activate_gif, "field 'activateGif'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.leakbot_install_step_one_ready_to_connect_button, "method 'onNextClick'");
    view2131362689 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    LeakbotInstallStepOneActivateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first so a second unbind fails the check above and throws.
    this.target = null;

    target.activateGif = null;

    view2131362689.setOnClickListener(null);
    view2131362689 = null;
  }
}
