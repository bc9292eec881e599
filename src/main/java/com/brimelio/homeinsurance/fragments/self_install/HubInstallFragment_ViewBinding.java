/*
 * Attaches debounced click listeners to the hub install page's next and cancel buttons, and keeps
 * both button views so unbind can remove those listeners.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class HubInstallFragment_ViewBinding implements Unbinder {
  private HubInstallFragment target;

  /**
   * Next button view, kept only to detach its listener on unbind.
   */
  private View view2131362499;

  /**
   * Cancel button view, kept for the same reason.
   */
  private View view2131362498;

  public HubInstallFragment_ViewBinding(final HubInstallFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.hub_install_next, "method 'onNextClick'");
    view2131362499 = view;
    // Butter Knife's debouncing listener ignores clicks that follow too closely on a previous one,
    // so a quick double tap advances the pager only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.hub_install_cancel, "method 'onBackClick'");
    view2131362498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
  }

  @Override
  public void unbind() {
    // Unbinding twice throws; removing the listeners stops the views from calling into the
    // fragment afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131362499.setOnClickListener(null);
    view2131362499 = null;
    view2131362498.setOnClickListener(null);
    view2131362498 = null;
  }
}
