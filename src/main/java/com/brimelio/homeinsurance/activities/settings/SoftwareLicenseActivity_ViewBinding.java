/*
 * Finds the licenses RecyclerView in the activity's layout and stores it in licensesList; unbind
 * clears that field and may be called only once.
 */
package com.brimelio.homeinsurance.activities.settings;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class SoftwareLicenseActivity_ViewBinding implements Unbinder {
    private SoftwareLicenseActivity target;

    public SoftwareLicenseActivity_ViewBinding(SoftwareLicenseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SoftwareLicenseActivity_ViewBinding(SoftwareLicenseActivity target, View source) {
        this.target = target;

        // Throws if the list view is missing or is not a RecyclerView.
        target.licensesList = Utils.findRequiredViewAsType(source, R.id.licenses_list, "field 'licensesList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        SoftwareLicenseActivity target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.licensesList = null;
    }
}
