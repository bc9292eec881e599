package com.brimelio.homeinsurance.helpers.hualai;

import android.os.Message;

/**
 * Receives the camera install steps from InstallHandler.
 */
public interface InstallHandlerCallback {

    /**
     * The progress timer fired (message 10010).
     */
    void onConnectionProgressRequested();

    void onDeviceDeleted();

    /**
     * The cloud answered the binding token request; arg1 1 means obj holds the token.
     */
    void onBindingTokenReceived(Message message);

    /**
     * The one-second token timer fired (message 23333).
     */
    void onBindingTokenTimeoutCheck();

    /**
     * The cloud answered the binding result request; arg2 1 means bound, obj the camera mac.
     */
    void onBindingResultReceived(Message message);

    /**
     * The cloud answered the device list request; arg1 1 means obj holds the list.
     */
    void onDeviceListReceived(Message message);
}
