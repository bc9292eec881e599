/*
 * Events that FirmwareUpdateHandler forwards: latest firmware data, a camera status, and a request
 * to poll device info.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import android.os.Bundle;

import com.DravoMex.Obj.CameraInfo;

public interface FirmwareUpdateHandlerCallback {
    void onLatestFirmwareVersionReceived(Bundle data);

    void onUpdateStatusReceived(CameraInfo cameraInfo);

    void onCheckDeviceInfoRequested();
}
