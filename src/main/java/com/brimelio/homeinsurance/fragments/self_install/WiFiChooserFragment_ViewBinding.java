/*
 * Looks up the required RecyclerView in the chooser layout and stores it on the fragment, failing
 * when binding if the id is missing or is not a RecyclerView. Unbind nulls the field and throws if
 * called twice.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class WiFiChooserFragment_ViewBinding implements Unbinder {
  private WiFiChooserFragment target;

  public WiFiChooserFragment_ViewBinding(WiFiChooserFragment target, View source) {
    this.target = target;

    target.wifiChooserList = Utils.findRequiredViewAsType(source, R.id.wifi_chooser_list, "field 'wifiChooserList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    WiFiChooserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiChooserList = null;
  }
}
