/*
 * Callback asking its implementer to start connecting to the LeakBot device.
 */
package com.brimelio.homeinsurance.fragments.self_install.leakbot;

public interface LeakbotConnectCallback {

    void connectToLeakbot();
}
