/*
 * Butter Knife binding for the room chooser: the constructor finds the
 * roost_room_chooser_recycler_view view in source and assigns it to the fragment's recyclerView
 * field. unbind may be called at most once, since it clears both the target reference and that
 * field and throws when target is already null.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class RoostDeviceRoomChooserFragment_ViewBinding implements Unbinder {
  private RoostDeviceRoomChooserFragment target;

  public RoostDeviceRoomChooserFragment_ViewBinding(RoostDeviceRoomChooserFragment target,
      View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.roost_room_chooser_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RoostDeviceRoomChooserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
