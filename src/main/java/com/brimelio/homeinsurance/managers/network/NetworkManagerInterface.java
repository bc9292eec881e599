/*
 * Checks Wi-Fi and Neos network connectivity; the internet state comes back through a callback.
 */
package com.brimelio.homeinsurance.managers.network;

public interface NetworkManagerInterface {

    boolean isConnectedToWifi();

    boolean isConnectedToNeosNetwork();

    void getInternetConnectionState(InternetStateCallback callback);
}
