/*
 * Binds RetailAppIntroFragment's error layout field and its two click handlers to views found by
 * id in source. Both buttons are kept in fields, view2131362654 for the join button and
 * view2131362465 for the account button, so unbind can remove their listeners; neither button is
 * assigned to a field of the fragment. unbind clears everything and throws if it is called a
 * second time.
 */
package com.brimelio.homeinsurance.fragments.retailapp;

import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class RetailAppIntroFragment_ViewBinding implements Unbinder {
  private RetailAppIntroFragment target;

  private View view2131362654;

  private View view2131362465;

  public RetailAppIntroFragment_ViewBinding(final RetailAppIntroFragment target, View source) {
    this.target = target;

    View view;
    target.errorMessageLayout = Utils.findRequiredViewAsType(source, R.id.error_message_layout, "field 'errorMessageLayout'", ConstraintLayout.class);
    // The description names only the method, because no field is bound to this view.
    view = Utils.findRequiredView(source, R.id.join_neos_button, "method 'onJoinNeosClick'");
    view2131362654 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onJoinNeosClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.have_neos_account_button, "method 'onHaveNeosAccountClick'");
    view2131362465 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHaveNeosAccountClick();
      }
    });
  }

  @Override
  public void unbind() {
    RetailAppIntroFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorMessageLayout = null;

    view2131362654.setOnClickListener(null);
    view2131362654 = null;
    view2131362465.setOnClickListener(null);
    view2131362465 = null;
  }
}
