/*
 * Shows the battery information screen with a finish button that asks the hosting install activity
 * to reload.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.RoostDeviceInstallActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

public class RoostSmartBatteryInfoFragment extends BaseFragment {

    public static String TAG = "RoostSmartBatteryInfoFragment";

    @BindView(R.id.finish_button)
    TextView finishButton;


    public static RoostSmartBatteryInfoFragment newInstance() {
        RoostSmartBatteryInfoFragment roostSmartBatteryInfoFragment = new RoostSmartBatteryInfoFragment();
        return roostSmartBatteryInfoFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_roost_smart_battery_info;
    }

    @Override
    protected void onFragmentReady() {
        initButtons();
    }

    private void initButtons() {
        // Set in onFragmentReady, which relies on finishButton already being bound to the layout.
        finishButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Skips the click if the fragment is detached and getActivity() returns null; the
                // cast requires the host to be the install activity.
                if (getActivity() != null)
                    ((RoostDeviceInstallActivity) getActivity()).reloadActivity();
            }
        });
    }
}
