/*
 * Binds the single main view of an EventFooterViewHolder from the footer layout and clears it on
 * unbind, which can be called once.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class EventFooterViewHolder_ViewBinding implements Unbinder {
  private EventFooterViewHolder target;

  public EventFooterViewHolder_ViewBinding(EventFooterViewHolder target, View source) {
    this.target = target;

    // Untyped required lookup: any widget with this id is accepted, but its absence throws.
    target.mainView = Utils.findRequiredView(source, R.id.footer_main_view, "field 'mainView'");
  }

  @Override
  public void unbind() {
    EventFooterViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainView = null;
  }
}
