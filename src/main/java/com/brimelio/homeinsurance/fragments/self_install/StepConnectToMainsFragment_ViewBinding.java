/*
 * Attaches debounced click listeners to the mains step's next and back buttons, forwarding to
 * onNextClick and onBackClick, and detaches them on unbind.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class StepConnectToMainsFragment_ViewBinding implements Unbinder {
  private StepConnectToMainsFragment target;

  /**
   * Next button view, kept so unbind can remove its listener.
   */
  private View view2131362502;

  /**
   * Back button view, kept for the same reason.
   */
  private View view2131362501;

  public StepConnectToMainsFragment_ViewBinding(final StepConnectToMainsFragment target,
      View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming the handler method in the message.
    view = Utils.findRequiredView(source, R.id.hub_step1_next, "method 'onNextClick'");
    view2131362502 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hub_step1_back, "method 'onBackClick'");
    view2131362501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a second unbind throws before it touches the views.
    target = null;

    view2131362502.setOnClickListener(null);
    view2131362502 = null;
    view2131362501.setOnClickListener(null);
    view2131362501 = null;
  }
}
