/*
 * Shows a waiting screen for the connection step. When it is ready, it writes the initial status
 * string into the log view and then calls connectToLeakbot on the LeakbotConnectCallback passed to
 * newInstance.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.adapters.callbacks.FlowManagerCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class LeakbotInstallStepOneConnectingFragment extends BaseFragment {

    /**
     * Unlike the literal tags in the other steps, this follows the class's simple name.
     */
    public static final String TAG = LeakbotInstallStepOneConnectingFragment.class.getSimpleName();

    private LeakbotConnectCallback leakbotConnectCallback;
    private FlowManagerCallback flowManagerCallback;

    @BindView(R.id.leakbot_step_connection_log)
    TextView hubLog;

    public static LeakbotInstallStepOneConnectingFragment newInstance(FlowManagerCallback flowManagerCallback,
                                                                      LeakbotConnectCallback leakbotConnectCallback) {
        LeakbotInstallStepOneConnectingFragment fragment = new LeakbotInstallStepOneConnectingFragment();

        fragment.flowManagerCallback = flowManagerCallback;
        fragment.leakbotConnectCallback = leakbotConnectCallback;

        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_leakbot_install_step_one_connecting;
    }

    @Override
    protected void onFragmentReady() {
        // The status text is set before the connect call, so the screen is not blank while the
        // call runs.
        updateInitialStatus();
        leakbotConnectCallback.connectToLeakbot();
    }

    private void updateInitialStatus() {
        updateStatus(getString(R.string.leakbot_install_step_one_body_one_connect_status_initial));
    }

    /**
     * Writes straight to the bound view, so it must only run while the view is bound.
     */
    private void updateStatus(String status) {
        hubLog.setText(status);
    }
}
