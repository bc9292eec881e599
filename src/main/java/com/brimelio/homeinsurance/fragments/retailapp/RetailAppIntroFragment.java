/*
 * Shows the entry choices for the retail flow: one button opens SignUpFragment in the same
 * fragment flow, and the other starts LoginActivity. Each time the screen resumes, it reads a
 * registration flag from the default shared preferences, shows the error layout if the flag is set
 * and then clears the flag. The message therefore appears once each time something else sets the
 * flag.
 */
package com.brimelio.homeinsurance.fragments.retailapp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.account.LoginActivity;
import com.brimelio.homeinsurance.activities.dashboards.RetailAppLoginActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class RetailAppIntroFragment extends BaseFragment{

    public static final String TAG = RetailAppIntroFragment.class.getSimpleName();

    @BindView(R.id.error_message_layout) ConstraintLayout errorMessageLayout;


    @Override
    protected int getLayout() {
        return R.layout.fragment_retail_app_intro;
    }

    /**
     * Nothing to prepare here; the screen's state is set in onResume instead.
     */
    @Override
    protected void onFragmentReady() {
    }

    public static RetailAppIntroFragment newInstance() {
        return new RetailAppIntroFragment();
    }

    @OnClick(R.id.join_neos_button)
    public void onJoinNeosClick(){
        showFragment(SignUpFragment.newInstance(), SignUpFragment.TAG, true);
    }

    @OnClick(R.id.have_neos_account_button)
    public void onHaveNeosAccountClick(){
        startActivity(new Intent(getActivity(), LoginActivity.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        if(PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(
                RetailAppLoginActivity.IS_REGISTRATION_IN_PROGRES_KEY, false)){
            errorMessageLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the space of the error layout in the layout.
            errorMessageLayout.setVisibility(View.INVISIBLE);
        }
        // Clearing the flag after reading it means a later resume shows the message only if
        // something sets the flag again; commit writes synchronously, so the cleared value is
        // stored before onResume returns.
        SharedPreferences.Editor sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
        sharedPreferences.putBoolean(RetailAppLoginActivity.IS_REGISTRATION_IN_PROGRES_KEY, false);
        sharedPreferences.commit();
    }
}
