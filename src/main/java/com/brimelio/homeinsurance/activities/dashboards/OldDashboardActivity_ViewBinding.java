/*
 * Binds the dashboard toolbar views: the constructor looks them up and stores them in the
 * activity's fields, and unbind clears them again. The one-argument constructor searches the
 * window's decor view.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class OldDashboardActivity_ViewBinding implements Unbinder {
    private OldDashboardActivity target;

    public OldDashboardActivity_ViewBinding(OldDashboardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OldDashboardActivity_ViewBinding(OldDashboardActivity target, View source) {
        this.target = target;

        // optional binding: the underline may be absent from the layout
        target.toolbarUnderline = source.findViewById(R.id.app_bar_underline);
        // Unlike the underline above, this lookup throws if the view is missing or is not an
        // ImageView.
        target.plusButton = Utils.findRequiredViewAsType(source, R.id.toolbar_plus, "field 'plusButton'", ImageView.class);
    }

    @Override
    public void unbind() {
        OldDashboardActivity target = this.target;
        // A second unbind throws here, because the target was already nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbarUnderline = null;
        target.plusButton = null;
    }
}
