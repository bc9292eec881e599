/*
 * Binds LoginActivity's view fields and wires its two click handlers to the reset-password and
 * login buttons under a root view. The click wiring goes through ButterKnife's debouncing
 * listener, so rapid repeated taps are dropped. Both button views are kept here so unbind can
 * detach their listeners, as well as null out the activity's fields.
 */
package com.brimelio.homeinsurance.activities.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Kept only so unbind can remove the click listener; the activity has its own reference in
   * resetPasswordButton.
   */
  private View resetPasswordButtonView;

  private View loginButtonView;

  /**
   * Uses the decor view as the root, so the content view must already be set.
   */
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.login_input_email, "field 'emailInput'", MaterialEditText.class);
    target.passwordInput = Utils.findRequiredViewAsType(source, R.id.login_input_password, "field 'passwordInput'", MaterialEditText.class);
    // One lookup serves both the field and the click handler, so the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.login_reset_password_button, "field 'resetPasswordButton' and method 'openForgetPasswordActivity'");
    target.resetPasswordButton = view;
    resetPasswordButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openForgetPasswordActivity();
      }
    });
    target.errorMessageOutput = Utils.findRequiredViewAsType(source, R.id.login_error_message, "field 'errorMessageOutput'", TextView.class);
    // The logo is optional and may be null; the logo area below uses plain findViewById, so it too
    // is null when absent.
    target.clientLogo = Utils.findOptionalViewAsType(source, R.id.login_client_logo, "field 'clientLogo'", ImageView.class);
    target.contentView = Utils.findRequiredView(source, R.id.activity_login, "field 'contentView'");
    target.loginIcon = Utils.findRequiredView(source, R.id.login_neos_logo, "field 'loginIcon'");
    target.clientLogoArea = source.findViewById(R.id.login_client_logo_area);
    // The login button is never stored on the activity, only here, so that its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.login_button, "method 'log'");
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.log();
      }
    });
  }

  /**
   * Throws on a second call; it clears the activity's fields and then removes both click listeners
   * so the views no longer hold the activity.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailInput = null;
    target.passwordInput = null;
    target.resetPasswordButton = null;
    target.errorMessageOutput = null;
    target.clientLogo = null;
    target.contentView = null;
    target.loginIcon = null;
    target.clientLogoArea = null;

    resetPasswordButtonView.setOnClickListener(null);
    resetPasswordButtonView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
  }
}
