/*
 * Routes the SDK's camera settings replies to a SettingsHandlerCallback, picking the callback by
 * msg.what. Each callback receives no arguments, so it learns only that a reply for that setting
 * arrived, not its content or outcome. The callback is held through a WeakReference, and every
 * case drops the message once the callback has been collected; codes not listed are ignored.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import android.os.Message;

import com.DravoMex.CloudAPI.ControlHandler;

import java.lang.ref.WeakReference;

public class SettingsHandler extends ControlHandler {
    public final String TAG = HualaiStreamHelper.class.getSimpleName();

    /**
     * The reference is weak, so a pending message cannot keep the callback, or anything it
     * references, from being collected.
     */
    private WeakReference<SettingsHandlerCallback> settingsHandlerCallbackWeakReference;

    public SettingsHandler(SettingsHandlerCallback settingsHandlerCallback) {
        settingsHandlerCallbackWeakReference = new WeakReference<>(settingsHandlerCallback);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // A reboot notice is dispatched the same way as the settings results, with no payload.
            case 10075: // device reboot
                if (settingsHandlerCallbackWeakReference.get() != null) {
                    settingsHandlerCallbackWeakReference.get().onDeviceReboot();
                }
                break;
            // InstallHandler treats this same code as device deleted; here it goes to
            // onDeviceRemoved.
            case 21012: // device deleted
                if (settingsHandlerCallbackWeakReference.get() != null) {
                    settingsHandlerCallbackWeakReference.get().onDeviceRemoved();
                }
                break;
            case 10003: // status light
                if (settingsHandlerCallbackWeakReference.get() != null) {
                    settingsHandlerCallbackWeakReference.get().onStatusLightToggleResult();
                }
                break;
            case 10005: // night vision
                if (settingsHandlerCallbackWeakReference.get() != null) {
                    settingsHandlerCallbackWeakReference.get().onNightVisionStateChangeResult();
                }
                break;
            case 10007: // video quality
                if (settingsHandlerCallbackWeakReference.get() != null) {
                    settingsHandlerCallbackWeakReference.get().onVideoParamChangeResult();
                }
                break;
            case 10011: // date stamp
                if (settingsHandlerCallbackWeakReference.get() != null) {
                    settingsHandlerCallbackWeakReference.get().onTimestampWatermarkToggleResult();
                }
                break;
            case 10037: // motion alarm
                if (settingsHandlerCallbackWeakReference.get() != null) {
                    settingsHandlerCallbackWeakReference.get().onMotionDetectionToggleResult();
                }
                break;
            case 10044: // sound alarm
                if (settingsHandlerCallbackWeakReference.get() != null) {
                    settingsHandlerCallbackWeakReference.get().onLoudNoiseDetectionToggleResult();
                }
                break;
            case 10046: // smoke alarm
                if (settingsHandlerCallbackWeakReference.get() != null) {
                    settingsHandlerCallbackWeakReference.get().onSmokeDetectionToggleResult();
                }
                break;
            case 10048: // CO alarm
                if (settingsHandlerCallbackWeakReference.get() != null) {
                    settingsHandlerCallbackWeakReference.get().onCoDetectionToggleResult();
                }
                break;
            // Sensitivity changes have their own codes, separate from the on/off toggles at 10037
            // and 10044, so the callback can tell which kind of change finished.
            case 10054: // motion sensitivity
                if (settingsHandlerCallbackWeakReference.get() != null) {
                    settingsHandlerCallbackWeakReference.get().onMotionDetectionSensitivityChangeResult();
                }
                break;
            case 10056: // sound sensitivity
                if (settingsHandlerCallbackWeakReference.get() != null) {
                    settingsHandlerCallbackWeakReference.get().onLoudNoiseDetectionSensitivityChangeResult();
                }
                break;
            // Both label codes share one callback, so the receiver cannot tell which of the two
            // replied.
            case 10062: // event label
            case 10063: // event label (ffmpeg)
                if (settingsHandlerCallbackWeakReference.get() != null) {
                    settingsHandlerCallbackWeakReference.get().onMotionTaggingToggleResult();
                }
                break;

            // Any other code is dropped here, including those that only InstallHandler handles.
            default:
                break;
        }
    }
}
