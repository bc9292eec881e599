/*
 * Drives one camera's firmware update. connectCamera starts the connection, and
 * getFirmwareVersionInfo asks the cloud for the latest version; its Bundle reply fills the
 * version, URL and file-info fields and is passed to the listener. startUpdate sends the URL and
 * file info to the camera and queues message 9000 for 15000 ms later. Each 9000 requests device
 * info, and each status reply is compared with the latest version. A match, or 600000 ms of
 * counted polling, stops the handler and reports success or failure. On an emulator, the connect,
 * version and update calls return without doing anything.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import android.os.Bundle;

import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.DravoMex.CloudAPI.CloudApi;
import com.DravoMex.Obj.CameraInfo;
import com.brimelio.homeinsurance.NeosApplication;
import com.g00fy2.versioncompare.Version;

public class HualaiFirmwareUpdateHelper implements FirmwareUpdateHandlerCallback {

    /**
     * Delay between status polls in milliseconds; the same amount is added to the elapsed total on
     * every status reply.
     */
    private final int CHECK_FIRMWARE_UPDATE_STATUS_DELAY = 15000;

    private CameraInfo cameraInfo;
    private String cameraMac;
    private FirmwareUpdateListener listener;
    private FirmwareUpdateHandler firmwareUpdateHandler;
    private String latestFirmwareVersion;
    private String latestFirmwareUrl;
    private String latestFirmwareFileInfo;
    /**
     * Sum of poll delays since startUpdate, which resets it; reaching 600000 means 40 replies at
     * 15000 ms each.
     */
    private int timePassedForFirmwareUpdate;


    public HualaiFirmwareUpdateHelper(CameraInfo cameraInfo, String cameraMac, FirmwareUpdateListener listener) {
        this.cameraInfo = cameraInfo;
        this.cameraMac = cameraMac;
        this.listener = listener;
        timePassedForFirmwareUpdate = 0;
        firmwareUpdateHandler = new FirmwareUpdateHandler(this);
    }

    /**
     * Removes every queued message, including a pending 9000, and drops the handler; a later
     * startUpdate makes a new one.
     */
    public void stopFirmwareUpdateHandlers() {
        if (firmwareUpdateHandler != null) {
            firmwareUpdateHandler.removeCallbacksAndMessages(null);
            firmwareUpdateHandler = null;
        }
    }

    public void connectCamera() {
        if (NeosApplication.isEmulator()) {
            return;
        }
        ConnectControl.instance(cameraMac).init(cameraInfo, "start page");
        ConnectControl.instance(cameraMac).startConnectCamera();
    }

    public void getFirmwareVersionInfo() {
        if (NeosApplication.isEmulator()) {
            return;
        }
        CloudApi.instance().getLatestFirmVer(firmwareUpdateHandler, ConnectControl.instance(cameraMac));
    }

    @Override
    public void onLatestFirmwareVersionReceived(Bundle data) {
        // Missing keys fall back to a default, so these fields are set even when the reply omits a
        // value.
        latestFirmwareVersion = data.getString("latestversion", "");
        latestFirmwareUrl = data.getString("url", "");
        latestFirmwareFileInfo = data.getString("fileInfo", "");
        if (listener != null) {
            listener.onLatestFirmwareVersionReceived(latestFirmwareVersion);
        }
    }

    public void startUpdate() {
        if (NeosApplication.isEmulator()) {
            return;
        }
        // Uses the file info and URL stored by the last version reply, so getFirmwareVersionInfo
        // must have been answered before this call.
        ConnectControl.instance(cameraMac).func_update(latestFirmwareFileInfo, latestFirmwareUrl);
        // Recreated because stopFirmwareUpdateHandlers nulls the handler after an earlier attempt
        // finishes.
        if (firmwareUpdateHandler == null) {
            firmwareUpdateHandler = new FirmwareUpdateHandler(this);
        }
        timePassedForFirmwareUpdate = 0;
        firmwareUpdateHandler.sendEmptyMessageDelayed(9000, CHECK_FIRMWARE_UPDATE_STATUS_DELAY);
    }

    @Override
    public void onUpdateStatusReceived(CameraInfo cameraInfo) {
        // Elapsed time is counted per reply, not by clock; e.g. the 40th reply brings the total to
        // 600000 and, if the version still differs, reports failure.
        timePassedForFirmwareUpdate = timePassedForFirmwareUpdate + CHECK_FIRMWARE_UPDATE_STATUS_DELAY;
        if (listener != null && new Version(latestFirmwareVersion).isEqual(cameraInfo.getFirmwareVersion())) {
            if (listener != null) {
                stopFirmwareUpdateHandlers();
                listener.onFirmwareUpdateSuccess();
            }
        } else if (listener != null && timePassedForFirmwareUpdate >= 600000) {
            if (listener != null) {
                stopFirmwareUpdateHandlers();
                listener.onFirmwareUpdateFailed();

            }
        } else {
            // Neither outcome yet, so another check is queued unless the handlers were stopped.
            if (firmwareUpdateHandler != null) {
                firmwareUpdateHandler.sendEmptyMessageDelayed(9000, CHECK_FIRMWARE_UPDATE_STATUS_DELAY);
            }

        }
    }

    @Override
    public void onCheckDeviceInfoRequested() {
        // The reply is sent to firmwareUpdateHandler, which forwards status replies with arg1
        // equal to 1 back to onUpdateStatusReceived.
        CloudApi.instance().getDeviceInfo(firmwareUpdateHandler, cameraMac);
    }
}
