/*
 * First page of the hub setup pager, with a single next button whose click is passed to the
 * callback supplied to newInstance; nothing runs when the fragment is ready.
 */
package com.brimelio.homeinsurance.fragments.self_install;

import butterknife.OnClick;

import com.brimelio.homeinsurance.adapters.callbacks.HubSetUpPagerCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class IntroductionFragment extends BaseFragment {

    /**
     * Must be set via newInstance, since onNextClick calls it without a null check.
     */
    private HubSetUpPagerCallback buttonCallback;
    public static String TAG = "IntroductionFragment";

    public static IntroductionFragment newInstance(HubSetUpPagerCallback buttonCallback) {
        IntroductionFragment setUpFragment = new IntroductionFragment();
        setUpFragment.buttonCallback = buttonCallback;
        return setUpFragment;
    }

    @OnClick(R.id.hub_introduction_next_button)
    void onNextClick() {
        buttonCallback.onNextClick();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_introduction;
    }

    @Override
    protected void onFragmentReady() {

    }

}
