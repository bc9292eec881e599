/*
 * Connects a ConfirmationEmailSentFragment to its inflated layout through ButterKnife. The
 * constructor looks up each bound view in source by id and assigns it to the matching fragment
 * field. It also attaches a debounced click listener to each of the six clickable views, and each
 * listener forwards to the fragment's handler method. The same six views are kept in this object's
 * fields so unbind can detach their listeners. unbind can run only once per binding, and it nulls
 * the fragment's view fields.
 */
package com.brimelio.homeinsurance.fragments.retailapp;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class ConfirmationEmailSentFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks a binding that has already been
   * released.
   */
  private ConfirmationEmailSentFragment target;

  /**
   * Each of these six fields holds one clickable view so unbind can remove its listener; nothing
   * else reads them.
   */
  private View view2131362990;

  private View view2131362988;

  private View view2131362463;

  private View view2131362985;

  private View view2131363194;

  private View view2131362986;

  public ConfirmationEmailSentFragment_ViewBinding(final ConfirmationEmailSentFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws, and the quoted text names the field or
    // method in that error.
    target.configurationEmail = Utils.findRequiredViewAsType(source, R.id.configuration_email, "field 'configurationEmail'", TextView.class);
    target.popup = Utils.findRequiredViewAsType(source, R.id.retail_app_popup, "field 'popup'", LinearLayout.class);
    // This view is both a field and a click target, so it is found once as a plain View, cast for
    // the field, and kept for unbind.
    view = Utils.findRequiredView(source, R.id.retail_app_open_email, "field 'openEmailButton' and method 'onOpenEmailClick'");
    target.openEmailButton = Utils.castView(view, R.id.retail_app_open_email, "field 'openEmailButton'", FrameLayout.class);
    view2131362988 = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the main thread runs
    // its re-enable step, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOpenEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.retail_app_confirm_and_continue, "field 'confirmAndContinueButton' and method 'confirmAndContinue'");
    target.confirmAndContinueButton = Utils.castView(view, R.id.retail_app_confirm_and_continue, "field 'confirmAndContinueButton'", FrameLayout.class);
    view2131362986 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.confirmAndContinue();
      }
    });
    target.firstCodeCharacter = Utils.findRequiredViewAsType(source, R.id.first_code_character, "field 'firstCodeCharacter'", EditText.class);
    target.firstCodeCharacterUnderLine = Utils.findRequiredViewAsType(source, R.id.first_code_character_undeline, "field 'firstCodeCharacterUnderLine'", FrameLayout.class);
    target.secondCodeCharacter = Utils.findRequiredViewAsType(source, R.id.second_code_character, "field 'secondCodeCharacter'", EditText.class);
    target.secondCodeCharacterUnderLine = Utils.findRequiredViewAsType(source, R.id.second_code_character_undeline, "field 'secondCodeCharacterUnderLine'", FrameLayout.class);
    target.thirdCodeCharacter = Utils.findRequiredViewAsType(source, R.id.third_code_character, "field 'thirdCodeCharacter'", EditText.class);
    target.thirdCodeCharacterUnderLine = Utils.findRequiredViewAsType(source, R.id.third_code_character_undeline, "field 'thirdCodeCharacterUnderLine'", FrameLayout.class);
    target.fourthCodeCharacter = Utils.findRequiredViewAsType(source, R.id.fourth_code_character, "field 'fourthCodeCharacter'", EditText.class);
    target.fourthCodeCharacterUnderLine = Utils.findRequiredViewAsType(source, R.id.fourth_code_character_undeline, "field 'fourthCodeCharacterUnderLine'", FrameLayout.class);
    target.codeNotEntered = Utils.findRequiredViewAsType(source, R.id.code_not_recived, "field 'codeNotEntered'", LinearLayout.class);
    target.codeEntered = Utils.findRequiredViewAsType(source, R.id.code_recived, "field 'codeEntered'", LinearLayout.class);
    target.dontGetEmailTitle = Utils.findRequiredViewAsType(source, R.id.dont_get_email_title, "field 'dontGetEmailTitle'", TextView.class);
    target.verificationProblemTitle = Utils.findRequiredViewAsType(source, R.id.verification_problem_title, "field 'verificationProblemTitle'", TextView.class);
    target.anotherProblemTitle = Utils.findRequiredViewAsType(source, R.id.another_problem_title, "field 'anotherProblemTitle'", TextView.class);
    // The next four views carry only click handlers, so they are kept here but never assigned to
    // the fragment.
    view = Utils.findRequiredView(source, R.id.retail_app_resend_email, "method 'onResendEmailClick'");
    view2131362990 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.resend_confirmation_email, "method 'onResendConfirmationEmailClick'");
    view2131362985 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendConfirmationEmailClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_now, "method 'onVerifyNowClick'");
    view2131363194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVerifyNowClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.got_it, "method 'onGotItClick'");
    view2131362463 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGotItClick();
      }
    });
  }

  @Override
  public void unbind() {
    ConfirmationEmailSentFragment target = this.target;
    // A second call fails fast instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so the guard above also holds if a later step
    // throws.
    this.target = null;

    target.configurationEmail = null;
    target.popup = null;
    target.openEmailButton = null;
    target.confirmAndContinueButton = null;
    target.firstCodeCharacter = null;
    target.firstCodeCharacterUnderLine = null;
    target.secondCodeCharacter = null;
    target.secondCodeCharacterUnderLine = null;
    target.thirdCodeCharacter = null;
    target.thirdCodeCharacterUnderLine = null;
    target.fourthCodeCharacter = null;
    target.fourthCodeCharacterUnderLine = null;
    target.codeNotEntered = null;
    target.codeEntered = null;
    target.dontGetEmailTitle = null;
    target.verificationProblemTitle = null;
    target.anotherProblemTitle = null;

    // Each listener captures the fragment, so removing the listeners stops these views from
    // holding a reference to it.
    view2131362988.setOnClickListener(null);
    view2131362988 = null;
    view2131362986.setOnClickListener(null);
    view2131362986 = null;
    view2131362990.setOnClickListener(null);
    view2131362990 = null;
    view2131362985.setOnClickListener(null);
    view2131362985 = null;
    view2131363194.setOnClickListener(null);
    view2131363194 = null;
    view2131362463.setOnClickListener(null);
    view2131362463 = null;
  }
}
