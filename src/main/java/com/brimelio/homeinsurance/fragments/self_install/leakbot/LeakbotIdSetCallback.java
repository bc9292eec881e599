/*
 * Callback that hands the implementer the LeakBot id the user set.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

public interface LeakbotIdSetCallback {

    void setLeakbotId(String leakbotId);
}
