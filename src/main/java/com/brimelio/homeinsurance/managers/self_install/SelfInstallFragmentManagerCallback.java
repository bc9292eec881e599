/*
 * Receives the fragment to display, with its tag and position in the install flow.
 */
package com.brimelio.homeinsurance.managers.self_install;

import android.support.v4.app.Fragment;

public interface SelfInstallFragmentManagerCallback {
    void onFragmentChange(Fragment newFragment, String fragmentTag, int fragmentId);
}
