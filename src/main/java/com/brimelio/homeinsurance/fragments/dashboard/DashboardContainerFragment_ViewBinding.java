/*
 * Wires DashboardContainerFragment's ViewPager and SmartTabLayout to their layout ids, with Utils
 * throwing if either view is absent or of the wrong type. unbind sets both fields to null so the
 * fragment holds no views after teardown, and calling it a second time throws
 * IllegalStateException.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class DashboardContainerFragment_ViewBinding implements Unbinder {
  private DashboardContainerFragment target;

  public DashboardContainerFragment_ViewBinding(DashboardContainerFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.dashboard_viewpager, "field 'viewPager'", ViewPager.class);
    target.viewPagerTab = Utils.findRequiredViewAsType(source, R.id.view_pager_tabs, "field 'viewPagerTab'", SmartTabLayout.class);
  }

  @Override
  public void unbind() {
    DashboardContainerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.viewPagerTab = null;
  }
}
