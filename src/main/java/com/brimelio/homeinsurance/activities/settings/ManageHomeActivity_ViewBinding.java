/*
 * Connects ManageHomeActivity to its layout: it looks up the five text fields by id, stores them
 * in the activity's fields and routes clicks on the save button to onSaveClick. unbind undoes all
 * of this and may be called only once.
 */
package com.brimelio.homeinsurance.activities.settings;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ManageHomeActivity_ViewBinding implements Unbinder {
    private ManageHomeActivity target;

    private View manageHomeSaveView;

    public ManageHomeActivity_ViewBinding(ManageHomeActivity target) {
        // Uses the window's decor view as the lookup root, so the activity's content view must be
        // set before this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ManageHomeActivity_ViewBinding(final ManageHomeActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the view is missing or of another type; the quoted text names the
        // field in that error.
        target.homeName = Utils.findRequiredViewAsType(source, R.id.manage_home_name, "field 'homeName'", MaterialEditText.class);
        target.postAddress1 = Utils.findRequiredViewAsType(source, R.id.manage_home_address_line1, "field 'postAddress1'", MaterialEditText.class);
        target.postAddress2 = Utils.findRequiredViewAsType(source, R.id.manage_home_address_line2, "field 'postAddress2'", MaterialEditText.class);
        target.postCity = Utils.findRequiredViewAsType(source, R.id.manage_home_address_city, "field 'postCity'", MaterialEditText.class);
        target.postCode = Utils.findRequiredViewAsType(source, R.id.manage_home_post_code, "field 'postCode'", MaterialEditText.class);
        view = Utils.findRequiredView(source, R.id.manage_home_save, "method 'onSaveClick'");
        manageHomeSaveView = view;
        // The debouncing listener drops extra clicks that arrive before the previous one has been
        // handled, so one tap does not start two saves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSaveClick();
            }
        });
    }

    @Override
    public void unbind() {
        ManageHomeActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.homeName = null;
        target.postAddress1 = null;
        target.postAddress2 = null;
        target.postCity = null;
        target.postCode = null;

        // Removing the listener stops the button from referencing the activity after unbinding.
        manageHomeSaveView.setOnClickListener(null);
        manageHomeSaveView = null;
    }
}
