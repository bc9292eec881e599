/*
 * Shows the connection progress step. When the view is ready, it fills the log text view with the
 * registering status string through updateStatus, which replaces any earlier text rather than
 * appending to it.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.adapters.callbacks.FlowManagerCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class LeakbotInstallStepTwoConnectingFragment extends BaseFragment {

    public static final String TAG = LeakbotInstallStepTwoConnectingFragment.class.getSimpleName();

    @BindView(R.id.leakbot_step_connection_log)
    TextView hubLog;

    private FlowManagerCallback flowManagerCallback;

    public static LeakbotInstallStepTwoConnectingFragment newInstance(FlowManagerCallback flowManagerCallback) {
        LeakbotInstallStepTwoConnectingFragment fragment = new LeakbotInstallStepTwoConnectingFragment();
        fragment.flowManagerCallback = flowManagerCallback;
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_leakbot_install_step_one_connecting;
    }

    @Override
    protected void onFragmentReady() {
        updateInitialStatus();
    }

    private void updateInitialStatus(){
        String initialStatus = getString(R.string.leakbot_install_step_two_body_one_connect_status_registering);
        updateStatus(initialStatus);
    }

    /**
     * Overwrites the whole text, so the view holds one status at a time. hubLog must already be
     * bound, so call this only once the view is ready.
     */
    private void updateStatus(String status){
        hubLog.setText(status);
    }
}
