/*
 * Connects SignUpFragment to its inflated layout. The constructor finds each view by id, casts it
 * and stores it in the fragment's fields, then attaches click listeners that forward to the
 * fragment's three click methods. It keeps the target and the three clicked views so that unbind
 * can later null the fragment's fields and detach those listeners. The constructor must run after
 * the layout exists and before fragment code reads the fields, and unbind may succeed only once.
 */
package com.brimelio.homeinsurance.fragments.retailapp;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class SignUpFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also makes it the flag that rejects a second unbind.
   */
  private SignUpFragment target;

  /**
   * Held only so unbind can detach the listener; the next and back buttons below are kept for the
   * same reason.
   */
  private View viewTermsAndConditions;

  private View viewSignUpNext;

  private View viewBackButton;

  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with a message built from the description string if the id is
    // missing or the view has the wrong type.
    target.firstNameTitle = Utils.findRequiredViewAsType(source, R.id.first_name_title, "field 'firstNameTitle'", TextView.class);
    target.firstName = Utils.findRequiredViewAsType(source, R.id.first_name, "field 'firstName'", EditText.class);
    target.firstNameUnderline = Utils.findRequiredViewAsType(source, R.id.first_name_underline, "field 'firstNameUnderline'", FrameLayout.class);
    target.lastNameTitle = Utils.findRequiredViewAsType(source, R.id.last_name_title, "field 'lastNameTitle'", TextView.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.last_name, "field 'lastName'", EditText.class);
    target.lastNameUnderline = Utils.findRequiredViewAsType(source, R.id.last_name_underline, "field 'lastNameUnderline'", FrameLayout.class);
    target.emailTitle = Utils.findRequiredViewAsType(source, R.id.email_title, "field 'emailTitle'", TextView.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.emailUnderline = Utils.findRequiredViewAsType(source, R.id.email_underline, "field 'emailUnderline'", FrameLayout.class);
    target.phoneTitle = Utils.findRequiredViewAsType(source, R.id.phone_title, "field 'phoneTitle'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.phoneUnderline = Utils.findRequiredViewAsType(source, R.id.phone_underline, "field 'phoneUnderline'", FrameLayout.class);
    target.passwordTitle = Utils.findRequiredViewAsType(source, R.id.password_title, "field 'passwordTitle'", TextView.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.passwordUnderline = Utils.findRequiredViewAsType(source, R.id.password_underline, "field 'passwordUnderline'", FrameLayout.class);
    target.termsConditionsCheckbox = Utils.findRequiredViewAsType(source, R.id.terms_conditions, "field 'termsConditionsCheckbox'", CheckBox.class);
    target.newsletterCheckbox = Utils.findRequiredViewAsType(source, R.id.newsletter, "field 'newsletterCheckbox'", CheckBox.class);
    target.errorMessage = Utils.findRequiredViewAsType(source, R.id.retail_app_error_message, "field 'errorMessage'", TextView.class);
    // The terms text is both a field and a click target, so it is found once, cast to TextView and
    // then given the listener.
    view = Utils.findRequiredView(source, R.id.terms_and_conditions_text, "field 'termsAndConditions' and method 'onTermsAndConditionsClick'");
    target.termsAndConditions = Utils.castView(view, R.id.terms_and_conditions_text, "field 'termsAndConditions'", TextView.class);
    viewTermsAndConditions = view;
    // The debouncing listener ignores taps that arrive before it re-enables itself, so a fast
    // double tap reaches the fragment once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTermsAndConditionsClick();
      }
    });
    // The next and back buttons have click methods only, so they are found but never stored in
    // fragment fields.
    view = Utils.findRequiredView(source, R.id.sign_up_next, "method 'onSignUpNextClick'");
    viewSignUpNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSignUpNextClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.retail_app_sing_up_back_button, "method 'onBackButonClick'");
    viewBackButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackButonClick();
      }
    });
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field nulled first, so the fragment's fields can
    // still be cleared while any later call throws.
    SignUpFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameTitle = null;
    target.firstName = null;
    target.firstNameUnderline = null;
    target.lastNameTitle = null;
    target.lastName = null;
    target.lastNameUnderline = null;
    target.emailTitle = null;
    target.email = null;
    target.emailUnderline = null;
    target.phoneTitle = null;
    target.phone = null;
    target.phoneUnderline = null;
    target.passwordTitle = null;
    target.password = null;
    target.passwordUnderline = null;
    target.termsConditionsCheckbox = null;
    target.newsletterCheckbox = null;
    target.errorMessage = null;
    target.termsAndConditions = null;

    // Detaching the listeners stops taps on views that are still on screen from reaching the
    // unbound fragment.
    viewTermsAndConditions.setOnClickListener(null);
    viewTermsAndConditions = null;
    viewSignUpNext.setOnClickListener(null);
    viewSignUpNext = null;
    viewBackButton.setOnClickListener(null);
    viewBackButton = null;
  }
}
