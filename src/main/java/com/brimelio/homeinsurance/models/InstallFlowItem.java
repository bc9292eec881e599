/*
 * Pairs a Fragment with a string tag and a flag that says whether going back is allowed; the
 * two-argument constructor sets the flag to true, the three-argument one takes it from the caller.
 */
package com.brimelio.homeinsurance.models;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class InstallFlowItem {

    private boolean backIsAllowed;
    private Fragment fragmentView;
    private String tag;

    public InstallFlowItem (Fragment fragmentView, String tag) {
        this.backIsAllowed = true;
        this.tag = tag;
        this.fragmentView = fragmentView;
    }

    public InstallFlowItem (Fragment fragmentView, String tag, boolean backIsAllowed) {
        this.tag = tag;
        this.fragmentView = fragmentView;
        this.backIsAllowed = backIsAllowed;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Fragment getFragmentView() {
        return fragmentView;
    }

    public void setFragmentView(Fragment fragmentView) {
        this.fragmentView = fragmentView;
    }

    public boolean isBackIsAllowed() {
        return backIsAllowed;
    }

    public void setBackIsAllowed(boolean backIsAllowed) {
        this.backIsAllowed = backIsAllowed;
    }

    /**
     * Hands the bundle straight to the held fragment, so a fragment must be set first; the support
     * library throws IllegalStateException if the fragment is already added and its state saved.
     */
    public void setArgs(Bundle arguments) {
        fragmentView.setArguments(arguments);
    }
}
