/*
 * Shows the first install screen and adapts its text to whether the host activity was started for
 * a Wi-Fi reconnect, read from the intent's reconnect_wifi boolean extra. The button forwards to
 * the flow's onNextClick.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.adapters.callbacks.FlowManagerCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class LeakbotInstallStepInitialFragment extends BaseFragment {

    public static final String TAG = "LeakbotInstallStepInitialFragment";

    private FlowManagerCallback flowManagerCallback;

    @BindView(R.id.leakbot_install_step_initial_description_part_1_text)
    TextView descriptionPartOneText;

    @BindView(R.id.leakbot_install_step_initial_description_part_2)
    View descriptionPartTwo;

    public static LeakbotInstallStepInitialFragment newInstance(FlowManagerCallback flowManagerCallback) {
        LeakbotInstallStepInitialFragment fragment = new LeakbotInstallStepInitialFragment();

        fragment.flowManagerCallback = flowManagerCallback;


        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_leakbot_install_initial;
    }

    @Override
    protected void onFragmentReady() {
        // With no activity or no intent, both views keep their layout defaults.
        if (getActivity() != null && getActivity().getIntent() != null) {
            Intent intent = getActivity().getIntent();
            boolean isReconnect;
            // A missing extra reads as false, so a normal install shows both description parts.
            // Example: with reconnect_wifi set to true, part two is hidden and part one switches
            // to the reconnecting text.
            isReconnect = intent.getBooleanExtra("reconnect_wifi", false);
            descriptionPartTwo.setVisibility(isReconnect ? View.GONE : View.VISIBLE);
            descriptionPartOneText.setText(getString(isReconnect ? R.string.leakbot_install_step_initial_body_reconnecting_one : R.string.leakbot_install_step_initial_body_one));

        }
    }

    @OnClick(R.id.leakbot_install_step_initial_button)
    void onNextClick() {
        flowManagerCallback.onNextClick();
    }
}
