/*
 * Wires NotDeliveredKitActivity's kit-not-received button to onNotDeliveredButtonCLicked through a
 * debouncing click listener. The view is looked up in the decor view unless a source view is
 * given. The binding keeps the button so unbind can remove the listener and drop both references;
 * unbinding twice throws IllegalStateException.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class NotDeliveredKitActivity_ViewBinding implements Unbinder {
  private NotDeliveredKitActivity target;

  private View notDeliveredKitButton;

  public NotDeliveredKitActivity_ViewBinding(NotDeliveredKitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public NotDeliveredKitActivity_ViewBinding(final NotDeliveredKitActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.self_install_not_received_kit_button, "method 'onNotDeliveredButtonCLicked'");
    notDeliveredKitButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onNotDeliveredButtonCLicked();
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing the listener stops later clicks from reaching the released activity.
    notDeliveredKitButton.setOnClickListener(null);
    notDeliveredKitButton = null;
  }
}
