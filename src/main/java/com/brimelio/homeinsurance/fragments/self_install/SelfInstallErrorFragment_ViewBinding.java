/*
 * Binds the error page's log text field and its retry button, whose debounced listener calls
 * onTryAgainButtonClicked.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class SelfInstallErrorFragment_ViewBinding implements Unbinder {
  private SelfInstallErrorFragment target;

  /**
   * Retry button view, held only so unbind can detach its listener.
   */
  private View view2131362507;

  public SelfInstallErrorFragment_ViewBinding(final SelfInstallErrorFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the view is missing or is not a TextView.
    target.hubLog = Utils.findRequiredViewAsType(source, R.id.hub_step2_log, "field 'hubLog'", TextView.class);
    view = Utils.findRequiredView(source, R.id.hub_step2_try_again_button, "method 'onTryAgainButtonClicked'");
    view2131362507 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgainButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    SelfInstallErrorFragment target = this.target;
    // Unbinding again throws; after this both the log field and the retry listener are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hubLog = null;

    view2131362507.setOnClickListener(null);
    view2131362507 = null;
  }
}
