/*
 * Connects GeoFenceDetailsActivity's view fields to the views in its layout and releases them
 * again. The constructor looks up each id under the given root and casts the view to the field's
 * type. unbind nulls every field so the activity no longer holds the views.
 */
package com.brimelio.homeinsurance.activities.settings.geo_fence;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.map.CustomMapView;
import com.brimelio.homeinsurance.ui.segmented_control.SegmentedView;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class GeoFenceDetailsActivity_ViewBinding implements Unbinder {
  private GeoFenceDetailsActivity target;

  public GeoFenceDetailsActivity_ViewBinding(GeoFenceDetailsActivity target) {
    // The window's decor view is used as the root, so this must run after the layout has been set
    // or the lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public GeoFenceDetailsActivity_ViewBinding(GeoFenceDetailsActivity target, View source) {
    // The activity is kept so unbind can reach its fields later.
    this.target = target;

    // findRequiredViewAsType fails with an IllegalStateException that names the field when the id
    // is missing or the view has the wrong type.
    target.geoFenceSwitch = Utils.findRequiredViewAsType(source, R.id.activity_geo_fence_details_switch, "field 'geoFenceSwitch'", SwitchCompat.class);
    target.geoFenceGlobalSwitch = Utils.findRequiredViewAsType(source, R.id.activity_geo_fence_enable_global_switch, "field 'geoFenceGlobalSwitch'", SwitchCompat.class);
    // Plain View fields use findRequiredView, which checks only that the view exists.
    target.geoFenceGlobalSection = Utils.findRequiredView(source, R.id.activity_geo_fence_global_section, "field 'geoFenceGlobalSection'");
    target.batterySection = Utils.findRequiredView(source, R.id.activity_geo_fence_battery_section, "field 'batterySection'");
    target.geoFenceLastStatus = Utils.findRequiredViewAsType(source, R.id.activity_geo_fence_last_status, "field 'geoFenceLastStatus'", TextView.class);
    target.radiusChooser = Utils.findRequiredViewAsType(source, R.id.activity_radius_segmented_view, "field 'radiusChooser'", SegmentedView.class);
    target.mapView = Utils.findRequiredViewAsType(source, R.id.activity_geo_fence_map_view, "field 'mapView'", CustomMapView.class);
    target.mapHintView = Utils.findRequiredView(source, R.id.activity_geo_fence_map_hint_view, "field 'mapHintView'");
    target.statusProgress = Utils.findRequiredView(source, R.id.activity_geo_fence_status_progress, "field 'statusProgress'");
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", CustomTextView.class);
    target.activityGeoFenceEnableGlobalText = Utils.findRequiredViewAsType(source, R.id.activity_geo_fence_enable_global_text, "field 'activityGeoFenceEnableGlobalText'", TextView.class);
    target.onPermissionRequiredButton = Utils.findRequiredViewAsType(source, R.id.on_geo_fence_permissions_required_button, "field 'onPermissionRequiredButton'", Button.class);
  }

  @Override
  public void unbind() {
    GeoFenceDetailsActivity target = this.target;
    // A second unbind fails at once instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped first so the binding keeps nothing once unbind returns.
    this.target = null;

    // Once these fields are nulled the activity must not touch them, and the views can be
    // collected along with the window.
    target.geoFenceSwitch = null;
    target.geoFenceGlobalSwitch = null;
    target.geoFenceGlobalSection = null;
    target.batterySection = null;
    target.geoFenceLastStatus = null;
    target.radiusChooser = null;
    target.mapView = null;
    target.mapHintView = null;
    target.statusProgress = null;
    target.toolbarTitle = null;
    target.activityGeoFenceEnableGlobalText = null;
    target.onPermissionRequiredButton = null;
  }
}
