/*
 * Binds the date text of a CameraEventHeaderHolder from a row view and clears it on unbind, which
 * may run only once per instance.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraEventHeaderHolder_ViewBinding implements Unbinder {
  private CameraEventHeaderHolder target;

  public CameraEventHeaderHolder_ViewBinding(CameraEventHeaderHolder target, View source) {
    this.target = target;

    // Fails with an exception naming field 'date' if the id is missing or the view is not a
    // CustomTextView.
    target.date = Utils.findRequiredViewAsType(source, R.id.item_camera_event_header_text, "field 'date'", CustomTextView.class);
  }

  @Override
  public void unbind() {
    CameraEventHeaderHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.date = null;
  }
}
