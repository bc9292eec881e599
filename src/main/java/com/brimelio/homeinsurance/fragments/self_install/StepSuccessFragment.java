/*
 * Shows the last step of hub setup. Its next button either finishes the current activity, when
 * only the Wi-Fi was being changed, or starts InstallNewDeviceActivity as a first run with
 * CLEAR_TOP and NEW_TASK set.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import android.content.Intent;

import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.self_install.InstallNewDeviceActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class StepSuccessFragment extends BaseFragment {
    public static String TAG = "StepSuccessFragment";
    /**
     * Fixed at creation; true ends the flow by finishing the activity instead of moving on to
     * installing a device.
     */
    private boolean changeWifiOnly;

    public static StepSuccessFragment newInstance(boolean changeWifiOnly) {
        StepSuccessFragment fragment = new StepSuccessFragment();
        fragment.changeWifiOnly = changeWifiOnly;
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_step5;
    }

    /**
     * Nothing to prepare; the only interaction is the click bound to onNextClick.
     */
    @Override
    protected void onFragmentReady() {

    }

    @OnClick(R.id.hub_introduction_next_button)
    void onNextClick() {
        if (changeWifiOnly) {
            getActivity().finish();
        } else {
            Intent intent = new Intent(getContext(), InstallNewDeviceActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("device_install_first_run", true);
            intent.putExtra("device.install.intent.data", true);
            startActivity(intent);
        }
    }
}
