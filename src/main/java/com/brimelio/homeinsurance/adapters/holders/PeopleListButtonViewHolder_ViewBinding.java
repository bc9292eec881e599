/*
 * Binds the button label, button layout and info text of a people list footer into a
 * PeopleListButtonViewHolder. unbind clears them and may run only once.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class PeopleListButtonViewHolder_ViewBinding implements Unbinder {
    private PeopleListButtonViewHolder target;

    public PeopleListButtonViewHolder_ViewBinding(PeopleListButtonViewHolder target, View source) {
        this.target = target;

        // The labels must be CustomTextView instances in the layout; a plain TextView under these
        // ids makes the typed lookup throw.
        target.buttonLabel = Utils.findRequiredViewAsType(source, R.id.people_list_button_label, "field 'buttonLabel'", CustomTextView.class);
        target.button = Utils.findRequiredViewAsType(source, R.id.people_list_button, "field 'button'", LinearLayout.class);
        target.info = Utils.findRequiredViewAsType(source, R.id.people_list_trustees_info, "field 'info'", CustomTextView.class);
    }

    @Override
    public void unbind() {
        PeopleListButtonViewHolder target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.buttonLabel = null;
        target.button = null;
        target.info = null;
    }
}
