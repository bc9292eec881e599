/*
 * Every method takes no arguments, so the implementer learns only the kind of result and must
 * itself keep track of what it asked the camera to change.
 */
package com.brimelio.homeinsurance.helpers.hualai;

/**
 * Receives the results of camera settings changes from SettingsHandler.
 */
public interface SettingsHandlerCallback {

    void onDeviceReboot();

    void onDeviceRemoved();

    void onStatusLightToggleResult();

    void onNightVisionStateChangeResult();

    void onVideoParamChangeResult();

    void onTimestampWatermarkToggleResult();

    void onMotionDetectionToggleResult();

    void onLoudNoiseDetectionToggleResult();

    void onSmokeDetectionToggleResult();

    void onCoDetectionToggleResult();

    void onMotionDetectionSensitivityChangeResult();

    void onLoudNoiseDetectionSensitivityChangeResult();

    void onMotionTaggingToggleResult();
}
