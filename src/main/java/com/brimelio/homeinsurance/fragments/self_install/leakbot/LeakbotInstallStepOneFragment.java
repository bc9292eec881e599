/*
 * Collects the ID the user types, upper-casing it as it is entered, and enables the ready button
 * only at eight characters. On click it hands the text to LeakbotIdSetCallback before calling the
 * flow's onNextClick, so the ID is stored by the time the next step runs.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.adapters.callbacks.FlowManagerCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.text_views.CustomMaterialEditText;
import com.aviva.connectedhome.R;

public class LeakbotInstallStepOneFragment extends BaseFragment {

    public static final String TAG = "LeakbotInstallStepOneFragment";

    private FlowManagerCallback flowManagerCallback;
    LeakbotIdSetCallback leakbotIdSetCallback;

    @BindView(R.id.leakbot_step_one_id)
    CustomMaterialEditText idEdit;

    @BindView(R.id.leakbot_install_step_one_ready_to_connect_button)
    TextView nextButton;

    public static LeakbotInstallStepOneFragment newInstance(FlowManagerCallback flowManagerCallback, LeakbotIdSetCallback leakbotIdSetCallback) {
        LeakbotInstallStepOneFragment fragment = new LeakbotInstallStepOneFragment();

        fragment.flowManagerCallback = flowManagerCallback;
        fragment.leakbotIdSetCallback = leakbotIdSetCallback;

        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_leakbot_install_step_one;
    }

    @Override
    protected void onFragmentReady() {
        setupListeners();
    }

    @OnClick(R.id.leakbot_install_step_one_ready_to_connect_button)
    void onNextClick() {
        // Passes the text exactly as shown, already upper-cased by the filter and not trimmed.
        leakbotIdSetCallback.setLeakbotId(idEdit.getText().toString());
        flowManagerCallback.onNextClick();
    }

    private void setupListeners() {
        idEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            // Example: 7 characters leaves the button disabled, 8 enables it, and a 9th disables
            // it again.
            @Override
            public void onTextChanged(CharSequence sequence, int s, int i1, int i2) {
                // A Leakbot ID has exactly 8 characters
                nextButton.setEnabled(sequence.length() == 8);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        InputFilter[] filterArray = new InputFilter[1];
        filterArray[0] = new InputFilter.AllCaps();
        // setFilters replaces the whole array, so any filter set on the field before, such as a
        // length limit from the layout, is dropped and only AllCaps remains.
        idEdit.setFilters(filterArray);
    }
}
