package com.brimelio.homeinsurance.callbacks;

/**
 * The user closed the set-up completed screen.
 */
public interface SetupCompleteCallback {
    void onSetupComplete();
}
