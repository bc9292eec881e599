package com.brimelio.homeinsurance.helpers.hualai;

import com.DravoMex.Obj.CameraInfo;

import java.util.ArrayList;

/**
 * Receives what SmartCamArmDisarmHandler routes: the device list, the connection and the alarm
 * setting results.
 */
public interface SmartCamArmDisarmHandlerCallback {

    void onCameraConnectionSuccess();

    void onArmDisarmDeviceListObtained(ArrayList<CameraInfo> cameraInfoArrayList);

    void onMotionDetectionToggleResult();

    void onLoudNoiseDetectionToggleResult();
}
