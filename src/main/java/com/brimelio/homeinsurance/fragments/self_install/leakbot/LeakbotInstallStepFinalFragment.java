/*
 * Shows the last install step. Its button asks the hosting activity to restart the application
 * instead of moving on to another step.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.adapters.callbacks.FlowManagerCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class LeakbotInstallStepFinalFragment extends BaseFragment {

    public static final String TAG = "LeakbotInstallStepFinalFragment";

    private FlowManagerCallback flowManagerCallback;

    public static LeakbotInstallStepFinalFragment newInstance(FlowManagerCallback flowManagerCallback) {
        LeakbotInstallStepFinalFragment fragment = new LeakbotInstallStepFinalFragment();

        fragment.flowManagerCallback = flowManagerCallback;


        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_leakbot_install_step_final;
    }

    @Override
    protected void onFragmentReady() {
    }

    @OnClick(R.id.leakbot_install_step_final_button)
    void onNextClick() {
        // getActivity is null once the fragment is detached, so a late click does nothing.
        // Otherwise the host must be a BaseActivity, or the cast throws.
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).restartApplication();
        }
    }
}
