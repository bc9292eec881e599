/*
 * Supplies the three dashboard pages (status, cameras, devices) and their tab titles from string
 * resources, both keyed by the same positions.
 */
package com.brimelio.homeinsurance.adapters.dashboard;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brimelio.homeinsurance.fragments.dashboard.CamerasViewFragment;
import com.brimelio.homeinsurance.fragments.dashboard.DevicesFragment;
import com.brimelio.homeinsurance.fragments.dashboard.StatusFragment;
import com.aviva.connectedhome.R;

public class DashboardPagerAdapter extends FragmentPagerAdapter {

    private Context context;

    public DashboardPagerAdapter(final Context context, final FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public int getCount() {
        // A fixed page count; getItem and getPageTitle cover positions 0 to 2.
        return 3;
    }

    @Override
    public Fragment getItem(final int position) {
        // The pager calls getItem only when it holds no fragment for a position, so a new instance
        // here is expected. Any position above 2 falls through to the devices page.
        switch (position) {
            case 0:
                return StatusFragment.newInstance();

            case 1:
                return CamerasViewFragment.newInstance();

            case 2:
            default:
                return DevicesFragment.newInstance();
        }
    }

    @Override
    public CharSequence getPageTitle(final int position) {
        // Uses the same order as getItem, so tab 1's title names the cameras page.
        switch (position) {
            case 0:
                return context.getString(R.string.dashboard_menu_pager_status);

            case 1:
                return context.getString(R.string.dashboard_menu_pager_cameras);

            case 2:
            default:
                return context.getString(R.string.dashboard_menu_pager_devices);
        }
    }

}
