/*
 * Wires a CameraEventFooterHolder's footer layout and progress bar from a row view by resource id,
 * and unbind nulls both again. A second unbind throws because the stored holder is already
 * cleared.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class CameraEventFooterHolder_ViewBinding implements Unbinder {
  private CameraEventFooterHolder target;

  public CameraEventFooterHolder_ViewBinding(CameraEventFooterHolder target, View source) {
    this.target = target;

    // Both lookups are required, so a layout lacking either id fails here at construction rather
    // than later on use.
    target.footerLayout = Utils.findRequiredViewAsType(source, R.id.item_camera_event_footer_layout, "field 'footerLayout'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.item_camera_event_footer_progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    CameraEventFooterHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.footerLayout = null;
    target.progressBar = null;
  }
}
