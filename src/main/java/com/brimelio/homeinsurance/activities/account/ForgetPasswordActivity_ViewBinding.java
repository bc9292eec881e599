/*
 * Binds ForgetPasswordActivity's annotated view fields to views found under a root view and clears
 * them again on unbind. The email field, message text and button are required, so a layout without
 * them fails at bind time. The logo is optional and stays null when the layout has none.
 */
package com.brimelio.homeinsurance.activities.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ForgetPasswordActivity_ViewBinding implements Unbinder {
  private ForgetPasswordActivity target;

  /**
   * Uses the window's decor view as the root, so the activity's content must be set before this
   * constructor runs.
   */
  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ForgetPasswordActivity_ViewBinding(ForgetPasswordActivity target, View source) {
    this.target = target;

    target.emailInput = Utils.findRequiredViewAsType(source, R.id.forget_pass_input_email, "field 'emailInput'", MaterialEditText.class);
    target.infoMessage = Utils.findRequiredViewAsType(source, R.id.forget_pass_error_message, "field 'infoMessage'", TextView.class);
    // Optional lookup: gives null rather than failing when the chosen layout has no logo view.
    target.clientLogo = Utils.findOptionalViewAsType(source, R.id.forget_client_logo, "field 'clientLogo'", ImageView.class);
    target.forgetPassButton = Utils.findRequiredView(source, R.id.forget_pass_button, "field 'forgetPassButton'");
  }

  /**
   * Clears the target first, so a second unbind throws instead of running twice; afterwards the
   * activity's view fields are null.
   */
  @Override
  public void unbind() {
    ForgetPasswordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailInput = null;
    target.infoMessage = null;
    target.clientLogo = null;
    target.forgetPassButton = null;
  }
}
