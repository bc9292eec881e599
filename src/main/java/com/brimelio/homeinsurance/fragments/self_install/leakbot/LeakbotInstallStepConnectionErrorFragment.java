/*
 * Shows a connection-error step whose single button hands control back to the flow by calling
 * proceed on the FlowManagerErrorStepCallback passed to newInstance. The matching binding class
 * wires that button to onNextClick.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import butterknife.OnClick;

import com.brimelio.homeinsurance.adapters.callbacks.FlowManagerErrorStepCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class LeakbotInstallStepConnectionErrorFragment extends BaseFragment {

    public static final String TAG = "LeakbotInstallStepConnectionErrorFragment";

    private FlowManagerErrorStepCallback flowManagerCallback;

    public static LeakbotInstallStepConnectionErrorFragment newInstance(FlowManagerErrorStepCallback flowManagerCallback) {
        LeakbotInstallStepConnectionErrorFragment fragment = new LeakbotInstallStepConnectionErrorFragment();

        fragment.flowManagerCallback = flowManagerCallback;


        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_leakbot_install_step_connection_error;
    }

    @Override
    protected void onFragmentReady() {
    }

    @OnClick(R.id.leakbot_install_step_connection_error_fit_button)
    void onNextClick() {
        // Requires the instance to come from newInstance, the only place flowManagerCallback is
        // set.
        flowManagerCallback.proceed();
    }
}
