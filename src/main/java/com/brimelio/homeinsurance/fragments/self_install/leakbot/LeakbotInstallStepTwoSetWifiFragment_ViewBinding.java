/*
 * Fills the Wi-Fi step fragment's view fields from its inflated layout and wires its connect
 * button, then clears them again. The constructor looks up five required views by resource id,
 * casts each to the field's type and stores it in the target fragment; the connect button also
 * gets a click listener that calls the fragment's onConnectClick. unbind reverses this by nulling
 * the target, every bound field and the listener, so the fragment holds no views afterwards.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class LeakbotInstallStepTwoSetWifiFragment_ViewBinding implements Unbinder {
  private LeakbotInstallStepTwoSetWifiFragment target;

  /**
   * Keeps the untyped connect button view so unbind can still detach its listener after the
   * fragment's connectButton field has been nulled.
   */
  private View connectButtonView;

  public LeakbotInstallStepTwoSetWifiFragment_ViewBinding(final LeakbotInstallStepTwoSetWifiFragment target,
      View source) {
    this.target = target;

    View view;
    target.wifiNameInput = Utils.findRequiredViewAsType(source, R.id.leakbot_install_step_two_wifi_name_input_button, "field 'wifiNameInput'", Button.class);
    target.wifiNameInputEditText = Utils.findRequiredViewAsType(source, R.id.leakbot_install_step_two_wifi_name_input_edit_text, "field 'wifiNameInputEditText'", MaterialEditText.class);
    target.wifiPasswordInput = Utils.findRequiredViewAsType(source, R.id.leakbot_install_step_two_wifi_password_input, "field 'wifiPasswordInput'", MaterialEditText.class);
    target.showPassword = Utils.findRequiredViewAsType(source, R.id.leakbot_install_step_two_show_password, "field 'showPassword'", ImageView.class);
    // Lookup and cast are split so the same view serves as the typed field and as the listener's
    // host; a missing id makes the required lookup throw.
    view = Utils.findRequiredView(source, R.id.leakbot_install_step_two_connect_button, "field 'connectButton' and method 'onConnectClick'");
    target.connectButton = Utils.castView(view, R.id.leakbot_install_step_two_connect_button, "field 'connectButton'", TextView.class);
    connectButtonView = view;
    // The debouncing listener drops quick repeat taps, so onConnectClick is not started twice by
    // one burst of clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onConnectClick();
      }
    });
  }

  @Override
  public void unbind() {
    LeakbotInstallStepTwoSetWifiFragment target = this.target;
    // A second unbind finds target already null and fails here instead of nulling fields on a
    // fragment that may have been bound again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiNameInput = null;
    target.wifiNameInputEditText = null;
    target.wifiPasswordInput = null;
    target.showPassword = null;
    target.connectButton = null;

    connectButtonView.setOnClickListener(null);
    connectButtonView = null;
  }
}
