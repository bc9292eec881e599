/*
 * Binds InstallNewDeviceActivity's webView field to the WebView with id new_device_web_view. The
 * view is looked up in the window's decor view unless a source view is given. Unbind nulls the
 * field, and a second unbind throws IllegalStateException because the first one clears the target.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class InstallNewDeviceActivity_ViewBinding implements Unbinder {
  private InstallNewDeviceActivity target;

  public InstallNewDeviceActivity_ViewBinding(InstallNewDeviceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InstallNewDeviceActivity_ViewBinding(InstallNewDeviceActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.new_device_web_view, "field 'webView'", WebView.class);
  }

  @Override
  public void unbind() {
    InstallNewDeviceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
