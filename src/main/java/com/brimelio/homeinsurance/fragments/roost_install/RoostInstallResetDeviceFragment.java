/*
 * Picks the reset-instructions layout that matches the device type held by the install activity;
 * nothing else happens when the fragment is ready.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import com.brimelio.homeinsurance.activities.self_install.RoostDeviceInstallActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class RoostInstallResetDeviceFragment extends BaseFragment {

    public static String TAG = "RoostInstallResetDeviceFragment";


    public static RoostInstallResetDeviceFragment newInstance() {
        RoostInstallResetDeviceFragment roostInstallResetDeviceFragment = new RoostInstallResetDeviceFragment();
        return roostInstallResetDeviceFragment;
    }

    @Override
    protected void onFragmentReady() {
    }

    @Override
    protected int getLayout() {
        // The type string decides the layout: "roost.water" gives the flood sensor layout,
        // "roost.battery.smoke" the smart battery layout, and any other value falls through to the
        // garage sensor layout.
        String roostType = RoostDeviceInstallActivity.getRoostType();
        if (roostType.equals("roost.water")) {
            return R.layout.fragment_roost_flood_sensor_reset_device;
        } else if (roostType.equals("roost.battery.smoke")) {
            return R.layout.fragment_roost_smart_battery_reset_device;
        } else
            return R.layout.fragment_roost_garage_sensor_reset_device;
    }
}
