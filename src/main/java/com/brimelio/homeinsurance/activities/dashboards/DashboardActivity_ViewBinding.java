/*
 * Connects DashboardActivity's view fields and its got-it click handler to views found under a
 * source view, and clears them again in unbind. The tab bar and toolbar underline are looked up
 * without a requirement, so they may be null; the other lookups are required and fail when the
 * view is missing.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.tab_bar.TabBar;
import com.aviva.connectedhome.R;

public class DashboardActivity_ViewBinding implements Unbinder {
    private DashboardActivity target;

    private View gotItView;

    @UiThread
    public DashboardActivity_ViewBinding(DashboardActivity target) {
        // Uses the window's decor view as the root for all lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DashboardActivity_ViewBinding(final DashboardActivity target, View source) {
        this.target = target;

        target.tabBar = Utils.findOptionalViewAsType(source, R.id.dashboard_tab_bar, "field 'tabBar'", TabBar.class);
        target.cameraPopup = Utils.findRequiredViewAsType(source, R.id.retail_app_popup, "field 'cameraPopup'", LinearLayout.class);
        target.deleteCameraTitle = Utils.findRequiredViewAsType(source, R.id.delete_camera_title, "field 'deleteCameraTitle'", TextView.class);
        // A plain lookup, so the field is null when the layout lacks this view.
        target.toolbarUnderline = source.findViewById(R.id.app_bar_underline);

        target.toolbarPlus = Utils.findRequiredViewAsType(source, R.id.toolbar_plus, "field 'toolbarPlus'", ImageView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.got_it, "method 'onGotItClick'");
        gotItView = view;
        // Butter Knife's debouncing listener ignores clicks that follow too quickly after one
        // already being handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGotItClick();
            }
        });
    }

    @Override
    public void unbind() {
        DashboardActivity target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tabBar = null;
        target.cameraPopup = null;
        target.deleteCameraTitle = null;
        target.toolbarUnderline = null;

        target.toolbarPlus = null;

        // The listener is removed before the reference is dropped, so the view no longer calls
        // into the activity.
        gotItView.setOnClickListener(null);
        gotItView = null;
    }
}
