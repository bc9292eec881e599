/*
 * Keeps a per-camera copy of the motion and sound alarm settings in preferences through
 * PrefsHelper, keyed by setting name plus camera MAC. saveCameraAlarmState copies the live values
 * from ConnectControl into storage and then blanks the alarm fields on the CameraInfo.
 * loadCameraAlarmState writes the stored values back onto a CameraInfo, so together the pair lets
 * alarms be switched off and later restored. HualaiSettingsHelper also calls the single-setting
 * setters and the sensitivity getters directly.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import android.app.Application;

import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.DravoMex.Obj.CameraInfo;
import com.brimelio.homeinsurance.helpers.PrefsHelper;

public class HualaiSettingsCacheHelper {

    /**
     * Base key names. getKeyForCamera appends an underscore and the MAC, so each camera gets its
     * own four entries.
     */
    private final String SMART_CAM_MOTION_ALARM_ENABLE_KEY = "smart_cam_motion_alarm_enable_key";
    private final String SMART_CAM_MOTION_ALARM_SENSITIVITY_KEY = "smart_cam_motion_alarm_sensitivity_key";
    private final String SMART_CAM_SOUND_ALARM_ENABLE_KEY = "smart_cam_sound_alarm_enable_key";
    private final String SMART_CAM_SOUND_ALARM_SENSITIVITY_KEY = "smart_cam_sound_alarm_sensitivity_key";

    /**
     * Fallbacks that loadCameraAlarmState uses for a camera with nothing stored: alarms on,
     * sensitivity 50.
     */
    private final boolean INITIAL_CAMERA_ARM_STATE = true;
    private final int INITIAL_CAMERA_SENSITIVITY_STATE = 50;
    /**
     * Values written onto the CameraInfo after a save: alarms off, sensitivity 0.
     */
    private final boolean OFF_CAMERA_ARM_STATE = false;
    private final int OFF_CAMERA_SENSITIVITY_STATE = 0;

    /**
     * Shared by every read and write in this class; built once from the Application in the
     * constructor.
     */
    PrefsHelper prefsHelper;

    public HualaiSettingsCacheHelper(Application application) {
        prefsHelper = new PrefsHelper(application);
    }

    /**
     * Stores the camera's current alarm settings, then switches the alarms off on the camera info.
     */
    public void saveCameraAlarmState(CameraInfo selectedCamera, ConnectControl connectControl) {
        // These values come from the live ConnectControl, not from selectedCamera. Calling save a
        // second time therefore stores the ConnectControl values again, not the zeros written onto
        // the CameraInfo below.
        boolean isMotionAlarmOn = connectControl.getMotionAlarmEnable();
        int motionSensitivity = connectControl.getMotionSensitivity();
        boolean isSoundAlarmOn = connectControl.isSoundAlarmEnable();
        int soundSensitivity = connectControl.getSoundSensitivity();

        setMotionAlarmEnable(selectedCamera.getMac(), isMotionAlarmOn);
        setMotionAlarmSensitivity(selectedCamera.getMac(), motionSensitivity);
        setSoundAlarmEnable(selectedCamera.getMac(), isSoundAlarmOn);
        setSoundAlarmSensitivity(selectedCamera.getMac(), soundSensitivity);

        // Only the CameraInfo object is changed here; nothing in this method sends the off state
        // to the camera through ConnectControl.
        selectedCamera.setMotionAlarmEnable(OFF_CAMERA_ARM_STATE);
        selectedCamera.setSoundAlarmEnable(OFF_CAMERA_ARM_STATE);
        selectedCamera.setMotionSensitivity(OFF_CAMERA_SENSITIVITY_STATE);
        selectedCamera.setSoundSensitivity(OFF_CAMERA_SENSITIVITY_STATE);
    }


    /**
     * Applies the stored alarm settings to the camera info; the initial state is used where nothing was stored.
     */
    public void loadCameraAlarmState(CameraInfo selectedCamera) {

        // Each read falls back to the initial constants. Loading a camera that was never saved
        // therefore gives true and 50 for both alarms, not the off values.
        boolean isMotionEnabled = prefsHelper.getBoolean(getKeyForCamera(SMART_CAM_MOTION_ALARM_ENABLE_KEY, selectedCamera.getMac()), INITIAL_CAMERA_ARM_STATE);
        int motionSensitivity = prefsHelper.getInt(getKeyForCamera(SMART_CAM_MOTION_ALARM_SENSITIVITY_KEY, selectedCamera.getMac()), INITIAL_CAMERA_SENSITIVITY_STATE);
        boolean isSoundEnabled = prefsHelper.getBoolean(getKeyForCamera(SMART_CAM_SOUND_ALARM_ENABLE_KEY, selectedCamera.getMac()), INITIAL_CAMERA_ARM_STATE);
        int soundSensitivity = prefsHelper.getInt(getKeyForCamera(SMART_CAM_SOUND_ALARM_SENSITIVITY_KEY, selectedCamera.getMac()), INITIAL_CAMERA_SENSITIVITY_STATE);

        selectedCamera.setMotionAlarmEnable(isMotionEnabled);
        selectedCamera.setMotionSensitivity(motionSensitivity);
        selectedCamera.setSoundAlarmEnable(isSoundEnabled);
        selectedCamera.setSoundSensitivity(soundSensitivity);
    }

    public void setMotionAlarmEnable(String mac, boolean motionAlarmEnable) {
        prefsHelper.setBoolean(getKeyForCamera(SMART_CAM_MOTION_ALARM_ENABLE_KEY, mac), motionAlarmEnable);
    }

    public void setMotionAlarmSensitivity(String mac, int motionAlarmSensitivity) {
        prefsHelper.setInt(getKeyForCamera(SMART_CAM_MOTION_ALARM_SENSITIVITY_KEY, mac), motionAlarmSensitivity);
    }

    public void setSoundAlarmEnable(String mac, boolean soundAlarmEnable) {
        prefsHelper.setBoolean(getKeyForCamera(SMART_CAM_SOUND_ALARM_ENABLE_KEY, mac), soundAlarmEnable);
    }

    public void setSoundAlarmSensitivity(String mac, int soundAlarmSensitivity) {
        prefsHelper.setInt(getKeyForCamera(SMART_CAM_SOUND_ALARM_SENSITIVITY_KEY, mac), soundAlarmSensitivity);
    }

    /**
     * Returns -1 when nothing is stored under this camera's key. HualaiSettingsHelper treats any
     * negative result as "not cached" and asks the SDK instead. For example, a MAC that has never
     * been saved yields -1.
     */
    public int getSoundAlarmSensitivity(String mac) {
        return prefsHelper.getInt(getKeyForCamera(SMART_CAM_SOUND_ALARM_SENSITIVITY_KEY, mac), -1);
    }

    /**
     * Same -1 convention as the sound getter, which is why the caller tests for a value below
     * zero.
     */
    public int getMotionAlarmSensitivity(String mac) {
        return prefsHelper.getInt(getKeyForCamera(SMART_CAM_MOTION_ALARM_SENSITIVITY_KEY, mac), -1);
    }

    /**
     * Example: key smart_cam_sound_alarm_enable_key with mac AB12 gives
     * smart_cam_sound_alarm_enable_key_AB12. A null mac is appended as the text null.
     */
    private String getKeyForCamera(String key, String mac) {
        return new StringBuilder(key).append("_").append(mac).toString();
    }
}
