/*
 * Binds UserConfirmedFragment's next button. The constructor finds the button by id and forwards
 * debounced taps to the fragment's handler. Unbind clears the target and detaches the listener.
 */
package com.brimelio.homeinsurance.fragments.retailapp;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class UserConfirmedFragment_ViewBinding implements Unbinder {
  private UserConfirmedFragment target;

  private View viewNextButton;

  public UserConfirmedFragment_ViewBinding(final UserConfirmedFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.confirmation_email_next_button, "method 'onConfirmationEmailNextButtonClick'");
    viewNextButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmationEmailNextButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Without this detach, a tap on the still-visible button would call into a fragment that is no
    // longer bound.
    viewNextButton.setOnClickListener(null);
    viewNextButton = null;
  }
}
