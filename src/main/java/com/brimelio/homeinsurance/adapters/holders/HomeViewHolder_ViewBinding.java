/*
 * Looks up each view of a home row in a source view and stores it in the matching field of a
 * HomeViewHolder. unbind clears those fields again. The constructor does every lookup right away,
 * so the holder's fields are usable as soon as it returns. unbind may run once; a second call
 * throws.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.support.design.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled. It is null once unbind has run, which is how a repeated unbind is
     * detected.
     */
    private HomeViewHolder target;

    public HomeViewHolder_ViewBinding(HomeViewHolder target, View source) {
        this.target = target;

        // Each required lookup throws IllegalStateException, quoting the field description, if the
        // id is absent from source. The typed variant also throws if the view is not of the given
        // class.
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", RelativeLayout.class);
        target.dragHandle = Utils.findRequiredView(source, com.aviva.connectedhome.R.id.drag_handle, "field 'dragHandle'");
        target.houseArrow = Utils.findRequiredView(source, com.aviva.connectedhome.R.id.house_arrow, "field 'houseArrow'");
        target.title = Utils.findRequiredViewAsType(source, com.aviva.connectedhome.R.id.home_title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, com.aviva.connectedhome.R.id.home_subtitle, "field 'subtitle'", TextView.class);
        target.houseIcon = Utils.findRequiredViewAsType(source, com.aviva.connectedhome.R.id.house_icon, "field 'houseIcon'", ImageView.class);
        target.houseIconContainer = Utils.findRequiredView(source, com.aviva.connectedhome.R.id.house_icon_container, "field 'houseIconContainer'");
        target.incidentIcon = Utils.findRequiredViewAsType(source, com.aviva.connectedhome.R.id.house_incident_type, "field 'incidentIcon'", ImageView.class);
        target.rootView = Utils.findRequiredView(source, com.aviva.connectedhome.R.id.root_view, "field 'rootView'");
    }

    @Override
    public void unbind() {
        HomeViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so a second unbind call hits the check above and throws.
        this.target = null;

        target.container = null;
        target.dragHandle = null;
        target.houseArrow = null;
        target.title = null;
        target.subtitle = null;
        target.houseIcon = null;
        target.houseIconContainer = null;
        target.incidentIcon = null;
        target.rootView = null;
    }
}
