/*
 * Connects PolicyProvidersFragment to its inflated layout. The constructor finds the list and
 * search field by id and stores them on the fragment. It also attaches click listeners to two
 * toolbar views that call onCancelClick and onCustomClick. Those toolbar views are kept in fields
 * so unbind can detach their listeners later.
 */
package com.brimelio.homeinsurance.fragments.insurance.policy;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class PolicyProvidersFragment_ViewBinding implements Unbinder {
    private PolicyProvidersFragment target;

    private View providerToolbarCancelView;
    private View providerToolbarCustomView;

    public PolicyProvidersFragment_ViewBinding(final PolicyProvidersFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is absent from the source view, using the quoted
        // field or method name in the message. The typed variant also casts to the given class.
        target.insuranceFragmentRecyclable = Utils.findRequiredViewAsType(source, R.id.insurance_providers_list, "field 'insuranceFragmentRecyclable'", RecyclerView.class);
        target.searchInputField = Utils.findRequiredViewAsType(source, R.id.search_input, "field 'searchInputField'", EditText.class);
        view = Utils.findRequiredView(source, R.id.provider_toolbar_cancel, "method 'onCancelClick'");
        providerToolbarCancelView = view;
        // Debouncing listener that forwards the toolbar click to the fragment's handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancelClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.provider_toolbar_custom, "method 'onCustomClick'");
        providerToolbarCustomView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCustomClick();
            }
        });
    }

    @Override
    public void unbind() {
        PolicyProvidersFragment target = this.target;
        // Clearing the target first means a second unbind throws instead of running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, the fragment no longer holds the views and the views no longer call into the
        // fragment.
        target.insuranceFragmentRecyclable = null;
        target.searchInputField = null;

        providerToolbarCancelView.setOnClickListener(null);
        providerToolbarCancelView = null;
        providerToolbarCustomView.setOnClickListener(null);
        providerToolbarCustomView = null;
    }
}
