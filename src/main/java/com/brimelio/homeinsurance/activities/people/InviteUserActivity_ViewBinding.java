/*
 * Looks up the invite activity's status image, the three input fields, the button, the message
 * text and the input container by id under a root view, and assigns each to the activity. No click
 * bindings are made here, because the activity wires its own button listener. unbind nulls every
 * field and throws if called a second time.
 */
package com.brimelio.homeinsurance.activities.people;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class InviteUserActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind, and null afterwards means the bindings are cleared.
   */
  private InviteUserActivity target;

  @UiThread
  public InviteUserActivity_ViewBinding(InviteUserActivity target) {
    // The decor view is the lookup root, so the layout must already be set on the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InviteUserActivity_ViewBinding(InviteUserActivity target, View source) {
    this.target = target;

    target.inviteStatusImage = Utils.findRequiredViewAsType(source, R.id.invite_status_image, "field 'inviteStatusImage'", ImageView.class);
    target.firstNameInput = Utils.findRequiredViewAsType(source, R.id.invitation_first_name, "field 'firstNameInput'", MaterialEditText.class);
    target.lastNameInput = Utils.findRequiredViewAsType(source, R.id.invitation_last_name, "field 'lastNameInput'", MaterialEditText.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.invitation_email, "field 'emailInput'", MaterialEditText.class);
    target.inviteButton = Utils.findRequiredViewAsType(source, R.id.invitation_invite_button, "field 'inviteButton'", TextView.class);
    target.invitationMessage = Utils.findRequiredViewAsType(source, R.id.invitation_message, "field 'invitationMessage'", TextView.class);
    // Found as a plain View because the activity only toggles its visibility.
    target.inputFieldsMainLayout = Utils.findRequiredView(source, R.id.input_field_main_layout, "field 'inputFieldsMainLayout'");
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteUserActivity target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.inviteStatusImage = null;
    target.firstNameInput = null;
    target.lastNameInput = null;
    target.emailInput = null;
    target.inviteButton = null;
    target.invitationMessage = null;
    target.inputFieldsMainLayout = null;
  }
}
