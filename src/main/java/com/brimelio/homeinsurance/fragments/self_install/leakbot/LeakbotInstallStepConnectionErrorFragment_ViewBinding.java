/*
 * Finds the error fragment's button and connects it to onNextClick through ButterKnife's
 * DebouncingOnClickListener, which ignores rapid repeat clicks. It keeps the button so unbind can
 * detach the listener.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class LeakbotInstallStepConnectionErrorFragment_ViewBinding implements Unbinder {
  private LeakbotInstallStepConnectionErrorFragment target;

  /**
   * Holds the button only so unbind can remove its click listener.
   */
  private View view2131362665;

  public LeakbotInstallStepConnectionErrorFragment_ViewBinding(final LeakbotInstallStepConnectionErrorFragment target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.leakbot_install_step_connection_error_fit_button, "method 'onNextClick'");
    view2131362665 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    // No fields on target are cleared here. The check only makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362665.setOnClickListener(null);
    view2131362665 = null;
  }
}
