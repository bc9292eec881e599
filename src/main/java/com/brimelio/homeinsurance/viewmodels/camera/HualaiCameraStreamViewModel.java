/*
 * Backs the live camera screen: it loads the camera's record, locates the physical device in the
 * cloud device list by MAC address, and starts a connection on it through a HualaiStreamHelper.
 * initVariables must run first because it creates the helper and loads the camera, and
 * setCameraMetaData must run before getDeviceList receives a list, since the MAC match reads that
 * metadata. Stream, snapshot, recording, talk and time zone actions pass to the helper, which
 * reports through subjects. Recorded clips come from the backend by MAC address.
 */
package com.brimelio.homeinsurance.viewmodels.camera;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Environment;

import com.DravoMex.Obj.CameraInfo;
import com.brimelio.homeinsurance.NeosApplication;
import com.brimelio.homeinsurance.backend.models.camera.CameraRegistrationData;
import com.brimelio.homeinsurance.backend.models.camera.ClipModel;
import com.brimelio.homeinsurance.backend.models.camera.ClipsResponseModel;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.brimelio.homeinsurance.helpers.hualai.HualaiStreamHelper;
import com.brimelio.homeinsurance.helpers.hualai.StartHandler;
import com.brimelio.homeinsurance.helpers.hualai.StreamHandler;
import com.brimelio.homeinsurance.viewmodels.BaseViewModel;
import com.aviva.connectedhome.R;

import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.Single;
import rx.Subscription;
import rx.subjects.PublishSubject;

public class HualaiCameraStreamViewModel extends BaseViewModel {

    /**
     * Root of external storage with a trailing slash; MEDIA_LOCATION appends the SmartCam folder
     * to it.
     */
    public static final String CLIP_LOCATION_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

    public static final String MEDIA_LOCATION = CLIP_LOCATION_PATH + "SmartCam";

    @Inject
    public DataManager dataManager;
    @Inject
    public ApiClient apiClient;
    private Thing camera;
    private CameraInfo cameraInfo;
    private String cameraId;
    private HualaiStreamHelper hualaiStreamHelper;
    /**
     * Registration data with the camera's MAC address and home id; null until setCameraMetaData,
     * and getClips, getCameraMac and getCameraHomeId fall back to an empty or null value then.
     */
    private CameraRegistrationData cameraMetaData;

    public HualaiCameraStreamViewModel(Application application) {
        super(application);
        injectDependencies();
    }

    /**
     * Casts the context held by the base class to NeosApplication, so that context has to be the
     * application.
     */
    private void injectDependencies() {
        ((NeosApplication) context).getComponent().inject(this);
    }

    /**
     * Must run before any method that uses the helper.
     */
    public void initVariables(String cameraId) {
        this.cameraId = cameraId;
        this.camera = dataManager.getDataContainer().getThingById(cameraId);
        hualaiStreamHelper = new HualaiStreamHelper(context);
    }

    public void initCloudApi() {
        hualaiStreamHelper.initCloudApi(context, dataManager.getTokenManger().getAccessToken());
    }

    /**
     * The helper's list request starts right away, before anyone subscribes. For each list, the
     * camera whose MAC equals the metadata's is chosen, its connection set up and
     * controlVideoOrConnectCamera called with isSpeakMode; an empty list or no match signals an
     * error. The subscription is added to both the subscriber and the view model's subscriptions,
     * so either can end it.
     */
    public Observable<ArrayList<CameraInfo>> getDeviceList(boolean isSpeakMode) {
        hualaiStreamHelper.getDeviceList();
        return Observable.create(subscriber -> {
            Subscription subscription =
                    hualaiStreamHelper.getCameraInfoListPublishSubject()
                            .subscribe(cameraInfoList -> {
                                if (!(cameraInfoList.size() == 0)) {
                                    // Cleared for each list so a match from an earlier list does
                                    // not linger.
                                    this.cameraInfo = null;
                                    for (CameraInfo info : cameraInfoList) {
                                        if (info.getMac().equals(cameraMetaData.getMacAddress())) {
                                            this.cameraInfo = info;
                                            hualaiStreamHelper.initConnectControl(info);
                                            hualaiStreamHelper.controlVideoOrConnectCamera(isSpeakMode);
                                        }
                                    }
                                    if (cameraInfo == null) {
                                        subscriber.onError(new Throwable());
                                    }
                                } else {
                                    subscriber.onError(new Throwable());
                                }
                                subscriber.onNext(cameraInfoList);
                            }, throwable -> subscriber.onError(throwable));
            subscriber.add(subscription);
            subscriptions.add(subscription);
        });
    }

    public Observable<CameraRegistrationData> getCameraMetadata() {
        // Uses the selected home id from the data container, not the camera's own.
        return apiClient.getCameraMetadata(dataManager.getDataContainer().getSelectedHomeId(), camera.getId());
    }

    public PublishSubject<Bitmap> getBitmapObservable() {
        return hualaiStreamHelper.getBitmapPublishSubject();
    }

    public PublishSubject<Boolean> getCameraParametersResetSubject() {
        return hualaiStreamHelper.getCameraParametersResetSubject();
    }

    public boolean wasCameraParametersReset() {
        return hualaiStreamHelper.wasCameraParametersReset();
    }

    public Single<String> getTitle() {
        String title = "";
        if (camera != null && camera.getName() != null) {
            title = camera.getName();
        }
        return Single.just(title);
    }

    /**
     * Needs the camera loaded by initVariables; its name fills the localized toolbar title format.
     */
    public Single<String> getTitleForSettings() {
        String title = "";
        if (camera.getName() != null) {
            title = String.format(context.getString(R.string.camera_settings_toolbar_title),
                    camera.getName());
        }
        return Single.just(title);
    }

    public StreamHandler getStreamHandler() {
        return hualaiStreamHelper != null ? hualaiStreamHelper.getStreamHandler() : null;
    }

    public StartHandler getStartHandler() {
        return hualaiStreamHelper != null ? hualaiStreamHelper.getStartHandler() : null;
    }

    public void stopStream() {
        if (hualaiStreamHelper != null) {
            hualaiStreamHelper.stopStream();
        }
    }

    public Observable<ClipsResponseModel> getClips(int limit) {
        // Without metadata the backend is asked with an empty MAC; limit is sent as text.
        return apiClient.getClips(cameraMetaData != null ? cameraMetaData.getMacAddress() : "", String.valueOf(limit));
    }

    public Observable<ClipModel> getClip(String clipId) {
        return apiClient.getClip(clipId);
    }

    public Single<Bitmap> makeSnapshot() {
        return hualaiStreamHelper.makeSnapshot();
    }

    public Single<Boolean> toggleSpeak() {
        return hualaiStreamHelper.toggleSpeakCompletable();
    }

    public void setStreamStopping() {
        if (hualaiStreamHelper != null) {
            // Passes false to the helper.
            hualaiStreamHelper.setStreamStopping(false);
        }
    }

    public boolean startRecording() {
        return hualaiStreamHelper.startManualRecord();
    }

    public boolean stopRecording() {
        return hualaiStreamHelper.stopManualRecord();
    }

    public Single<Boolean> isRecording() {
        return hualaiStreamHelper.isRecording();
    }

    public void setCameraMetaData(CameraRegistrationData cameraRegistrationData) {
        this.cameraMetaData = cameraRegistrationData;
    }

    public String getCameraMac() {
        String mac = null;
        if (cameraMetaData != null) {
            mac = cameraMetaData.getMacAddress();
        }
        return mac;
    }

    public String getCameraHomeId() {
        String homeId = null;
        if (cameraMetaData != null) {
            homeId = cameraMetaData.getHomeId();
        }
        return homeId;
    }

    public String getErrorMessage() {
        // The handler's message goes into a %d placeholder, so it has to be an integer type.
        return String.format("The operation couldn't be completed. (error: %d)",
                hualaiStreamHelper.getStreamHandler().getMessage());
    }

    public HualaiStreamHelper getHualaiStreamHelper() {
        return this.hualaiStreamHelper;
    }

    public String getCameraName() {
        String deviceName = "";
        if (camera != null && camera.getName() != null) {
            deviceName = camera.getName();
        }
        return deviceName;
    }

    public String getCameraLocation() {
        return camera.getRoomName();
    }

    public String getCameraNetwork() {
        String network = "";
        if (cameraInfo != null && cameraInfo.getSsid() != null) {
            network = cameraInfo.getSsid();
        }
        return network;
    }

    public String getCameraIp() {
        return cameraInfo != null ? cameraInfo.getIP() : null;
    }

    public String getCameraFirmwareVersion() {
        return cameraInfo != null ? cameraInfo.getFirmwareVersion() : null;
    }

    public PublishSubject<Boolean> getConnectionBreakSubject() {
        return hualaiStreamHelper.getConnectionBreakSubject();
    }

    public Thing getCamera() {
        return camera;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public void refreshCameraModel() {
        // Writes the in-memory camera back to the container, then reloads it by id so later reads
        // use the container's copy.
        dataManager.getDataContainer().updateThing(camera);
        camera = dataManager.getDataContainer().getThingById(cameraId);
    }

    public Observable<Boolean> shouldUpdateTimeZone() {
        // True until the update_time_zone preference is stored as true; a missing preference
        // counts as false.
        boolean shouldUpdate = !new PrefsHelper(context).getBoolean("update_time_zone", false);
        return Observable.just(shouldUpdate);
    }

    public void updateTimeZone() {
        hualaiStreamHelper.updateTimeZone();
    }

    public PublishSubject<Boolean> getTimeZoneUpdatedSubject() {
        return hualaiStreamHelper.getTimeZoneUpdatedSubject();
    }
}
