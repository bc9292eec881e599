/*
 * Fills and clears the details fragment's continue button field. A missing continue_button id
 * makes the constructor throw; a repeated unbind throws IllegalStateException.
 */
package com.brimelio.homeinsurance.fragments.subscription;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class SubscriptionViewDetailsFragment_ViewBinding implements Unbinder {
  private SubscriptionViewDetailsFragment target;

  public SubscriptionViewDetailsFragment_ViewBinding(SubscriptionViewDetailsFragment target,
      View source) {
    this.target = target;

    target.continueButton = Utils.findRequiredViewAsType(source, R.id.continue_button, "field 'continueButton'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionViewDetailsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.continueButton = null;
  }
}
