/*
 * Receives whether internet access is currently available.
 */
package com.brimelio.homeinsurance.managers.network;

public interface InternetStateCallback {

    void onStateChange(boolean isConnected);
}
