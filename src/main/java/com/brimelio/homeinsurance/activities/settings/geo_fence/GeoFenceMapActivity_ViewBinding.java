/*
 * Binds the map activity's confirm button and MapView from a source view, and clears both fields
 * again on unbind.
 */
package com.brimelio.homeinsurance.activities.settings.geo_fence;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;
import com.google.android.gms.maps.MapView;

@SuppressWarnings("ALL")
public class GeoFenceMapActivity_ViewBinding implements Unbinder {
    private GeoFenceMapActivity target;

    @UiThread
    public GeoFenceMapActivity_ViewBinding(GeoFenceMapActivity target) {
        // Defaults the source to the window's decor view, so the layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GeoFenceMapActivity_ViewBinding(GeoFenceMapActivity target, View source) {
        this.target = target;

        // Both lookups are required: a missing id throws, naming the field in the message.
        target.confirmButton = Utils.findRequiredView(source, R.id.goe_fence_map_picker_button, "field 'confirmButton'");
        target.mapView = Utils.findRequiredViewAsType(source, R.id.goe_fence_map_map_view, "field 'mapView'", MapView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GeoFenceMapActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.confirmButton = null;
        target.mapView = null;
    }
}
