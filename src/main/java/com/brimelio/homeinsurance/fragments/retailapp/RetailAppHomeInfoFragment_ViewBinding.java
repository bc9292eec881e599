/*
 * Connects RetailAppHomeInfoFragment's annotated fields and its click handler to views in an
 * inflated layout, and removes those links in unbind. The constructor looks up each view by id in
 * source and assigns it to the matching package-private field of the fragment; a missing view, or
 * one of the wrong type, fails there with the quoted field or method name in the error. The next
 * button is looked up once, cast for the field, given the click listener and kept in
 * view2131362485 so unbind can detach that listener. unbind can run only once per instance.
 */
package com.brimelio.homeinsurance.fragments.retailapp;

import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class RetailAppHomeInfoFragment_ViewBinding implements Unbinder {
  private RetailAppHomeInfoFragment target;

  private View view2131362485;

  public RetailAppHomeInfoFragment_ViewBinding(final RetailAppHomeInfoFragment target, View source) {
    this.target = target;

    View view;
    target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.toolbar_container, "field 'appBarLayout'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.firstAddressLine = Utils.findRequiredViewAsType(source, R.id.home_info_address_first_line, "field 'firstAddressLine'", EditText.class);
    target.secondAddressLine = Utils.findRequiredViewAsType(source, R.id.home_info_address_second_line, "field 'secondAddressLine'", EditText.class);
    target.town = Utils.findRequiredViewAsType(source, R.id.home_info_address_town, "field 'town'", EditText.class);
    target.postcode = Utils.findRequiredViewAsType(source, R.id.home_info_address_postcode, "field 'postcode'", EditText.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.home_info_error_message, "field 'errorMessage'", TextView.class);
    // One lookup serves both the next field and the onNextClicked listener, which is why the
    // description names both.
    view = Utils.findRequiredView(source, R.id.home_info_next_button, "field 'next' and method 'onNextClicked'");
    target.next = Utils.castView(view, R.id.home_info_next_button, "field 'next'", CustomTextView.class);
    view2131362485 = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a quick double tap calls onNextClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RetailAppHomeInfoFragment target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBarLayout = null;
    target.toolbar = null;
    target.firstAddressLine = null;
    target.secondAddressLine = null;
    target.town = null;
    target.postcode = null;
    target.errorMessage = null;
    target.next = null;

    // Detaching the listener drops the reference from the button back to the fragment.
    view2131362485.setOnClickListener(null);
    view2131362485 = null;
  }
}
