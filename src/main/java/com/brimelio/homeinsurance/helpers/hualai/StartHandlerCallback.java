package com.brimelio.homeinsurance.helpers.hualai;

import com.DravoMex.Obj.CameraInfo;

import java.util.ArrayList;

/**
 * Receives the cloud device list from StartHandler.
 */
public interface StartHandlerCallback {

    void onDeviceListObtained(ArrayList<CameraInfo> cameraInfoArrayList);

    void onDeviceListError();
}
