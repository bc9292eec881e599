/*
 * Fills each annotated field of an InsuranceViewHolder by looking up its id in the source view,
 * with the type the field declares, and nulls every field again on unbind. The ids and the order
 * match the annotations on the holder. Adding a field there needs a matching lookup line and
 * clearing line here.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class InsuranceViewHolder_ViewBinding implements Unbinder {
    private InsuranceViewHolder target;

    public InsuranceViewHolder_ViewBinding(InsuranceViewHolder target, View source) {
        this.target = target;

        // A typed lookup throws IllegalStateException if the view under the id is missing or not
        // of the requested class.
        target.imageView = Utils.findRequiredViewAsType(source, R.id.list_insurance_imageView_icon, "field 'imageView'", ImageView.class);
        target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.list_insurance_title, "field 'textViewTitle'", TextView.class);
        target.textViewDesc = Utils.findRequiredViewAsType(source, R.id.list_insurance_desc, "field 'textViewDesc'", TextView.class);
        target.textViewStatus = Utils.findRequiredViewAsType(source, R.id.list_insurance_status, "field 'textViewStatus'", TextView.class);
        target.textViewStatusTime = Utils.findRequiredViewAsType(source, R.id.list_insurance_status_time, "field 'textViewStatusTime'", TextView.class);
        // Untyped lookup: any View under insurance_main_view is accepted.
        target.mainView = Utils.findRequiredView(source, R.id.insurance_main_view, "field 'mainView'");
    }

    @Override
    public void unbind() {
        InsuranceViewHolder target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageView = null;
        target.textViewTitle = null;
        target.textViewDesc = null;
        target.textViewStatus = null;
        target.textViewStatusTime = null;
        target.mainView = null;
    }
}
