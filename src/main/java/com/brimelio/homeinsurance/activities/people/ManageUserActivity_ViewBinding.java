/*
 * Connects ManageUserActivity's three inputs and its revoke button to views in its layout, and
 * undoes that on unbind. The revoke button's click is wrapped in a debouncing listener so that
 * rapid repeat taps are dropped. The button is also kept in its own field so that unbind can clear
 * the listener after nulling the activity's view fields.
 */
package com.brimelio.homeinsurance.activities.people;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ManageUserActivity_ViewBinding implements Unbinder {
  private ManageUserActivity target;

  private View view2131362804;

  public ManageUserActivity_ViewBinding(ManageUserActivity target) {
    // With no source view given, lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ManageUserActivity_ViewBinding(final ManageUserActivity target, View source) {
    this.target = target;

    View view;
    target.firstNameInput = Utils.findRequiredViewAsType(source, R.id.invitation_first_name, "field 'firstNameInput'", MaterialEditText.class);
    target.lastNameInput = Utils.findRequiredViewAsType(source, R.id.invitation_last_name, "field 'lastNameInput'", MaterialEditText.class);
    target.emailInput = Utils.findRequiredViewAsType(source, R.id.invitation_email, "field 'emailInput'", MaterialEditText.class);
    // The revoke view serves both as the revokeInviteButton field and as the click target for
    // onRevokeButtonClick.
    view = Utils.findRequiredView(source, R.id.manage_user_revoke_invite, "field 'revokeInviteButton' and method 'onRevokeButtonClick'");
    target.revokeInviteButton = view;
    view2131362804 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRevokeButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ManageUserActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstNameInput = null;
    target.lastNameInput = null;
    target.emailInput = null;
    target.revokeInviteButton = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view2131362804.setOnClickListener(null);
    view2131362804 = null;
  }
}
