/*
 * Fills and clears the confirmation fragment's done button field. A missing done_button id makes
 * the constructor throw, and calling unbind a second time throws IllegalStateException because the
 * target is already null.
 */
package com.brimelio.homeinsurance.fragments.subscription;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class SubscriptionViewConfirmationFragment_ViewBinding implements Unbinder {
  private SubscriptionViewConfirmationFragment target;

  public SubscriptionViewConfirmationFragment_ViewBinding(
      SubscriptionViewConfirmationFragment target, View source) {
    this.target = target;

    target.doneButton = Utils.findRequiredViewAsType(source, R.id.done_button, "field 'doneButton'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionViewConfirmationFragment target = this.target;
    // Throws on a repeated unbind instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.doneButton = null;
  }
}
