/*
 * Binds the SSID field, password field, next button and show-password image of the Wi-Fi step to
 * the fragment, and sends clicks on the image to onShowPasswordClick. The clickable view is also
 * kept in its own field, so unbind can still detach the listener after the fragment's references
 * are cleared.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class StepSetWifiFragment_ViewBinding implements Unbinder {
  private StepSetWifiFragment target;

  private View view2131362511;

  public StepSetWifiFragment_ViewBinding(final StepSetWifiFragment target, View source) {
    this.target = target;

    View view;
    target.ssidInput = Utils.findRequiredViewAsType(source, R.id.hub_step3_ssid, "field 'ssidInput'", MaterialEditText.class);
    target.wifiPassword = Utils.findRequiredViewAsType(source, R.id.hub_step3_wifi_password, "field 'wifiPassword'", MaterialEditText.class);
    target.nextButton = Utils.findRequiredView(source, R.id.hub_step3_next, "field 'nextButton'");
    // One lookup serves both the image field and the click method, so the description names both
    // for the error message if the view is missing.
    view = Utils.findRequiredView(source, R.id.hub_step3_wifi_show_password, "field 'shoePassImage' and method 'onShowPasswordClick'");
    target.shoePassImage = Utils.castView(view, R.id.hub_step3_wifi_show_password, "field 'shoePassImage'", ImageView.class);
    view2131362511 = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled on
    // the main thread, so quick repeated taps do not toggle the password twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShowPasswordClick();
      }
    });
  }

  @Override
  public void unbind() {
    StepSetWifiFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssidInput = null;
    target.wifiPassword = null;
    target.nextButton = null;
    target.shoePassImage = null;

    // Removing the listener stops the view from keeping the fragment reachable through the
    // anonymous class.
    view2131362511.setOnClickListener(null);
    view2131362511 = null;
  }
}
