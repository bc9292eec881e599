package com.brimelio.homeinsurance.adapters.callbacks;

/**
 * Tapped "try again" on a camera install error screen.
 */
public interface CameraConnectionErrorClickCallback {
    void onClick();
}
