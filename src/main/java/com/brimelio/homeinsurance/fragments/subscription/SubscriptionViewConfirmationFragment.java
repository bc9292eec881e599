/*
 * Shows the confirmation layout with a single done button. Once BaseFragment reports the fragment
 * ready, the button gets a single-click listener that finishes the hosting activity. The view
 * field is filled by the matching view binding before the listener is attached.
 */
package com.brimelio.homeinsurance.fragments.subscription;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

public class SubscriptionViewConfirmationFragment extends BaseFragment {

    public static String TAG = "SubscriptionViewConfirmationFragment";

    @BindView(R.id.done_button)
    protected TextView doneButton;

    public static SubscriptionViewConfirmationFragment newInstance(){
        return new SubscriptionViewConfirmationFragment();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_subscription_confirmation;
    }

    @Override
    protected void onFragmentReady() {
        initButton();
    }

    private void initButton(){
        doneButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // getActivity is null once the fragment is detached, so a late click does nothing
                // instead of failing.
                if(getActivity() != null){
                    getActivity().finish();
                }
            }
        });
    }
}
