/*
 * Hosts the dashboard pages in a ViewPager with a SmartTabLayout tab strip, starting on the tab
 * passed to newInstance. Each page change updates selectedTab. While a callback is set, it also
 * notifies the callback, hides the host activity's plus button on page 0 and shows it on the other
 * pages.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.dashboards.OldDashboardActivity;
import com.brimelio.homeinsurance.adapters.dashboard.DashboardPagerAdapter;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.interfaces.insurance.ItemSelectedCallback;
import com.aviva.connectedhome.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class DashboardContainerFragment extends BaseFragment {

    public static final String TAG = DashboardContainerFragment.class.getSimpleName();

    @BindView(R.id.dashboard_viewpager)
    ViewPager viewPager;
    @BindView(R.id.view_pager_tabs)
    SmartTabLayout viewPagerTab;

    private int selectedTab;
    /**
     * Set only by newInstance. While it is null, page changes still update selectedTab but touch
     * neither the callback nor the plus button.
     */
    ItemSelectedCallback callback;

    public static DashboardContainerFragment newInstance(int selectedTab, ItemSelectedCallback callback) {
        DashboardContainerFragment fr = new DashboardContainerFragment();
        fr.selectedTab = selectedTab;
        fr.callback = callback;

        return fr;
    }

    @Override
    protected void onFragmentReady() {
        prepareViewPager();
    }

    void prepareViewPager() {
        // Keeps one page on each side of the current one alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new DashboardPagerAdapter(getContext(), getChildFragmentManager()));
        // Jumps without animation. The listener is added only afterwards, so this first selection
        // reaches neither the callback nor the plus button.
        viewPager.setCurrentItem(selectedTab, false);

        setViewPagerChangeListener();
        // The tabs are bound last, so they read the adapter and current item that are already set.
        viewPagerTab.setViewPager(viewPager);
    }

    private void setViewPagerChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int page) {
                selectedTab = page;
                if (callback != null) {
                    callback.onItemSelected(page, "");

                    // Page 0 hides the plus button and every other page shows it. The cast
                    // requires the host to be an OldDashboardActivity.
                    if (page == 0) {
                        ((OldDashboardActivity) getActivity()).hidePlusButton();
                    } else {
                        ((OldDashboardActivity) getActivity()).showPlusButton();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_dashboard_container;
    }
}
