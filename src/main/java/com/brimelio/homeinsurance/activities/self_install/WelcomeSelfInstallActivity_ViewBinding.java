/*
 * Links WelcomeSelfInstallActivity's view fields to views under a root view and sends chat-button
 * clicks to onNotDeliveredButtonCLicked; unbind undoes this. The client logo and chat text are
 * looked up as optional, and the other fields through plain findViewById, so any of them may end
 * up null. The chat button is required.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class WelcomeSelfInstallActivity_ViewBinding implements Unbinder {
  private WelcomeSelfInstallActivity target;

  /**
   * Kept so that unbind can detach the click listener from the chat button.
   */
  private View view2131363047;

  public WelcomeSelfInstallActivity_ViewBinding(WelcomeSelfInstallActivity target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public WelcomeSelfInstallActivity_ViewBinding(final WelcomeSelfInstallActivity target,
      View source) {
    this.target = target;

    View view;
    target.clientLogo = Utils.findOptionalViewAsType(source, R.id.welcome_client_logo, "field 'clientLogo'", ImageView.class);
    target.logoArea = source.findViewById(R.id.welcome_logo_area);
    target.neosLogo = source.findViewById(R.id.login_neos_logo);
    target.neosLogoText = source.findViewById(R.id.login_powered_by_text);
    target.selfInstallButton = source.findViewById(R.id.self_install_button);
    target.chatText = Utils.findOptionalViewAsType(source, R.id.self_install_chat_text, "field 'chatText'", CustomTextView.class);
    // findRequiredView fails with an exception when the layout lacks the chat button.
    view = Utils.findRequiredView(source, R.id.self_install_chat, "method 'onNotDeliveredButtonCLicked'");
    target.chatButton = view;
    view2131363047 = view;
    // The debouncing listener drops rapid repeat clicks before calling the activity's handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNotDeliveredButtonCLicked();
      }
    });
  }

  @Override
  public void unbind() {
    WelcomeSelfInstallActivity target = this.target;
    // Unbinding a second time throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clientLogo = null;
    target.logoArea = null;
    target.neosLogo = null;
    target.neosLogoText = null;
    target.selfInstallButton = null;
    target.chatText = null;
    target.chatButton = null;

    // Detaches the listener so the chat view no longer holds a reference to the activity.
    view2131363047.setOnClickListener(null);
    view2131363047 = null;
  }
}
