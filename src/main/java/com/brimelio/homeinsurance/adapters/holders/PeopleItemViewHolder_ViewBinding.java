/*
 * Looks up the name, status, main container and divider of a person row in a source view and
 * assigns them to a PeopleItemViewHolder. unbind detaches them once.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class PeopleItemViewHolder_ViewBinding implements Unbinder {
    private PeopleItemViewHolder target;

    public PeopleItemViewHolder_ViewBinding(PeopleItemViewHolder target, View source) {
        this.target = target;

        // The two text views are checked as TextView; mainView and divider only need to exist.
        target.personName = Utils.findRequiredViewAsType(source, R.id.person_name, "field 'personName'", TextView.class);
        target.personStatus = Utils.findRequiredViewAsType(source, R.id.person_status, "field 'personStatus'", TextView.class);
        target.mainView = Utils.findRequiredView(source, R.id.people_main_view, "field 'mainView'");
        target.divider = Utils.findRequiredView(source, R.id.person_item_list_divider, "field 'divider'");
    }

    @Override
    public void unbind() {
        PeopleItemViewHolder target = this.target;
        // Rejects a repeated unbind, as the first call nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.personName = null;
        target.personStatus = null;
        target.mainView = null;
        target.divider = null;
    }
}
