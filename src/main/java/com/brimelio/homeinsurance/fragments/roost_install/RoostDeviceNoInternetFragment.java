/*
 * Screen with two buttons that hand control back to the hosting RoostDeviceInstallActivity: Cancel
 * calls cancelFragment and Try again calls tryAgainFragment. Nothing here retries the request
 * itself; the activity decides what each choice does.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.RoostDeviceInstallActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

public class RoostDeviceNoInternetFragment extends BaseFragment {

    public static String TAG = "RoostDeviceNoInternetFragment";

    @BindView(R.id.roost_no_internet_cancel)
    TextView cancel;
    @BindView(R.id.roost_no_internet_try_again)
    TextView tryAgain;

    public static RoostDeviceNoInternetFragment newInstance() {
        return new RoostDeviceNoInternetFragment();
    }

    @Override
    protected void onFragmentReady() {
        initButtons();

    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_roost_no_internet;
    }

    private void initButtons() {
        cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clicks that arrive after the fragment is detached are ignored, since getActivity
                // then returns null.
                if (getActivity() != null) {
                    ((RoostDeviceInstallActivity) getActivity()).cancelFragment();
                }
            }
        });
        tryAgain.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Same guard as Cancel, so a late tap never reaches a missing activity.
                if (getActivity() != null) {
                    ((RoostDeviceInstallActivity) getActivity()).tryAgainFragment();
                }
            }
        });
    }
}
