/*
 * Fills and clears the purchase fragment's two TextView fields, the subscription button and the
 * offer text. Either missing id makes the constructor throw. unbind nulls both fields and throws
 * IllegalStateException if it is called again.
 */
package com.brimelio.homeinsurance.fragments.subscription;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class SubscriptionViewPurchaseFragment_ViewBinding implements Unbinder {
  private SubscriptionViewPurchaseFragment target;

  public SubscriptionViewPurchaseFragment_ViewBinding(SubscriptionViewPurchaseFragment target,
      View source) {
    this.target = target;

    target.subscription = Utils.findRequiredViewAsType(source, R.id.show_subscription, "field 'subscription'", TextView.class);
    target.subscriptionText = Utils.findRequiredViewAsType(source, R.id.subscription_purchase_text, "field 'subscriptionText'", TextView.class);
  }

  @Override
  public void unbind() {
    SubscriptionViewPurchaseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subscription = null;
    target.subscriptionText = null;
  }
}
