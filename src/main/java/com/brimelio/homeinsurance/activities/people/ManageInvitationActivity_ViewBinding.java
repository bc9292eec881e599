/*
 * Connects ManageInvitationActivity's annotated view fields and click handlers to views in its
 * layout, and undoes that on unbind. The constructor looks up each required view by id, assigns
 * the four fields, and wraps the three click handlers in debouncing listeners so rapid repeat taps
 * are dropped. The three clickable views are kept in their own fields so that unbind can clear
 * their listeners after it nulls the activity's view fields.
 */
package com.brimelio.homeinsurance.activities.people;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class ManageInvitationActivity_ViewBinding implements Unbinder {
  private ManageInvitationActivity target;

  private View view2131362800;

  private View view2131362801;

  private View view2131362802;

  public ManageInvitationActivity_ViewBinding(ManageInvitationActivity target) {
    // With no source view given, lookups run against the window's decor view, which holds the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public ManageInvitationActivity_ViewBinding(final ManageInvitationActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws with the quoted field description if the id is absent, so a layout
    // without one of these views fails here instead of later.
    target.informationMessage = Utils.findRequiredViewAsType(source, R.id.manage_invitation_info_message, "field 'informationMessage'", TextView.class);
    target.buttonsSection = Utils.findRequiredView(source, R.id.manage_invitation_button_section, "field 'buttonsSection'");
    // The OK button serves both as the confirmButton field and as the click target for
    // onConfirmButtonClick.
    view = Utils.findRequiredView(source, R.id.manage_invitation_ok_button, "field 'confirmButton' and method 'onConfirmButtonClick'");
    target.confirmButton = view;
    view2131362800 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonClick();
      }
    });
    target.statusImage = Utils.findRequiredViewAsType(source, R.id.manage_invitation_status_image, "field 'statusImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.manage_invitation_resend_invite, "method 'onResendButtonClick'");
    view2131362801 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onResendButtonClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.manage_invitation_revoke_invite, "method 'onRevokeButtonClick'");
    view2131362802 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRevokeButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
    ManageInvitationActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.informationMessage = null;
    target.buttonsSection = null;
    target.confirmButton = null;
    target.statusImage = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    view2131362800.setOnClickListener(null);
    view2131362800 = null;
    view2131362801.setOnClickListener(null);
    view2131362801 = null;
    view2131362802.setOnClickListener(null);
    view2131362802 = null;
  }
}
