/*
 * Shows the confirmation-email-delivered layout with one next button that opens
 * RetailAppHomeInfoFragment. No setup is done when it becomes ready.
 */
package com.brimelio.homeinsurance.fragments.retailapp;

import butterknife.OnClick;

import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class UserConfirmedFragment extends BaseFragment {

    public static final String TAG = "UserConfirmedFragment";

    public static UserConfirmedFragment newInstance() {
        return new UserConfirmedFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_retail_app_confirmation_email_delivered;
    }

    @Override
    protected void onFragmentReady() {

    }

    @OnClick(R.id.confirmation_email_next_button)
    public void onConfirmationEmailNextButtonClick() {
        showFragment(RetailAppHomeInfoFragment.newInstance(), RetailAppHomeInfoFragment.TAG, true);
    }
}
