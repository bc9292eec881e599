/*
 * Shows a layout-only step with no views to set up, so onFragmentReady is empty. Its one button
 * forwards to the flow callback's onNextClick, and the owner supplies that callback through
 * newInstance.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import butterknife.OnClick;

import com.brimelio.homeinsurance.adapters.callbacks.FlowManagerCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class LeakbotInstallStepThreeInitialFragment extends BaseFragment {

    public static final String TAG = LeakbotInstallStepThreeInitialFragment.class.getSimpleName();

    private FlowManagerCallback flowManagerCallback;

    public static LeakbotInstallStepThreeInitialFragment newInstance(FlowManagerCallback flowManagerCallback) {
        LeakbotInstallStepThreeInitialFragment fragment = new LeakbotInstallStepThreeInitialFragment();
        fragment.flowManagerCallback = flowManagerCallback;
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_leakbot_install_step_three_initial;
    }

    /**
     * Nothing to prepare, because the layout's static content is all this step shows.
     */
    @Override
    protected void onFragmentReady() {
    }

    /**
     * The binding class attaches this to the fit button. The callback decides which step comes
     * next.
     */
    @OnClick(R.id.leakbot_install_step_three_fit_button)
    void onNextClick(){
        flowManagerCallback.onNextClick();
    }
}
