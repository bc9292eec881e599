/*
 * Shows the subscription details layout with one continue button. When BaseFragment reports the
 * fragment ready, the button gets a single-click listener that asks the hosting activity to move
 * on to its second fragment. The hosting activity must be a SubscriptionOfferActivity, because the
 * listener casts to it.
 */
package com.brimelio.homeinsurance.fragments.subscription;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.settings.SubscriptionOfferActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

public class SubscriptionViewDetailsFragment extends BaseFragment {

    public static String TAG = "SubscriptionViewDetailsFragment";

    @BindView(R.id.continue_button)
    protected TextView continueButton;

    public static SubscriptionViewDetailsFragment newInstance(){
        return new SubscriptionViewDetailsFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_subscription_details;
    }

    @Override
    protected void onFragmentReady() {
        initButton();
    }

    private void initButton(){
        continueButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Skipped when the fragment is detached; otherwise the cast assumes the host is
                // SubscriptionOfferActivity and fails for any other activity.
                if(getActivity() != null){
                    ((SubscriptionOfferActivity)getActivity()).initSecondFragment();
                }
            }
        });
    }
}
