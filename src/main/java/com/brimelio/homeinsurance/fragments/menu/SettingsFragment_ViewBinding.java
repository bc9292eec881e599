/*
 * Binds the settings fragment's ten view fields from the inflated layout and attaches the logout
 * click, then undoes both in unbind. The logout row is looked up only for its listener and is
 * never stored on the fragment. unbind may run only once.
 */
package com.brimelio.homeinsurance.fragments.menu;

import android.support.v7.widget.SwitchCompat;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class SettingsFragment_ViewBinding implements Unbinder {
  private SettingsFragment target;

  /**
   * Holds the logout row so unbind can detach its listener.
   */
  private View view2131363057;

  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    this.target = target;

    View view;
    // Each of these is bound as a plain View except the switch, which must be a SwitchCompat. A
    // missing id fails with the quoted field text in the message.
    target.networkStatusSection = Utils.findRequiredView(source, R.id.network_status_section, "field 'networkStatusSection'");
    target.settingsSoftwareSection = Utils.findRequiredView(source, R.id.settings_software, "field 'settingsSoftwareSection'");
    target.networkStatus = Utils.findRequiredView(source, R.id.settings_network_status, "field 'networkStatus'");
    target.geoFenceStatus = Utils.findRequiredView(source, R.id.settings_geo_fence_status, "field 'geoFenceStatus'");
    target.geoFenceSection = Utils.findRequiredView(source, R.id.geo_fence_section, "field 'geoFenceSection'");
    target.aboutSection = Utils.findRequiredView(source, R.id.settings_about, "field 'aboutSection'");
    target.newsAndInformation = Utils.findRequiredView(source, R.id.settings_news_and_information, "field 'newsAndInformation'");
    target.newsAndInformationSwitch = Utils.findRequiredViewAsType(source, R.id.news_and_information_switch, "field 'newsAndInformationSwitch'", SwitchCompat.class);
    target.settingsNewsInformationHeader = Utils.findRequiredView(source, R.id.settings_news_information_header, "field 'settingsNewsInformationHeader'");
    target.settingsNewsInformationContents = Utils.findRequiredView(source, R.id.settings_news_information_contents, "field 'settingsNewsInformationContents'");
    // The description names only the method, because this view has no matching field.
    view = Utils.findRequiredView(source, R.id.settings_logout, "method 'onLogOutUserClick'");
    view2131363057 = view;
    // The debouncing listener ignores taps arriving in quick succession, until the main thread
    // re-enables it, which keeps rapid taps from stacking confirmation dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogOutUserClick();
      }
    });
  }

  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // target is cleared before the fields, so a repeated unbind throws here instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networkStatusSection = null;
    target.settingsSoftwareSection = null;
    target.networkStatus = null;
    target.geoFenceStatus = null;
    target.geoFenceSection = null;
    target.aboutSection = null;
    target.newsAndInformation = null;
    target.newsAndInformationSwitch = null;
    target.settingsNewsInformationHeader = null;
    target.settingsNewsInformationContents = null;

    // Removing the listener stops a later tap from reaching the fragment after unbind.
    view2131363057.setOnClickListener(null);
    view2131363057 = null;
  }
}
