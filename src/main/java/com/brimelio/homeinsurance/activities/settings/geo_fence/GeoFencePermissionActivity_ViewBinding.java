/*
 * Binds the permission screen's confirm and cancel buttons from a source view, and clears both on
 * unbind.
 */
package com.brimelio.homeinsurance.activities.settings.geo_fence;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

@SuppressWarnings("ALL")
public class GeoFencePermissionActivity_ViewBinding implements Unbinder {
    private GeoFencePermissionActivity target;

    @UiThread
    public GeoFencePermissionActivity_ViewBinding(GeoFencePermissionActivity target) {
        // Uses the window's decor view as the source, so the layout must already be inflated.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GeoFencePermissionActivity_ViewBinding(GeoFencePermissionActivity target,
                                                  View source) {
        this.target = target;

        // Required lookups: a missing id throws, naming the field.
        target.buttonConfirm = Utils.findRequiredView(source, R.id.geo_fence_permission_confirm_button, "field 'buttonConfirm'");
        target.buttonCancel = Utils.findRequiredView(source, R.id.geo_fence_permission_cancel_button, "field 'buttonCancel'");
    }

    @Override
    @CallSuper
    public void unbind() {
        GeoFencePermissionActivity target = this.target;
        // Unbinding twice throws; the target is cleared before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonConfirm = null;
        target.buttonCancel = null;
    }
}
