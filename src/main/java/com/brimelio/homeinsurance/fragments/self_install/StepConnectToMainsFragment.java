/*
 * Hub setup pager page that asks the user to connect the hub to mains power; its next and back
 * buttons forward to the callback given to newInstance.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import butterknife.OnClick;

import com.brimelio.homeinsurance.adapters.callbacks.HubSetUpPagerCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class StepConnectToMainsFragment extends BaseFragment {

    public static String TAG = "StepConnectToMainsFragment";

    /**
     * Must come from newInstance, since both click handlers use it without a null check.
     */
    private HubSetUpPagerCallback buttonCallback;

    public static StepConnectToMainsFragment newInstance(HubSetUpPagerCallback buttonCallback) {
        StepConnectToMainsFragment hubStep1Fragment = new StepConnectToMainsFragment();
        hubStep1Fragment.buttonCallback = buttonCallback;
        return hubStep1Fragment;
    }

    @OnClick(R.id.hub_step1_next)
    void onNextClick() {
        buttonCallback.onNextClick();
    }

    @OnClick(R.id.hub_step1_back)
    void onBackClick() {
        buttonCallback.onBackClick();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_step1;
    }

    @Override
    protected void onFragmentReady() {

    }
}
