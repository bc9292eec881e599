/*
 * Backs a camera settings screen by reading and changing the device's settings through a
 * HualaiSettingsHelper bound to the device id, and by mirroring motion and loud-noise detection in
 * the backend Thing's attributes. Most getters and toggles pass straight to the helper, which
 * reports results through PublishSubjects the screen subscribes to. Motion and sound detection are
 * staged locally instead: setInitialCameraSettings loads them, the toggle and change methods edit
 * the fields, and saveThingState pushes them to the device and the backend. Night vision and image
 * quality keep a pending target so the segmented switches show the user's pick before the device
 * state changes.
 */
package com.brimelio.homeinsurance.viewmodels.camera;

import android.app.Application;
import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.DravoMex.Obj.CameraInfo;
import com.brimelio.homeinsurance.NeosApplication;
import com.brimelio.homeinsurance.backend.models.Attribute;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.helpers.hualai.FirmwareUpdateListener;
import com.brimelio.homeinsurance.helpers.hualai.HualaiFirmwareUpdateHelper;
import com.brimelio.homeinsurance.helpers.hualai.HualaiSettingsHelper;
import com.brimelio.homeinsurance.viewmodels.BaseViewModel;
import com.aviva.connectedhome.R;
import com.g00fy2.versioncompare.Version;

import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

public class HualaiCameraSettingsViewModel extends BaseViewModel {

    /**
     * Marker for no pending choice; while a target field holds it, the switch getters fall back to
     * the state the helper reports.
     */
    private final int TARGET_STATE_UNSET = -1;

    @Inject
    ApiClient apiClient;

    /**
     * Backend record of the camera; when null, the detection flags are read from the SDK, and
     * setMotionDetection and setLoudNoiseDetection do nothing at all.
     */
    private Thing camera;

    private HualaiSettingsHelper helper;

    private HualaiFirmwareUpdateHelper firmwareUpdateHelper;

    /**
     * Staged loud-noise detection flag, loaded by setInitialCameraSettings, flipped by
     * toggleLoudNoiseDetection and sent out only by saveThingState.
     */
    private boolean sound;

    private boolean motion;

    /**
     * Staged sensitivity as a seek bar step index from 0 to 4, not the sensitivity value itself;
     * getDetectionSensitivity turns it into 1, 25, 50, 75 or 100 when saved.
     */
    private int soundSensitivity;

    private int motionSensitivity;

    /**
     * Set only by the firmware-update constructor; with the other constructor it stays null.
     */
    private String currentFirmwareVersion;

    /**
     * Null until setLatestFirmwareVersion is called, which keeps isNewFirmwareVersionAvailable
     * false.
     */
    private String latestFirmwareVersion;

    /**
     * Night vision state picked but not yet confirmed; the switch getters treat 1, 2 and 3 as the
     * On, Off and Auto segments.
     */
    private int targetNightVisionState;

    private int targetImageQuality;

    /**
     * Settings-only constructor: firmwareUpdateHelper stays null here, so the firmware methods
     * need the other constructor. Injection runs before anything else so apiClient is filled.
     */
    public HualaiCameraSettingsViewModel(Application application, Context context, Thing camera,
                                         String deviceId) {
        super(context);
        ((NeosApplication) application).getComponent().inject(this);
        helper = new HualaiSettingsHelper(deviceId, application);
        this.camera = camera;
        targetNightVisionState = TARGET_STATE_UNSET;
        targetImageQuality = TARGET_STATE_UNSET;
    }

    // for firmware update
    public HualaiCameraSettingsViewModel(Application application,
                                         CameraInfo info,
                                         String deviceId,
                                         String currentVersion,
                                         Thing camera,
                                         FirmwareUpdateListener firmwareUpdateListener) {
        super(application);
        ((NeosApplication) application).getComponent().inject(this);
        helper = new HualaiSettingsHelper(deviceId, application);
        // The listener is handed to the update helper and not kept by this view model.
        firmwareUpdateHelper = new HualaiFirmwareUpdateHelper(info, deviceId, firmwareUpdateListener);
        currentFirmwareVersion = currentVersion;
        this.camera = camera;
        targetNightVisionState = TARGET_STATE_UNSET;
        targetImageQuality = TARGET_STATE_UNSET;
    }

    public void stopHandler() {
        if (helper != null) {
            helper.stopHandler();
        }
    }

    /**
     * Stores the target first so the switch getters show the choice at once, then asks the helper
     * to apply it; resetTargetNightVisionState drops the target and returns the getters to the
     * helper's state.
     */
    public void changeNightVisionState(int state) {
        targetNightVisionState = state;
        helper.changeNightVisionState(state);
    }

    /**
     * Fills the staged fields, so it must run before the toggles, change methods or
     * saveThingState. Flags prefer the backend attributes; sensitivities arrive from the helper as
     * values and become seek bar steps, e.g. 50 becomes step 2.
     */
    public void setInitialCameraSettings() {
        motion = getMotionDetectionEnabledFromCamera();
        sound = getLoudNoiseDetectionEnabledFromCamera();
        motionSensitivity = getDetectionSensitivitySeekBarValue(helper.getMotionDetectionSensitivity());
        soundSensitivity = getDetectionSensitivitySeekBarValue(helper.getLoudNoiseDetectionSensitivity());
    }

    public PublishSubject<Boolean> getNightVisionStateSubject() {
        return helper.getNightVisionStateSubject();
    }

    /**
     * Auto segment is state 3. The selected segment gets colorSwitchUnchecked as its text color,
     * every other state colorSwitchSelected; a pending target wins over the helper's state.
     */
    public int getNightVisionSwitchAutoTextColor() {
        int state = targetNightVisionState == TARGET_STATE_UNSET ? helper.getNightVisionState()
                : targetNightVisionState;
        return ContextCompat.getColor(context, state == 3 ? R.color.colorSwitchUnchecked
                : R.color.colorSwitchSelected);
    }

    /**
     * Auto is the left segment: state 3 gets the filled left drawable, any other state the
     * transparent one.
     */
    public int getNightVisionSwitchAutoBackgroundColor() {
        int state = targetNightVisionState == TARGET_STATE_UNSET ? helper.getNightVisionState()
                : targetNightVisionState;
        return state == 3
                ? R.drawable.switch_price_background_left
                : R.drawable.switch_transparent_background_left;
    }

    /**
     * On segment is state 1, with the same text color rule as Auto.
     */
    public int getNightVisionSwitchOnTextColor() {
        int state = targetNightVisionState == TARGET_STATE_UNSET ? helper.getNightVisionState()
                : targetNightVisionState;
        return ContextCompat.getColor(context, state == 1 ? R.color.colorSwitchUnchecked
                : R.color.colorSwitchSelected);
    }

    public int getNightVisionSwitchOnBackgroundColor() {
        int state = targetNightVisionState == TARGET_STATE_UNSET ? helper.getNightVisionState()
                : targetNightVisionState;
        return state == 1
                ? R.color.colorSwitchSelected : R.drawable.switch_transparent_background_middle;
    }

    /**
     * Off segment is state 2, drawn as the right end of the switch.
     */
    public int getNightVisionSwitchOffTextColor() {
        int state = targetNightVisionState == TARGET_STATE_UNSET ? helper.getNightVisionState()
                : targetNightVisionState;
        return ContextCompat.getColor(context, state == 2 ? R.color.colorSwitchUnchecked
                : R.color.colorSwitchSelected);
    }

    public int getNightVisionSwitchOffBackgroundColor() {
        int state = targetNightVisionState == TARGET_STATE_UNSET ? helper.getNightVisionState()
                : targetNightVisionState;
        return state == 2
                ? R.drawable.switch_price_background_right : R.drawable.switch_transparent_background_right;
    }

    /**
     * Image quality uses 1 for HD on the left and 2 for SD on the right, with the same
     * pending-target fallback and color rules as night vision.
     */
    public int getImageQualitySwitchHdTextColor() {
        int state = targetImageQuality == TARGET_STATE_UNSET ? helper.getImageQuality()
                : targetImageQuality;
        return ContextCompat.getColor(context, state == 1
                ? R.color.colorSwitchUnchecked : R.color.colorSwitchSelected);
    }

    public int geImageQualitySwitchHdBackgroundColor() {
        int state = targetImageQuality == TARGET_STATE_UNSET ? helper.getImageQuality()
                : targetImageQuality;
        return state == 1
                ? R.drawable.switch_price_background_left
                : R.drawable.switch_transparent_background_left;
    }

    public int getImageQualitySwitchSdTextColor() {
        int state = targetImageQuality == TARGET_STATE_UNSET ? helper.getImageQuality() :
                targetImageQuality;
        return ContextCompat.getColor(context, state == 2
                ? R.color.colorSwitchUnchecked : R.color.colorSwitchSelected);
    }

    public int getImageQualitySwitchSdBackgroundColor() {
        int state = targetImageQuality == TARGET_STATE_UNSET ? helper.getImageQuality() :
                targetImageQuality;
        return state == 2
                ? R.drawable.switch_price_background_right
                : R.drawable.switch_transparent_background_right;
    }

    /**
     * Same pattern as changeNightVisionState: store the target for the getters, then ask the
     * helper; resetTargetImageQuality clears it.
     */
    public void changeImageQuality(int imageQuality) {
        targetImageQuality = imageQuality;
        helper.changeImageQuality(imageQuality);
    }

    public PublishSubject<Boolean> getImageQualitySubject() {
        return helper.getImageQualitySubject();
    }

    /**
     * The following toggles act on the device through the helper at once, with no local staging;
     * each outcome comes back on the matching subject.
     */
    public boolean getTimestampWatermarkEnabled() {
        return helper.getTimestampWatermarkEnabled();
    }

    public void toggleTimestampWatermark() {
        helper.toggleTimestampWatermark();
    }

    public PublishSubject<Boolean> getTimestampWatermarkSubject() {
        return helper.getTimestampWatermarkSubject();
    }

    public boolean getStatusLightEnabled() {
        return helper.getStatusLightEnabled();
    }

    public void toggleStatusLight() {
        helper.toggleStatusLight();
    }

    public PublishSubject<Boolean> getStatusLightSubject() {
        return helper.getStatusLightSubject();
    }

    public boolean getRotateImageEnabled() {
        return helper.getRotateImageEnabled();
    }

    public void toggleRotateImage() {
        helper.toggleRotateImage();
    }

    public PublishSubject<Boolean> getRotateImageSubject() {
        return helper.getRotateImageSubject();
    }

    public boolean getMotionTaggingEnabled() {
        return helper.getMotionTaggingEnabled();
    }

    public void toggleMotionTagging() {
        helper.toggleMotionTagging();
    }

    public PublishSubject<Boolean> getMotionTaggingSubject() {
        return helper.getMotionTaggingSubject();
    }

    /**
     * Applies the staged values in this order: each detection setter writes the Thing attribute
     * and tells the helper, and each sensitivity is converted from step index to value and sent
     * with the staged enabled flag. The returned Observable is the backend update, which carries
     * only the two enabled flags, not the sensitivities.
     */
    public Observable<Void> saveThingState() {
        setLoudNoiseDetection(sound);
        setLoudNoiseDetectionSensitivity(soundSensitivity);
        setMotionDetection(motion);
        setMotionDetectionSensitivity(motionSensitivity);
        return apiClient.getThingApiClient().putThingStateCameraSettings(
                camera.getId(),
                camera.getHomeId(),
                getMotionDetectionEnabled(),
                getLoudNoiseDetectionEnabled()
        );
    }

    /**
     * The first attribute with this id decides, true when its value is "true" in any letter case;
     * with no camera or no such attribute the helper's SDK value is used.
     */
    public boolean getMotionDetectionEnabledFromCamera() {
        if (camera != null) {
            for (Attribute attribute : camera.getThingState().getAttributes()) {
                if (attribute.getId().equals("auto_enable_motion_detection")) {
                    return attribute.getValue().equalsIgnoreCase("true");
                }
            }
        }
        return helper.getMotionDetectionEnabledFromSDK();
    }

    public boolean getMotionDetectionEnabled() {
        return motion;
    }

    public void toggleMotionDetection() {
        motion = !motion;
    }

    /**
     * Updates every matching attribute of the Thing held in memory, then the device; the backend
     * sees the change only through saveThingState.
     */
    public void setMotionDetection(boolean isEnabled) {
        if (camera != null) {
            for (Attribute attribute : camera.getThingState().getAttributes()) {
                if (attribute.getId().equals("auto_enable_motion_detection")) {
                    attribute.setValue(isEnabled ? "true" : "false");
                }
            }
            helper.setMotionDetection(isEnabled);
        }
    }

    public int getDetectionSensitivity() {
        return motionSensitivity;
    }

    /**
     * Only stages the step index; setMotionDetectionSensitivity sends it.
     */
    public void changeMotionDetectionSensitivity(int percentage) {
        motionSensitivity = percentage;
    }

    /**
     * Converts the step index to a value, e.g. 3 to 75, and sends it with the staged motion flag.
     */
    public void setMotionDetectionSensitivity(int percentage) {
        helper.changeMotionDetectionSensitivity(getMotionDetectionEnabled(),
                getDetectionSensitivity(percentage));
    }

    public PublishSubject<Boolean> getMotionDetectionSensitivitySubject() {
        return helper.getMotionDetectionSensitivitySubject();
    }

    /**
     * Same lookup as motion detection, for the sound attribute, with the SDK value as fallback.
     */
    public boolean getLoudNoiseDetectionEnabledFromCamera() {
        if (camera != null) {
            for (Attribute attribute : camera.getThingState().getAttributes()) {
                if (attribute.getId().equals("auto_enable_sound_detection")) {
                    return attribute.getValue().equalsIgnoreCase("true");
                }
            }
        }
        return helper.getLoudNoiseDetectionEnabledFromSDK();
    }

    public boolean getLoudNoiseDetectionEnabled() {
        return sound;
    }

    public void toggleLoudNoiseDetection() {
        sound = !sound;
    }

    /**
     * Same as setMotionDetection for the sound attribute and the helper's loud-noise setting.
     */
    public void setLoudNoiseDetection(boolean isEnabled) {
        if (camera != null) {
            for (Attribute attribute : camera.getThingState().getAttributes()) {
                if (attribute.getId().equals("auto_enable_sound_detection")) {
                    attribute.setValue(isEnabled ? "true" : "false");
                }
            }
            helper.setLoudNoiseDetection(isEnabled);
        }
    }

    public int getLoudNoiseDetectionSensitivity() {
        return soundSensitivity;
    }

    public void changeLoudNoiseDetectionSensitivity(int percentage) {
        soundSensitivity = percentage;
    }

    /**
     * Converts the step index, e.g. 1 to 25, and sends it with the staged sound flag.
     */
    public void setLoudNoiseDetectionSensitivity(int percentage) {
        helper.changeLoudNoiseDetectionSensitivity(getLoudNoiseDetectionEnabled(),
                getDetectionSensitivity(percentage));
    }

    public PublishSubject<Boolean> getLoudNoiseDetectionSensitivitySubject() {
        return helper.getLoudNoiseDetectionSensitivitySubject();
    }

    /**
     * Smoke and CO detection go straight to the helper with no local staging.
     */
    public boolean getSmokeDetectionEnabled() {
        return helper.getSmokeDetectionEnabled();
    }

    public void enableSmokeDetection() {
        helper.enableSmokeDetection();
    }

    public void disableSmokeDetection() {
        helper.disableSmokeDetection();
    }

    public PublishSubject<Boolean> getSmokeDetectionSubject() {
        return helper.getSmokeDetectionSubject();
    }

    public boolean getCoDetectionEnabled() {
        return helper.getCoDetectionEnabled();
    }

    public void enableCoDetection() {
        helper.enableCoDetection();
    }

    public void disableCoDetection() {
        helper.disableCoDetection();
    }

    public PublishSubject<Boolean> getCoDetectionSubject() {
        return helper.getCoDetectionSubject();
    }

    /**
     * Turns a sensitivity value from the helper into a seek bar step: 1, 25, 50, 75 and 100 become
     * 0 to 4. Any other value, such as 40, falls to step 0.
     */
    private int getDetectionSensitivitySeekBarValue(int value) {
        int percentage = 0;
        if (value == DETECTION_SENSITIVITY.STEP_1.getValue()) {
            percentage = 0;
        } else if (value == DETECTION_SENSITIVITY.STEP_2.getValue()) {
            percentage = 1;
        } else if (value == DETECTION_SENSITIVITY.STEP_3.getValue()) {
            percentage = 2;
        } else if (value == DETECTION_SENSITIVITY.STEP_4.getValue()) {
            percentage = 3;
        } else if (value == DETECTION_SENSITIVITY.STEP_5.getValue()) {
            percentage = 4;
        }
        return percentage;
    }

    /**
     * Inverse of the seek bar mapping: steps 0 to 4 give 1, 25, 50, 75 or 100; an index outside
     * that range keeps the default of 1.
     */
    private int getDetectionSensitivity(int percentage) {
        int value = DETECTION_SENSITIVITY.STEP_1.getValue();
        switch (percentage) {
            case 0:
                value = DETECTION_SENSITIVITY.STEP_1.getValue();
                break;
            case 1:
                value = DETECTION_SENSITIVITY.STEP_2.getValue();
                break;
            case 2:
                value = DETECTION_SENSITIVITY.STEP_3.getValue();
                break;
            case 3:
                value = DETECTION_SENSITIVITY.STEP_4.getValue();
                break;
            case 4:
                value = DETECTION_SENSITIVITY.STEP_5.getValue();
                break;
        }
        return value;
    }

    /**
     * Removes the device through the helper, with the outcome on getRemoveDeviceSubject; the
     * backend record is removed separately by removeDeviceFromNeosBackend.
     */
    public void removeDevice() {
        helper.removeDevice();
    }

    public Observable<Response<ResponseBody>> removeDeviceFromNeosBackend(String homeId, String cameraId) {
        return apiClient.deleteThing(homeId, cameraId);
    }

    public PublishSubject<Boolean> getRemoveDeviceSubject() {
        return helper.getRemoveDeviceSubject();
    }

    public void rebootDevice() {
        helper.rebootDevice();
    }

    public PublishSubject<Boolean> getRebootDeviceSubject() {
        return helper.getRebootDeviceSubject();
    }

    /**
     * Needs the firmware-update constructor. isNewFirmwareVersionAvailable sees a latest version
     * only after setLatestFirmwareVersion is called.
     */
    public void getLatestFirmwareVersionInfo() {
        firmwareUpdateHelper.getFirmwareVersionInfo();
    }

    public void setLatestFirmwareVersion(String latestFirmwareVersion) {
        this.latestFirmwareVersion = latestFirmwareVersion;
    }

    /**
     * False while either version is unknown; otherwise true only when latest is strictly higher,
     * so equal versions count as up to date.
     */
    public boolean isNewFirmwareVersionAvailable() {
        boolean isNewVersion = false;
        if (latestFirmwareVersion != null && currentFirmwareVersion != null) {
            if (new Version(latestFirmwareVersion).isHigherThan(currentFirmwareVersion)) {
                isNewVersion = true;
            }
        }
        return isNewVersion;

    }

    /**
     * Expects both versions to be set; equal versions give the up-to-date string.
     */
    public String getLatestFirmwareVersionStatus() {
        String status;
        Version firmwareVersion = new Version(latestFirmwareVersion);
        if (firmwareVersion.isHigherThan(currentFirmwareVersion)) {
            status = context.getString(R.string.camera_settings_firmware_update_available);
        } else {
            status = context.getString(R.string.camera_settings_firmware_up_to_date);
        }
        return status;
    }

    public void resetTargetNightVisionState() {
        targetNightVisionState = TARGET_STATE_UNSET;
    }

    public void resetTargetImageQuality() {
        targetImageQuality = TARGET_STATE_UNSET;
    }

    /**
     * Connects to the camera before starting the update, in that order.
     */
    public void startFirmwareUpdate() {
        firmwareUpdateHelper.connectCamera();
        firmwareUpdateHelper.startUpdate();
    }

    public void stopFirmwareUpdateHandler() {
        firmwareUpdateHelper.stopFirmwareUpdateHandlers();
    }

    /**
     * Sensitivity values the helper uses, in seek bar order, so each constant's ordinal equals its
     * step index.
     */
    public enum DETECTION_SENSITIVITY {
        STEP_1(1),
        STEP_2(25),
        STEP_3(50),
        STEP_4(75),
        STEP_5(100);

        private final int mValue;

        DETECTION_SENSITIVITY(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
    }
}
