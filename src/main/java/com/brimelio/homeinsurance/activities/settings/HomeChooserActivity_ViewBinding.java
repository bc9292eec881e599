/*
 * Assigns the home list and the edit button from a root view to the chooser's fields, and nulls
 * them in unbind(). Lookup fails if either view is missing or has the wrong type, and a second
 * unbind() throws IllegalStateException.
 */
package com.brimelio.homeinsurance.activities.settings;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class HomeChooserActivity_ViewBinding implements Unbinder {
  private HomeChooserActivity target;

  @UiThread
  public HomeChooserActivity_ViewBinding(HomeChooserActivity target) {
    // With the decor view as the root, both ids are searched across the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeChooserActivity_ViewBinding(HomeChooserActivity target, View source) {
    this.target = target;

    target.homeRecyclerView = Utils.findRequiredViewAsType(source, R.id.homes_list, "field 'homeRecyclerView'", RecyclerView.class);
    target.editButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'editButton'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeChooserActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.homeRecyclerView = null;
    target.editButton = null;
  }
}
