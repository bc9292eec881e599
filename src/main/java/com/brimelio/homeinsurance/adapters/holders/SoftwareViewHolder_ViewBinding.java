/*
 * Binds a software item's main container, title and description views into a SoftwareViewHolder
 * and releases them on unbind.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class SoftwareViewHolder_ViewBinding implements Unbinder {
    private SoftwareViewHolder target;

    public SoftwareViewHolder_ViewBinding(SoftwareViewHolder target, View source) {
        this.target = target;

        // mainView uses the same main_view id as the attachment item binding. Each lookup searches
        // only its own source view, so the two layouts do not interfere.
        target.mainView = Utils.findRequiredView(source, R.id.main_view, "field 'mainView'");
        target.title = Utils.findRequiredViewAsType(source, R.id.software_item_title, "field 'title'", TextView.class);
        target.description = Utils.findRequiredViewAsType(source, R.id.software_item_description, "field 'description'", TextView.class);
    }

    @Override
    public void unbind() {
        SoftwareViewHolder target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainView = null;
        target.title = null;
        target.description = null;
    }
}
