/*
 * Connects CamerasViewFragment's two view fields to views in the inflated layout, and clears them
 * again on unbind. The constructor fails through Utils if either id is missing from source. unbind
 * nulls both fields, which is why loadData checks noCamerasHintView for null, and a second unbind
 * throws.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.camera.CamerasScrollView;
import com.aviva.connectedhome.R;

public class CamerasViewFragment_ViewBinding implements Unbinder {
  private CamerasViewFragment target;

  public CamerasViewFragment_ViewBinding(CamerasViewFragment target, View source) {
    this.target = target;

    target.camerasScrollView = Utils.findRequiredViewAsType(source, R.id.camera_scrollview, "field 'camerasScrollView'", CamerasScrollView.class);
    target.noCamerasHintView = Utils.findRequiredView(source, R.id.cameras_no_camera_info, "field 'noCamerasHintView'");
  }

  @Override
  public void unbind() {
    CamerasViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.camerasScrollView = null;
    target.noCamerasHintView = null;
  }
}
