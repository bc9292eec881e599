/*
 * Wires the four insurance-link buttons to the fragment's click methods. Each required view is
 * looked up, kept in a field and given a debouncing listener that calls back into the fragment,
 * and unbind detaches those listeners. Only a two-argument constructor exists, so the caller
 * passes the fragment's inflated view.
 */
package com.brimelio.homeinsurance.activities.incidents;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class ANWBInsuranceFragment_ViewBinding implements Unbinder {
    private ANWBInsuranceFragment target;

    private View faqButton;
    private View incidentsButton;
    private View emergencyButton;
    private View conditionsButton;

    public ANWBInsuranceFragment_ViewBinding(ANWBInsuranceFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is not in the layout, naming the bound method in the
        // message.
        view = Utils.findRequiredView(source, R.id.anwb_incidents_faq_button, "method 'onFaqButtonClick'");
        faqButton = view;
        // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, so a
        // fast double tap triggers one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onFaqButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.anwb_report_description_button, "method 'onIncidentsButtonClick'");
        incidentsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onIncidentsButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.anwb_emergency_description_button, "method 'onEmergencyButtonClick'");
        emergencyButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onEmergencyButtonClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.anwb_incidents_condition_description_button, "method 'onConditionsButtonClick'");
        conditionsButton = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConditionsButtonClick();
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The listeners capture the constructor's target parameter, not this field, so nulling the
        // field alone would not stop them calling the fragment; that is why each listener is
        // removed below.
        target = null;


        faqButton.setOnClickListener(null);
        faqButton = null;
        incidentsButton.setOnClickListener(null);
        incidentsButton = null;
        emergencyButton.setOnClickListener(null);
        emergencyButton = null;
        conditionsButton.setOnClickListener(null);
        conditionsButton = null;
    }
}
