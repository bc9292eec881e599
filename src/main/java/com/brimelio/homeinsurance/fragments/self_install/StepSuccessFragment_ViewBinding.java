/*
 * Binds only a click handler: clicks on the next button go to onNextClick. No fragment fields are
 * set, so unbind removes just the listener and the stored view.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class StepSuccessFragment_ViewBinding implements Unbinder {
  private StepSuccessFragment target;

  private View view2131362500;

  public StepSuccessFragment_ViewBinding(final StepSuccessFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.hub_introduction_next_button, "method 'onNextClick'");
    view2131362500 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
  }

  @Override
  public void unbind() {
    StepSuccessFragment target = this.target;
    // A second call throws here, because target is already null, before the listener could be
    // cleared again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;


    view2131362500.setOnClickListener(null);
    view2131362500 = null;
  }
}
