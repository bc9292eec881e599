/*
 * Tracks the position in an ordered list of install-flow items and tells a callback which fragment
 * to show. Navigation methods change currentItemId and then call loadFragment, which checks that
 * the index is in range and passes the item's fragment view, tag and index to the callback.
 * setCallback must run before any navigation, because the callback starts null and loadFragment
 * calls it without a check.
 */
package com.brimelio.homeinsurance.managers.self_install;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.brimelio.homeinsurance.models.InstallFlowItem;

import java.util.ArrayList;
import java.util.List;

public class SelfInstallFragmentManager {

    private int currentItemId;
    private List<InstallFlowItem> fragmentsData = new ArrayList<>();
    private SelfInstallFragmentManagerCallback callback;

    /**
     * A null argument installs a no-op callback instead of storing null.
     */
    public void setCallback(SelfInstallFragmentManagerCallback callback) {
        if (callback == null) {
            initDefaultCallback();
        } else {
            this.callback = callback;
        }
    }

    /**
     * Replaces the list without resetting the index, so currentItemId may now point past the end,
     * which the getters and loadFragment treat as no item.
     */
    public void updateFragments(List<InstallFlowItem> fragmentsData) {
        this.fragmentsData = fragmentsData;
    }

    public void reloadFlow() {
        currentItemId = 0;
        loadFragment();
    }

    public void setCurrentFragment(int fragmentId) {
        if (fragmentId < 0 || fragmentId >= getFragmentsSize()) {
            return;
        }
        currentItemId = fragmentId;
        loadFragment();
    }

    /**
     * A null tag restarts at item 0; an unknown tag leaves the position unchanged and shows
     * nothing.
     */
    public void nextPageByTag(String itemTag) {
        if (fragmentsData == null || fragmentsData.size() <= 0) {
            return;
        }
        if (itemTag != null) {
            for (int i = 0; i < fragmentsData.size(); i++) {
                if (itemTag.equalsIgnoreCase(fragmentsData.get(i).getTag())) {
                    currentItemId = i;
                    loadFragment();
                    return;
                }
            }
        } else {
            currentItemId = 0;
            loadFragment();
        }
    }

    public void nextFragment() {
        if (currentItemId + 1 >= fragmentsData.size()) {
            return;
        }
        currentItemId++;
        loadFragment();
    }

    public void previousFragment() {
        // Back is allowed only from an item whose own flag permits it, and never from item 0.
        if (currentItemId - 1 < 0 || !fragmentsData.get(currentItemId).isBackIsAllowed()) {
            return;
        }
        currentItemId--;
        loadFragment();
    }

    public InstallFlowItem getCurrentFragmentData() {
        if (currentItemId >= getFragmentsSize()) {
            return null;
        }
        return fragmentsData.get(currentItemId);
    }

    /**
     * Returns the first item whose tag is exactly equal, case-sensitive unlike nextPageByTag, or
     * null if none matches.
     */
    public InstallFlowItem getFragmentByTag(String fragmentTag) {
        for (InstallFlowItem installFlowItem : fragmentsData) {
            if (installFlowItem.getTag().equals(fragmentTag)) {
                return installFlowItem;
            }
        }
        return null;
    }

    public boolean isBackAllowed() {
        // With no current item, back counts as allowed.
        return getCurrentFragmentData() == null || getCurrentFragmentData().isBackIsAllowed();
    }

    public int getCurrentItemId() {
        return currentItemId;
    }

    public String getCurrentItemTag() {
        if (getFragmentsSize() <= currentItemId || currentItemId < 0) {
            return "";
        }
        return fragmentsData.get(currentItemId).getTag();
    }

    public Fragment getCurrentFragment() {
        if (getFragmentsSize() <= currentItemId || currentItemId < 0) {
            return null;
        }
        return fragmentsData.get(currentItemId).getFragmentView();
    }

    public int getFragmentsSize() {
        return fragmentsData.size();
    }

    private void loadFragment() {
        loadFragment(null);
    }

    private void loadFragment(Bundle args) {
        if (getFragmentsSize() <= currentItemId || currentItemId < 0) {
            return;
        }
        InstallFlowItem currentItem = fragmentsData.get(currentItemId);
        // The no-argument overload passes null, so an item's stored args stay as they were.
        if (args != null) {
            currentItem.setArgs(args);
        }
        callback.onFragmentChange(currentItem.getFragmentView(), currentItem.getTag(), currentItemId);
    }

    private void initDefaultCallback() {
        callback = (fragment, tag, indexId) -> {
        };
    }
}
