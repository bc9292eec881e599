/*
 * Binds RetailAppMapFragment's toolbar, address text and MapView fields, and connects the confirm
 * button's click to onSaveClicked, looking up each view by id in source. The button is not a field
 * of the fragment; it is kept in view2131362483 only so unbind can clear its listener. unbind
 * nulls the three fields and throws on a second call.
 */
package com.brimelio.homeinsurance.fragments.retailapp;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;
import com.google.android.gms.maps.MapView;

public class RetailAppMapFragment_ViewBinding implements Unbinder {
  private RetailAppMapFragment target;

  private View view2131362483;

  public RetailAppMapFragment_ViewBinding(final RetailAppMapFragment target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.home_info_confirmation_address, "field 'address'", CustomTextView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.home_map_view, "field 'mapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.home_info_confirmation_picker_button, "method 'onSaveClicked'");
    view2131362483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveClicked();
      }
    });
  }

  @Override
  public void unbind() {
    RetailAppMapFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.address = null;
    // After mapView is nulled here, the fragment's onLowMemory checks for null before using it.
    target.mapView = null;

    view2131362483.setOnClickListener(null);
    view2131362483 = null;
  }
}
