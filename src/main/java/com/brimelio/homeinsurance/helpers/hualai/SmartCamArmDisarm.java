/*
 * Applies alarm settings to each camera of the selected home, one camera at a time, with motion
 * first and then sound. arm and disarm record the mode, fetch backend metadata for each camera
 * Thing to learn its MAC, and then request the SDK device list. Replies to
 * SmartCamArmDisarmHandler then drive a chain through the callbacks: device list and MAC matching,
 * connecting if needed, caching the alarm state and setting motion, setting sound, and refreshing
 * parameters before moving to the next camera. The device list, connection and motion steps are
 * retried on a 1.5 second Handler until the next reply clears its queue.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.DravoMex.CloudAPI.CloudApi;
import com.DravoMex.Obj.CameraInfo;
import com.brimelio.homeinsurance.NeosApplication;
import com.brimelio.homeinsurance.backend.models.camera.CameraRegistrationData;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Subscriber;

public class SmartCamArmDisarm implements SmartCamArmDisarmHandlerCallback {

    public final String TAG = SmartCamArmDisarm.class.getSimpleName();

    @Inject
    DataManager dataManager;

    @Inject
    ApiClient apiClient;

    private final boolean ARMING = false;
    /**
     * currentState holds one of these two values. Arming maps to false, so a new instance starts
     * in arming mode.
     */
    private final boolean DISARMING = true;
    private boolean currentState;
    /**
     * All retries share this one Handler, so removeCallbacksAndMessages(null) in any callback
     * cancels whatever retry is pending, whichever step posted it.
     */
    private Handler onTimeoutTryHandler;
    private SmartCamArmDisarmHandler smartCamArmDisarmHandler;
    private HualaiSettingsCacheHelper hualaiSettingsCacheHelper;
    List<CameraRegistrationData> smartCamMetadataList;
    List<Thing> smartCamThings;
    List<CameraInfo> cameraInfoForHomeList;
    /**
     * Not reset by arm or disarm. Only onLoudNoiseDetectionToggleResult advances it, and it
     * returns to 0 after the last camera.
     */
    private int cameraInfoForHomeListIterator;
    /**
     * Device-list retries since the last arm or disarm; the retries stop after about a minute.
     */
    private static final int DEVICE_LIST_TRIES = 40;
    private int deviceListTries;

    public SmartCamArmDisarm(Application application) {
        onTimeoutTryHandler = new Handler();
        currentState = ARMING;
        smartCamMetadataList = new ArrayList<>();
        cameraInfoForHomeList = new ArrayList<>();
        cameraInfoForHomeListIterator = 0;
        ((NeosApplication)application).getComponent().inject(this);
        // dataManager is set by the inject call just above, so this line and the next two depend
        // on that order. The Thing list is read only once, here.
        smartCamThings = dataManager.getDataContainer().getThingsByType("Neos SmartCam");
        hualaiSettingsCacheHelper = new HualaiSettingsCacheHelper(application);
        initCloudApi(application.getApplicationContext(), dataManager.getTokenManger().getAccessToken());
        startHandler();
    }

    public void startHandler() {
        smartCamArmDisarmHandler = new SmartCamArmDisarmHandler(this);
    }

    private void initCloudApi(Context context, String accessToken) {
        if (!CloudApi.instance().isInit()) {
            Intent intent = new Intent();
            CloudApi.instance().init(context, "com.hl.neos", "1.0.4", intent, false);
        }
        CloudApi.instance().setToken(accessToken);
    }

    private void updateCamerasMetadataBeforeArmingDisarming() {
        deviceListTries = 0;
        smartCamMetadataList.clear();
        smartCamMetadataList = new ArrayList<>();
        // Each Thing's request completes on its own, and each completion requests the device list
        // again, so with N cameras the list can arrive up to N times, possibly before all metadata
        // has been added.
        for (Thing thing : smartCamThings) {
            apiClient.getCameraMetadata(dataManager.getDataContainer().getSelectedHomeId(), thing.getId())
                    .subscribe(new Subscriber<CameraRegistrationData>() {
                        @Override
                        public void onCompleted() {
                            CloudApi.instance().getDeviceList(smartCamArmDisarmHandler);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(CameraRegistrationData response) {
                            smartCamMetadataList.add(response);
                        }
                    });
        }
    }

    public void arm() {
        currentState = ARMING;
        updateCamerasMetadataBeforeArmingDisarming();
    }

    public void disarm() {
        currentState = DISARMING;
        updateCamerasMetadataBeforeArmingDisarming();
    }

    private void continueArmingDisarming(ArrayList<CameraInfo> cameraInfoArrayList) {
        cameraInfoForHomeList.clear();
        cameraInfoForHomeList = new ArrayList<>();

        // A null device list leaves cameraInfoForHomeList empty, so nothing is applied. Example:
        // two metadata entries and three SDK cameras, two of which share a MAC with an entry, give
        // a two-entry list in metadata order.
        if (cameraInfoArrayList != null) {
            for (CameraRegistrationData camera : smartCamMetadataList) {
                for (CameraInfo cameraInfo : cameraInfoArrayList) {
                    if (camera.getMacAddress().equals(cameraInfo.getMac())) {
                        cameraInfoForHomeList.add(cameraInfo);
                    }
                }
            }
        }

        // Resumes at the current index, so the camera in progress is retried rather than starting
        // again from the first.
        if (cameraInfoForHomeList.size() > cameraInfoForHomeListIterator) {
            armDisarmCamera(cameraInfoForHomeList.get(cameraInfoForHomeListIterator));
        }
    }

    private void armDisarmCamera(CameraInfo cameraInfo) {
        ConnectControl connectControl = ConnectControl.instance(cameraInfo.getMac());

        // A camera without a connection is only connected here. onCameraConnectionSuccess calls
        // this method again, and that second pass sets the alarms.
        if (!connectControl.isConnectSuccess) {
            connectControl.init(cameraInfo, "start page");
            connectControl.setUIHandler(smartCamArmDisarmHandler);
            connectControl.startConnectCamera();
        }
        else {
            connectControl.setUIHandler(smartCamArmDisarmHandler);

            // Arming loads and disarming saves the cached alarm state for this camera before the
            // motion alarm is sent from cameraInfo's fields.
            if (currentState == ARMING) {
                hualaiSettingsCacheHelper.loadCameraAlarmState(cameraInfo);
            }
            else {
                hualaiSettingsCacheHelper.saveCameraAlarmState(cameraInfo, connectControl);
            }

            setMotionAlarm(cameraInfo, connectControl);
        }
    }

    private void setMotionAlarm(CameraInfo cameraInfo, ConnectControl connectControl) {
        // Enabled is sent as 1 and disabled as 2, with the sensitivity passed through;
        // setSoundAlarm uses the same mapping.
        connectControl.func_setMotionAlarmParam(cameraInfo.getMotionAlarmEnable() ? 1 : 2, cameraInfo.getMotionSensitivity());
    }

    private void setSoundAlarm(CameraInfo cameraInfo, ConnectControl connectControl) {
        connectControl.func_setSoundAlarmParam(cameraInfo.isSoundAlarmEnable() ? 1 : 2, cameraInfo.getSoundSensitivity());
    }

    @Override
    public void onArmDisarmDeviceListObtained(ArrayList<CameraInfo> cameraInfoArrayList) {
        // Pending retries are cleared, then this step is reposted every 1.5 s until another
        // callback clears it, no camera is left to match or the tries run out. A null list
        // schedules nothing.
        onTimeoutTryHandler.removeCallbacksAndMessages(null); // clear scheduled tasks

        if (cameraInfoArrayList != null) {
            continueArmingDisarming(cameraInfoArrayList);
            // deviceListTries is incremented before the compare, so counts 1 to 39 repost and the
            // 40th stops: 39 retries of 1.5 s, about 58.5 s. No repost happens when no camera
            // matched.
            if (cameraInfoForHomeList.size() > cameraInfoForHomeListIterator && ++deviceListTries < DEVICE_LIST_TRIES) {
                onTimeoutTryHandler.postDelayed(() -> {
                    onArmDisarmDeviceListObtained(cameraInfoArrayList);
                }, 1500); // 1.5 seconds timeout
            }
        }
    }

    @Override
    public void onCameraConnectionSuccess() {
        onTimeoutTryHandler.removeCallbacksAndMessages(null); // clear scheduled tasks

        armDisarmCamera(cameraInfoForHomeList.get(cameraInfoForHomeListIterator));
        // Reposts itself every 1.5 s until another callback, such as the motion alarm reply,
        // clears the queue.
        onTimeoutTryHandler.postDelayed(() -> {
            onCameraConnectionSuccess();
        }, 1500); // 1.5 seconds timeout
    }

    @Override
    public void onMotionDetectionToggleResult() {
        onTimeoutTryHandler.removeCallbacksAndMessages(null); // clear scheduled tasks

        CameraInfo cameraInfo = cameraInfoForHomeList.get(cameraInfoForHomeListIterator);
        setSoundAlarm(cameraInfo, ConnectControl.instance(cameraInfo.getMac()));
        // Only one retry: the posted task calls setSoundAlarm, not this method.
        onTimeoutTryHandler.postDelayed(() -> {
            setSoundAlarm(cameraInfo, ConnectControl.instance(cameraInfo.getMac()));
        }, 1500); // 1.5 seconds timeout
    }

    @Override
    public void onLoudNoiseDetectionToggleResult() {
        onTimeoutTryHandler.removeCallbacksAndMessages(null); // clear scheduled tasks

        ConnectControl.instance(cameraInfoForHomeList.get(cameraInfoForHomeListIterator).getMac()).func_getAllCamParam();
        // Example: with three cameras the index goes 0, 1, 2 through successive replies. After the
        // third reply it becomes 3, fails the size check and is reset to 0 for the next run.
        cameraInfoForHomeListIterator++;
        if (cameraInfoForHomeList.size() > cameraInfoForHomeListIterator) {
            armDisarmCamera(cameraInfoForHomeList.get(cameraInfoForHomeListIterator));
        }
        else {
            cameraInfoForHomeListIterator = 0;
        }
    }
}
