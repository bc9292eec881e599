/*
 * Reads and changes one camera's settings through the ConnectControl instance for its MAC. Each
 * change call fires an SDK function and returns at once. Responses go to a SettingsHandler built
 * with this object as its SettingsHandlerCallback, and the matching override emits true on a
 * per-setting PublishSubject. A PublishSubject does not replay, so callers must subscribe before
 * starting a change or they miss the result. On an emulator most calls return fixed defaults or do
 * nothing. Motion and sound sensitivity are also written through HualaiSettingsCacheHelper, which
 * the getters read first.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import android.app.Application;

import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.DravoMex.CloudAPI.CloudApi;
import com.brimelio.homeinsurance.NeosApplication;

import io.reactivex.subjects.PublishSubject;

public class HualaiSettingsHelper implements SettingsHandlerCallback {

    public final String TAG = HualaiSettingsHelper.class.getSimpleName();
    /**
     * Created in the constructor with this helper as its callback and registered as
     * ConnectControl's UI handler; stopHandler clears its queue.
     */
    private SettingsHandler handler;
    private String cameraMac;

    // these are used to stash a value temporarily when making an API call so we can access it in teh SDK's response callback
    private CAMERA_VIDEO_PARAM paramToChange;
    /**
     * Read only when paramToChange is RESOLUTION. It holds the value between changeImageQuality
     * and onVideoParamChangeResult, so a second change before the first response overwrites it.
     */
    private int targetResolution;

    // publisher for each response callback method
    private PublishSubject<Boolean> nightVisionStateSubject;
    private PublishSubject<Boolean> imageQualitySubject;
    private PublishSubject<Boolean> statusLightSubject;
    private PublishSubject<Boolean> timestampWatermarkSubject;
    private PublishSubject<Boolean> rotateImageSubject;
    private PublishSubject<Boolean> motionTaggingSubject;
    private PublishSubject<Boolean> motionDetectionSubject;
    private PublishSubject<Boolean> motionDetectionSensitivitySubject;
    private PublishSubject<Boolean> loudNoiseDetectionSubject;
    private PublishSubject<Boolean> loudNoiseDetectionSensitivitySubject;
    private PublishSubject<Boolean> smokeDetectionSubject;
    private PublishSubject<Boolean> coDetectionSubject;
    private PublishSubject<Boolean> removeDeviceSubject;
    private PublishSubject<Boolean> rebootDeviceSubject;

    HualaiSettingsCacheHelper hualaiSettingsCacheHelper;

    /**
     * Creates every subject before registering the handler, so a response arriving right after
     * registration has a subject to emit on.
     */
    public HualaiSettingsHelper(String cameraMac, Application application) {

        // set up response callbacks
        handler = new SettingsHandler(this);
        nightVisionStateSubject = PublishSubject.create();
        imageQualitySubject = PublishSubject.create();
        statusLightSubject = PublishSubject.create();
        timestampWatermarkSubject = PublishSubject.create();
        rotateImageSubject = PublishSubject.create();
        motionTaggingSubject = PublishSubject.create();
        motionDetectionSubject = PublishSubject.create();
        loudNoiseDetectionSubject = PublishSubject.create();
        loudNoiseDetectionSensitivitySubject = PublishSubject.create();
        motionDetectionSensitivitySubject = PublishSubject.create();
        smokeDetectionSubject = PublishSubject.create();
        coDetectionSubject = PublishSubject.create();
        removeDeviceSubject = PublishSubject.create();
        rebootDeviceSubject = PublishSubject.create();

        this.cameraMac = cameraMac;

        // set handler for the api call responses
        ConnectControl.instance(cameraMac).setUIHandler(handler);


        hualaiSettingsCacheHelper = new HualaiSettingsCacheHelper(application);
    }

    /**
     * Drops all pending callbacks and messages on the handler, passing null as the token. Results
     * still queued are lost and their subjects never emit.
     */
    public void stopHandler() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public int getNightVisionState() {
        // The emulator branch has no camera, so the getters here and below return 0 or false and
        // the change methods return without calling the SDK.
        if (NeosApplication.isEmulator()) return 0;
        return ConnectControl.instance(cameraMac).getNightVisionStatus();
    }

    public void changeNightVisionState(int state) {
        if (NeosApplication.isEmulator()) return;
        ConnectControl.instance(cameraMac).func_setNightVision(state);
    }

    public PublishSubject<Boolean> getNightVisionStateSubject() {
        return nightVisionStateSubject;
    }

    // result callback
    @Override
    public void onNightVisionStateChangeResult() {
        nightVisionStateSubject.onNext(true);
    }

    public int getImageQuality() {
        if (NeosApplication.isEmulator()) return 0;
        return ConnectControl.instance(cameraMac).getResolution();
    }

    /**
     * Its result comes back through onVideoParamChangeResult, which is shared with
     * toggleRotateImage.
     */
    public void changeImageQuality(int resolution) {
        if (NeosApplication.isEmulator()) return;

        // stash value of our target quality then pass to function call
        paramToChange = CAMERA_VIDEO_PARAM.RESOLUTION;
        targetResolution = resolution;
        // The SDK call takes every video parameter at once, so the current bit rate, frame rate
        // and both flips are read back and passed unchanged; only the resolution differs.
        ConnectControl.instance(cameraMac).func_setVideoParam(
                ConnectControl.instance(cameraMac).getBitRate(),
                targetResolution,
                ConnectControl.instance(cameraMac).getFrameRate(),
                ConnectControl.instance(cameraMac).getFilpHor(),
                ConnectControl.instance(cameraMac).getFilpVer()
        );
    }

    public PublishSubject<Boolean> getImageQualitySubject() {
        return imageQualitySubject;
    }

    public boolean getTimestampWatermarkEnabled() {
        if (NeosApplication.isEmulator()) return false;
        return ConnectControl.instance(cameraMac).isOSDDisplay();
    }

    public void toggleTimestampWatermark() {
        if (NeosApplication.isEmulator()) return;
        // Sends the opposite of the current OSD state read from the SDK. For example, if the
        // timestamp is shown, this sends false.
        ConnectControl.instance(cameraMac).func_setCameraOSDState(!getTimestampWatermarkEnabled());
    }

    public PublishSubject<Boolean> getTimestampWatermarkSubject() {
        return timestampWatermarkSubject;
    }

    // result callback
    @Override
    public void onTimestampWatermarkToggleResult() {
        timestampWatermarkSubject.onNext(true);
    }

    public boolean getStatusLightEnabled() {
        if (NeosApplication.isEmulator()) return false;
        return ConnectControl.instance(cameraMac).getNetworkLightStatus();
    }

    public void toggleStatusLight() {
        if (NeosApplication.isEmulator()) return;
        // Sends 2 when the light currently reads as enabled and 1 when it does not.
        ConnectControl.instance(cameraMac).func_setNetworkLightStatus(getStatusLightEnabled() ? 2 : 1);
    }

    public PublishSubject<Boolean> getStatusLightSubject() {
        return statusLightSubject;
    }

    // result callback
    @Override
    public void onStatusLightToggleResult() {
        statusLightSubject.onNext(true);
    }

    public boolean getRotateImageEnabled() {
        if (NeosApplication.isEmulator()) return false;
        // A vertical flip value of 2 counts as rotated; any other value counts as not rotated.
        return ConnectControl.instance(cameraMac).getFilpVer() == 2;
    }

    public void toggleRotateImage() {
        if (NeosApplication.isEmulator()) return;

        // stash value of our parameter and pass to function call
        paramToChange = CAMERA_VIDEO_PARAM.VERTICAL_FLIP;
        // Swaps both the horizontal and the vertical flip between 2 and 1 while keeping bit rate,
        // resolution and frame rate. For example, hor 2 and ver 1 become hor 1 and ver 2.
        ConnectControl.instance(cameraMac).func_setVideoParam(
                ConnectControl.instance(cameraMac).getBitRate(),
                ConnectControl.instance(cameraMac).getResolution(),
                ConnectControl.instance(cameraMac).getFrameRate(),
                ConnectControl.instance(cameraMac).getFilpHor() == 2 ? 1 : 2,
                ConnectControl.instance(cameraMac).getFilpVer() == 2 ? 1 : 2
        );
    }

    public PublishSubject<Boolean> getRotateImageSubject() {
        return rotateImageSubject;
    }

    // result callback
    @Override
    public void onVideoParamChangeResult() {

        // On an emulator nothing is emitted, so neither imageQualitySubject nor rotateImageSubject
        // fires.
        if (NeosApplication.isEmulator()) return;

        // update values depending on which parameter was changed
        if (paramToChange == CAMERA_VIDEO_PARAM.RESOLUTION) {
            // The stashed resolution is written into ConnectControl only after the camera
            // confirms, so getImageQuality reflects the new value once subscribers hear true.
            ConnectControl.instance(cameraMac).setResolution(targetResolution);
            imageQualitySubject.onNext(true);
        } else {
            rotateImageSubject.onNext(true);
        }
    }

    public boolean getMotionTaggingEnabled() {
        if (NeosApplication.isEmulator()) return false;
        return ConnectControl.instance(cameraMac).isShowTrackingBorder();
    }

    public void toggleMotionTagging() {
        if (NeosApplication.isEmulator()) return;
        ConnectControl.instance(cameraMac).func_setTrackingBorder(!getMotionTaggingEnabled());
    }

    public PublishSubject<Boolean> getMotionTaggingSubject() {
        return motionTaggingSubject;
    }

    @Override
    public void onMotionTaggingToggleResult() {
        motionTaggingSubject.onNext(true);
    }

    public boolean getMotionDetectionEnabledFromSDK() {
        if (NeosApplication.isEmulator()) return false;
        return ConnectControl.instance(cameraMac).getMotionAlarmEnable();
    }

    public void setMotionDetection(boolean enableMotionDetection) {
        if (NeosApplication.isEmulator()) return;
        // Sets the flag on ConnectControl only. The SDK alarm function is not called here, and the
        // cached enable flag is not changed.
        ConnectControl.instance(cameraMac).setMotionAlarmEnable(enableMotionDetection);
    }

    @Override
    public void onMotionDetectionToggleResult() {
        motionDetectionSubject.onNext(true);
    }

    public int getMotionDetectionSensitivity() {
        if (NeosApplication.isEmulator()) return 0;

        // The cached sensitivity takes priority. The SDK value is used only when the cache returns
        // a negative number. For example, cached 70 returns 70; an empty cache returns -1, so the
        // SDK is asked.
        int motionAlarmSensitivity = hualaiSettingsCacheHelper.getMotionAlarmSensitivity(cameraMac);
        if (motionAlarmSensitivity < 0) {
            return ConnectControl.instance(cameraMac).getMotionSensitivity();
        }

        return motionAlarmSensitivity;
    }

    public void changeMotionDetectionSensitivity(boolean enableMotionDetection, int motionDetectionSensitivity) {
        if (NeosApplication.isEmulator()) return;

        // Caches both values before the SDK call, so the getter returns the new sensitivity even
        // before or without a success response.
        hualaiSettingsCacheHelper.setMotionAlarmEnable(cameraMac, enableMotionDetection);
        hualaiSettingsCacheHelper.setMotionAlarmSensitivity(cameraMac, motionDetectionSensitivity);

        // The enable flag is encoded as 1 for on and 2 for off.
        ConnectControl.instance(cameraMac).func_setMotionAlarmParam(
                enableMotionDetection ? 1 : 2,
                motionDetectionSensitivity
        );
    }

    public PublishSubject<Boolean> getMotionDetectionSensitivitySubject() {
        return motionDetectionSensitivitySubject;
    }

    // result callback
    @Override
    public void onMotionDetectionSensitivityChangeResult() {
        motionDetectionSensitivitySubject.onNext(true);
    }

    public boolean getLoudNoiseDetectionEnabledFromSDK() {
        if (NeosApplication.isEmulator()) return false;
        // Read from the SDK, not from the cache, even though changeLoudNoiseDetectionSensitivity
        // caches an enable flag.
        return ConnectControl.instance(cameraMac).isSoundAlarmEnable();
    }

    public void setLoudNoiseDetection(boolean enableLoudNoiseDetection) {
        if (NeosApplication.isEmulator()) return;
        // Like setMotionDetection, this changes only the ConnectControl flag, with no SDK alarm
        // call and no cache write.
        ConnectControl.instance(cameraMac).setSoundAlarmEnable(enableLoudNoiseDetection);
    }

    @Override
    public void onLoudNoiseDetectionToggleResult() {
        loudNoiseDetectionSubject.onNext(true);
    }

    public int getLoudNoiseDetectionSensitivity() {
        if (NeosApplication.isEmulator()) return 0;

        // Same priority as motion: a non-negative cached value wins; otherwise the SDK's sound
        // sensitivity is returned.
        int soundAlarmSensitivity = hualaiSettingsCacheHelper.getSoundAlarmSensitivity(cameraMac);
        if (soundAlarmSensitivity < 0) {
            return ConnectControl.instance(cameraMac).getSoundSensitivity();
        }

        return soundAlarmSensitivity;
    }

    public void changeLoudNoiseDetectionSensitivity(boolean enableLoudNoiseDetection, int loudNoiseDetectionSensitivity) {
        if (NeosApplication.isEmulator()) return;

        // Cached first, so the next getLoudNoiseDetectionSensitivity returns this value whether or
        // not the camera accepts it.
        hualaiSettingsCacheHelper.setSoundAlarmEnable(cameraMac, enableLoudNoiseDetection);
        hualaiSettingsCacheHelper.setSoundAlarmSensitivity(cameraMac, loudNoiseDetectionSensitivity);

        // Same encoding as the motion alarm: 1 for on, 2 for off.
        ConnectControl.instance(cameraMac).func_setSoundAlarmParam(
                enableLoudNoiseDetection ? 1 : 2,
                loudNoiseDetectionSensitivity
        );
    }

    public PublishSubject<Boolean> getLoudNoiseDetectionSensitivitySubject() {
        return loudNoiseDetectionSensitivitySubject;
    }

    // result callback
    @Override
    public void onLoudNoiseDetectionSensitivityChangeResult() {
        loudNoiseDetectionSensitivitySubject.onNext(true);
    }

    public boolean getSmokeDetectionEnabled() {
        if (NeosApplication.isEmulator()) return false;
        return ConnectControl.instance(cameraMac).isSmokeAlarmEnable();
    }

    /**
     * Smoke and CO use separate enable and disable methods instead of a toggle. Each result
     * arrives on its own subject.
     */
    public void enableSmokeDetection() {
        if (NeosApplication.isEmulator()) return;
        ConnectControl.instance(cameraMac).func_setSmokeAlarm(true);
    }

    public void disableSmokeDetection() {
        if (NeosApplication.isEmulator()) return;
        ConnectControl.instance(cameraMac).func_setSmokeAlarm(false);
    }

    public PublishSubject<Boolean> getSmokeDetectionSubject() {
        return smokeDetectionSubject;
    }

    @Override
    public void onSmokeDetectionToggleResult() {
        smokeDetectionSubject.onNext(true);
    }

    public boolean getCoDetectionEnabled() {
        if (NeosApplication.isEmulator()) return false;
        return ConnectControl.instance(cameraMac).isCOAlarmEnable();
    }

    public void enableCoDetection() {
        if (NeosApplication.isEmulator()) return;
        ConnectControl.instance(cameraMac).func_setCOAlarm(true);
    }

    public void disableCoDetection() {
        if (NeosApplication.isEmulator()) return;
        ConnectControl.instance(cameraMac).func_setCOAlarm(false);
    }

    public PublishSubject<Boolean> getCoDetectionSubject() {
        return coDetectionSubject;
    }

    @Override
    public void onCoDetectionToggleResult() {
        coDetectionSubject.onNext(true);
    }

    public void removeDevice() {
        // Goes through CloudApi instead of ConnectControl. It passes the same handler and has no
        // emulator check before the call.
        CloudApi.instance().deleteDevice(handler, cameraMac);
    }

    public PublishSubject<Boolean> getRemoveDeviceSubject() {
        return removeDeviceSubject;
    }

    // result callback
    @Override
    public void onDeviceRemoved() {
        // On an emulator the removal result is dropped, so removeDeviceSubject never emits there.
        if (NeosApplication.isEmulator()) return;
        removeDeviceSubject.onNext(true);
    }

    /**
     * Its result arrives through onDeviceReboot, which emits on rebootDeviceSubject.
     */
    public void rebootDevice() {
        if (NeosApplication.isEmulator()) return;
        ConnectControl.instance(cameraMac).func_rebootCamera();
    }

    public PublishSubject<Boolean> getRebootDeviceSubject() {
        return rebootDeviceSubject;
    }

    // result callback
    @Override
    public void onDeviceReboot() {
        rebootDeviceSubject.onNext(true);
    }

    // used by helper to differentiate between image quality param and vertical flip param
    private enum CAMERA_VIDEO_PARAM {
        RESOLUTION,
        VERTICAL_FLIP
    }
}
