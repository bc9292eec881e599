/*
 * One page of the hub setup pager: shows the install layout and forwards its next and cancel
 * buttons to the pager callback given to newInstance.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import butterknife.OnClick;

import com.brimelio.homeinsurance.adapters.callbacks.HubSetUpPagerCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class HubInstallFragment extends BaseFragment {

    public static String TAG = "HubInstallFragment";

    /**
     * Set only through newInstance; both click handlers use it without a null check, so the
     * fragment must be created that way.
     */
    private HubSetUpPagerCallback buttonCallback;

    public static HubInstallFragment newInstance(HubSetUpPagerCallback buttonCallback) {
        HubInstallFragment hubIntroductionFragment = new HubInstallFragment();
        hubIntroductionFragment.buttonCallback = buttonCallback;
        return hubIntroductionFragment;
    }

    @OnClick(R.id.hub_install_next)
    void onNextClick() {
        buttonCallback.onNextClick();
    }

    /**
     * The cancel button maps to the callback's back action.
     */
    @OnClick(R.id.hub_install_cancel)
    void onBackClick() {
        buttonCallback.onBackClick();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_hub_install;
    }

    @Override
    protected void onFragmentReady() {
    }
}
