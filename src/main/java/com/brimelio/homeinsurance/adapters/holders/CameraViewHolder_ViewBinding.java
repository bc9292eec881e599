/*
 * Binds a CameraViewHolder's widgets from a camera row view and nulls them on unbind, which can
 * run once. Two of its lookups tolerate an absent id, so it serves layouts with or without a title
 * or a divider.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class CameraViewHolder_ViewBinding implements Unbinder {
  private CameraViewHolder target;

  public CameraViewHolder_ViewBinding(CameraViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.list_camera_image, "field 'imageView'", ImageView.class);
    // Optional lookup: the title is null when the layout has no such id, so users must null-check
    // it.
    target.textViewTitle = Utils.findOptionalViewAsType(source, R.id.list_camera_title, "field 'textViewTitle'", TextView.class);
    target.mainView = Utils.findRequiredView(source, R.id.main_view, "field 'mainView'");
    target.disconnectedCameraInfo = Utils.findRequiredView(source, R.id.list_camera_disconnected_camera_info, "field 'disconnectedCameraInfo'");
    // A direct lookup with no type check or requirement; the divider is null if the id is absent.
    target.listCameraDivider = source.findViewById(R.id.list_camera_divider);
  }

  @Override
  public void unbind() {
    CameraViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.textViewTitle = null;
    target.mainView = null;
    target.disconnectedCameraInfo = null;
    target.listCameraDivider = null;
  }
}
