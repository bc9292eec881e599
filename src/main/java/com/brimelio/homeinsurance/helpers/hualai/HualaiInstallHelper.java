/*
 * Walks a camera through installation, with shared handlers and timers tying the steps together.
 * One Timer posts message 23333 to installHandler every second while a binding token is awaited;
 * the token, once received, is published on a PublishSubject. A second Timer posts 10010 every
 * 5000 ms to poll the binding result. A bound MAC stops that polling and fetches the device list,
 * where the matching camera is connected, registered with the backend, and read back as a Thing
 * and its state before the listener is told. A firmware phase then compares the latest version
 * with the camera's, and either offers an update and polls its status or finishes setup. Timeouts,
 * failures and deletion show the activity's error screens.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.DravoMex.CloudAPI.CloudApi;
import com.DravoMex.Obj.CameraInfo;
import com.brimelio.homeinsurance.NeosApplication;
import com.brimelio.homeinsurance.activities.self_install.CameraInstallActivity;
import com.brimelio.homeinsurance.adapters.callbacks.CameraConnectionSuccessfulListener;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.backend.models.thing.ThingState;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;
import com.g00fy2.versioncompare.Version;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import rx.Subscriber;
import rx.subjects.PublishSubject;

public class HualaiInstallHelper implements FirmwareUpdateHandlerCallback, InstallHandlerCallback {

    private final int CHECK_FIRMWARE_UPDATE_STATUS_DELAY = 15000;
    private final int CHECK_CAMERA_INSTALL_STATUS_DELAY = 5000;
    /**
     * Every screen change casts this to CameraInstallActivity, so the helper must be built with
     * that activity.
     */
    private Activity activity;
    private CameraConnectionSuccessfulListener listener;
    private CameraInfo cameraInfo;
    /**
     * MAC returned by a successful binding result; used to match the device list and for
     * connection and firmware calls.
     */
    private String currentCameraMac;
    private InstallHandler installHandler;
    private FirmwareUpdateHandler firmwareUpdateHandler;
    private String latestFirmwareVersion;
    private String bindingToken;
    private String latestVersionUrl;
    private String latestVersionFileInfo;
    private List<CameraInfo> cameraInfoList;
    private PublishSubject<String> bindingTokenPublishSubject;
    private Timer receivingBindingTokenTimer;
    private Timer connectionProgressTimer;
    private TimerTask receiveBindingTokenTask;
    private TimerTask connectionProgressTask;
    /**
     * Ticks counted by onBindingTokenTimeoutCheck; reset to 0 whenever the token timer is
     * cancelled.
     */
    private int receivingBindingTokenTimePassed = 0;
    private int timePassedForFirmwareUpdate;
    /**
     * Milliseconds of binding-result polling so far, grown by 5000 per request.
     */
    private int connectionProgress = 0;

    /**
     * These injected fields are filled by the application component's inject call in the
     * constructor, which runs before anything else there.
     */
    @Inject
    protected ApiClient apiClient;
    @Inject
    protected DataManager dataManager;
    private String thingId;
    private Thing thing;

    public HualaiInstallHelper(Activity activity, CameraConnectionSuccessfulListener listener) {
        ((NeosApplication) activity.getApplication()).getComponent().inject(this);
        this.activity = activity;
        this.listener = listener;
        cameraInfoList = new ArrayList<>();
        bindingTokenPublishSubject = PublishSubject.create();

    }

    /**
     * Must run before getBindingToken, getBindingResult and the timers, which all pass
     * installHandler or check it; a null handler makes each timer task cancel itself.
     */
    public void startInstallHandler() {
        installHandler = new InstallHandler(this);
    }

    /**
     * Cancels both timers, their tasks and every queued install message, then drops the handler,
     * so a tick already running sees null and stops.
     */
    public void stopCameraInstallHandlers() {
        cancelConnectionProgressTimer();
        cancelReceivingBindingTokenTimer();
        if (receiveBindingTokenTask != null) {
            receiveBindingTokenTask.cancel();
        }
        if (connectionProgressTask != null) {
            connectionProgressTask.cancel();
        }
        if (installHandler != null) {
            installHandler.removeCallbacksAndMessages(null);
            installHandler = null;
        }
    }

    private void cancelConnectionProgressTimer() {
        if (connectionProgressTimer != null) {
            connectionProgressTimer.cancel();
            connectionProgressTimer = null;
        }
    }

    public void cancelReceivingBindingTokenTimer() {
        // Reset before the null check, so a later token timer starts its count from zero.
        receivingBindingTokenTimePassed = 0;
        if (receivingBindingTokenTimer != null) {
            receivingBindingTokenTimer.cancel();
            receivingBindingTokenTimer = null;
        }
    }

    /**
     * Must run before getFirmwareUpdateInfo and startFirmwareUpdate, which use
     * firmwareUpdateHandler directly.
     */
    public void startFirmwareUpdateHandler() {
        firmwareUpdateHandler = new FirmwareUpdateHandler(this);
    }

    public void stopFirmwareUpdateHandlers() {
        if (firmwareUpdateHandler != null) {
            firmwareUpdateHandler.removeCallbacksAndMessages(null);
            firmwareUpdateHandler = null;
        }
    }

    public void getBindingToken() {
        CloudApi.instance().getBindingToken(installHandler);
    }

    public void getBindingResult() {
        CloudApi.instance().getBindingResult(installHandler, bindingToken);
    }

    public void initConnectionProgressTimer() {
        connectionProgressTimer = new Timer();
        connectionProgressTask = new TimerTask() {
            public void run() {
                // The task runs on the Timer's own thread; copying the field into a local means
                // the null check and the send use the same handler even if
                // stopCameraInstallHandlers clears the field meanwhile.
                InstallHandler handler = installHandler;
                if (connectionProgressTimer == null || handler == null) {
                    cancel();
                } else {
                    // The first 10010 is sent at once because the initial delay is 0, then one
                    // every 5000 ms.
                    Message.obtain(handler, 10010).sendToTarget();
                }
            }
        };
        connectionProgressTimer.schedule(connectionProgressTask, 0, CHECK_CAMERA_INSTALL_STATUS_DELAY);
    }

    public void initTimerForObtainingBindingToken() {
        receivingBindingTokenTimer = new Timer();
        receiveBindingTokenTask = new TimerTask() {
            public void run() {
                InstallHandler handler = installHandler;
                if (receivingBindingTokenTimer == null || handler == null) {
                    cancel();
                } else {
                    Message.obtain(handler, 23333).sendToTarget();
                }
            }
        };
        // Fires immediately, then every 1000 ms, posting message 23333 each time.
        receivingBindingTokenTimer.schedule(receiveBindingTokenTask, 0, 1000);
    }

    @Override
    public void onBindingTokenReceived(Message message) {
        // Only a reply with arg1 equal to 1 counts as a token; other replies leave the token timer
        // running.
        if (message.arg1 == 1) {
            bindingToken = (String) message.obj;
            cancelReceivingBindingTokenTimer();
            // The token reaches subscribers only here, and a PublishSubject does not replay it to
            // anyone who subscribes later.
            bindingTokenPublishSubject.onNext(bindingToken);
        }
    }

    @Override
    public void onBindingTokenTimeoutCheck() {
        receivingBindingTokenTimePassed++;
        // Strictly greater than 25, so the 26th call cancels the timer and shows the error screen.
        if (receivingBindingTokenTimePassed > 25) {
            cancelReceivingBindingTokenTimer();
            if (activity != null) {
                ((CameraInstallActivity) activity).showCameraInstallErrorFragment();
            }
        }
    }

    @Override
    public void onDeviceListReceived(Message message) {
        if (message.arg1 == 1) {
            cameraInfoList.clear();
            // The list is replaced, not merged, on each successful reply; the cast expects obj to
            // hold an ArrayList of CameraInfo.
            cameraInfoList.addAll((ArrayList<CameraInfo>) message.obj);
            boolean cameraFound = false;
            if (cameraInfoList.size() > 0) {
                for (int index = 0; index < cameraInfoList.size(); ++index) {
                    // The match uses case-sensitive String.equals, and the loop does not break, so
                    // each matching entry starts its own connection and registration.
                    if (cameraInfoList.get(index).getMac().equals(currentCameraMac)) {
                        cameraInfo = cameraInfoList.get(index);
                        cameraFound = true;
                        ConnectControl.instance(currentCameraMac).init(cameraInfo, "start page");
                        ConnectControl.instance(currentCameraMac).startConnectCamera();
                        // Registers the camera for the selected home, uses the returned thing id
                        // to fetch the Thing, then fetches that thing's state; thingId and thing
                        // are kept in fields for getThingId and the success callback.
                        apiClient.registerCamera(cameraInfo.getMac(), cameraInfo.getHardwareVersion(), cameraInfo.getProductModel(), dataManager.getDataContainer().getSelectedHomeId())
                                .flatMap(cameraRegistrationResponseData -> {
                                    thingId = cameraRegistrationResponseData.getThingId();
                                    return apiClient.getThing(thingId, dataManager.getDataContainer().getSelectedHomeId());
                                })
                                .flatMap(thing -> {
                                    this.thing = thing;

                                    return apiClient.getThingsState(dataManager.getDataContainer().getSelectedHomeId(), thingId);
                                })
                                .subscribe(new Subscriber<ThingState>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failure at any of the three steps requests the
                                        // device's deletion through installHandler.
                                        CloudApi.instance().deleteDevice(installHandler, currentCameraMac);
                                    }

                                    @Override
                                    public void onNext(ThingState thingState) {
                                        // Install polling stops only once the state arrives; the
                                        // listener then receives the Thing stored by the second
                                        // step.
                                        stopCameraInstallHandlers();
                                        listener.onConnectionSuccessful(thing);
                                    }
                                });
                    }
                }
            }
            // An empty list and a list with no matching MAC both end on the error screen, as does
            // a reply whose arg1 is not 1.
            if (!cameraFound && activity != null) {
                ((CameraInstallActivity) activity).showCameraInstallErrorFragment();
            }
        } else {
            if (activity != null) {
                ((CameraInstallActivity) activity).showCameraInstallErrorFragment();
            }
        }
    }

    @Override
    public void onBindingResultReceived(Message message) {
        if (message.arg1 == 1 && message.obj != null) {
            String cameraMac = "";
            // If obj is not a String, the cast throws here; the exception is printed and cameraMac
            // stays "", so the check below rejects the result.
            try {
                cameraMac = (String) message.obj;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The camera is bound only if arg2 is 1 and a MAC came back. Progress polling then
            // stops, and the device list is fetched. A result from a poll still in flight when
            // polling stopped is ignored, so the camera is registered once.
            if (message.arg2 == 1 && !cameraMac.equals("") && connectionProgressTimer != null) {
                currentCameraMac = cameraMac;
                CloudApi.instance().getDeviceList(installHandler);
                cancelConnectionProgressTimer();
            }
        }
    }

    @Override
    public void onConnectionProgressRequested() {
        // Checked before adding, so with 5000 ms steps, 60 requests are sent and the 61st call
        // shows the error screen and resets the count.
        if (connectionProgress >= 300000) {
            connectionProgress = 0;
            this.cancelConnectionProgressTimer();
            if (activity != null) {
                ((CameraInstallActivity) activity).showCameraInstallErrorFragment();
            }
        } else {
            connectionProgress = connectionProgress + CHECK_CAMERA_INSTALL_STATUS_DELAY;
            // Sends the token stored by onBindingTokenReceived, which is null if no token has
            // arrived.
            CloudApi.instance().getBindingResult(installHandler, bindingToken);
        }
    }

    @Override
    public void onDeviceDeleted() {
        if (activity != null) {
            ((CameraInstallActivity) activity).showCameraInstallErrorFragment();
        }
    }

    public void getFirmwareUpdateInfo() {
        // Needs startFirmwareUpdateHandler and a bound currentCameraMac first; the Bundle reply is
        // forwarded to onLatestFirmwareVersionReceived.
        CloudApi.instance().getLatestFirmVer(firmwareUpdateHandler, ConnectControl.instance(currentCameraMac));
    }

    @Override
    public void onLatestFirmwareVersionReceived(Bundle data) {
        latestFirmwareVersion = data.getString("latestversion", "");
        latestVersionUrl = data.getString("url", "");
        latestVersionFileInfo = data.getString("fileInfo", "");
        // Compares against the cameraInfo picked in onDeviceListReceived; only a higher version
        // offers the update, and any other result finishes setup.
        if (new Version(latestFirmwareVersion).isHigherThan(cameraInfo.getFirmwareVersion())) {
            if (activity != null) {
                ((CameraInstallActivity) activity).showFirmwareUpdateAvailablePopup();
            }
        } else {
            if (activity != null) {
                stopFirmwareUpdateHandlers();
                ((CameraInstallActivity) activity).showSetupCompleteFragment();
            }
        }
    }

    public void connectCamera() {
        ConnectControl.instance(currentCameraMac).init(cameraInfo, "start page");
        ConnectControl.instance(currentCameraMac).startConnectCamera();
        // new Handler() binds to the calling thread's Looper, so connectCamera must be called from
        // a thread that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Polling stops if the activity is finishing; otherwise the connection flag is
                // rechecked each second, and the update starts once it is set.
                if (activity != null && activity.isFinishing()) {
                    return;
                }
                if (!ConnectControl.instance(currentCameraMac).isConnectSuccess) {
                    handler.postDelayed(this, 1000);
                } else {
                    startFirmwareUpdate();
                }
            }
        });
    }

    public void startFirmwareUpdate() {
        timePassedForFirmwareUpdate = 0;
        // Sends the file info and URL from the last version reply, then queues the first status
        // check 15000 ms later.
        ConnectControl.instance(currentCameraMac).func_update(latestVersionFileInfo, latestVersionUrl);
        firmwareUpdateHandler.sendEmptyMessageDelayed(9000, CHECK_FIRMWARE_UPDATE_STATUS_DELAY);
    }

    @Override
    public void onUpdateStatusReceived(CameraInfo cameraInfo) {
        // E.g. the 40th reply reaches 600000 and, if the version still differs, shows the
        // update-failed screen.
        timePassedForFirmwareUpdate = timePassedForFirmwareUpdate + CHECK_FIRMWARE_UPDATE_STATUS_DELAY;
        if (activity != null && new Version(latestFirmwareVersion).isEqual(cameraInfo.getFirmwareVersion())) {
            if (activity != null) {
                stopFirmwareUpdateHandlers();
                ((CameraInstallActivity) activity).showSetupCompleteFragment();
            }
        } else if (activity != null && timePassedForFirmwareUpdate >= 600000) {
            // No further 9000 is queued in this branch, so status polling ends here.
            if (activity != null) {
                ((CameraInstallActivity) activity).showUpdateFailedFragment();
            }
        } else if (firmwareUpdateHandler != null) {
            firmwareUpdateHandler.sendEmptyMessageDelayed(9000, CHECK_FIRMWARE_UPDATE_STATUS_DELAY);
        }
    }

    @Override
    public void onCheckDeviceInfoRequested() {
       // The reply is sent to firmwareUpdateHandler, which forwards status replies with arg1 equal
       // to 1 to onUpdateStatusReceived.
       CloudApi.instance().getDeviceInfo(firmwareUpdateHandler, currentCameraMac);
    }

    /**
     * Callers subscribe here to learn the binding token when onBindingTokenReceived publishes it.
     */
    public PublishSubject<String> getBindingTokenPublishSubject() {
        return bindingTokenPublishSubject;
    }

    /**
     * Null until registration in onDeviceListReceived returns a thing id.
     */
    public String getThingId() {
        return thingId;
    }
}
