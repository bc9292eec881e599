/*
 * Wires the introduction page's next button to the fragment's onNextClick with a debounced
 * listener and removes that listener on unbind.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class IntroductionFragment_ViewBinding implements Unbinder {
  private IntroductionFragment target;

  private View view2131362500;

  public IntroductionFragment_ViewBinding(final IntroductionFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, putting the handler method's name in the
    // message.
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail with the exception above before the view
    // is touched.
    target = null;

    view2131362500.setOnClickListener(null);
    view2131362500 = null;
  }
}
