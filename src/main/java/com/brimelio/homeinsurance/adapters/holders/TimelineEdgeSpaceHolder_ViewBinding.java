/*
 * Binds the holder's space field to the edge_space_view child of the source view when constructed,
 * and nulls it on unbind; a second unbind throws because the first one drops the target reference.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class TimelineEdgeSpaceHolder_ViewBinding implements Unbinder {
  private TimelineEdgeSpaceHolder target;

  public TimelineEdgeSpaceHolder_ViewBinding(TimelineEdgeSpaceHolder target, View source) {
    this.target = target;

    target.space = Utils.findRequiredView(source, R.id.edge_space_view, "field 'space'");
  }

  @Override
  public void unbind() {
    TimelineEdgeSpaceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.space = null;
  }
}
