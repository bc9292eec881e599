/*
 * Routes messages delivered to this ControlHandler subclass to a SmartCamArmDisarmHandlerCallback,
 * picking the callback method by msg.what. The callback is held through a WeakReference, so a
 * collected listener just stops receiving events. Each case checks get() before calling, and codes
 * without a case are ignored.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import android.os.Message;

import com.DravoMex.CloudAPI.ControlHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class SmartCamArmDisarmHandler extends ControlHandler {
    public final String TAG = SmartCamArmDisarmHandler.class.getSimpleName();

    /**
     * Weak so that the handler does not keep the listener alive; every dispatch re-reads get() and
     * skips the call when it returns null.
     */
    private WeakReference<SmartCamArmDisarmHandlerCallback> smartCamArmDisarmHandlerCallback;


    public SmartCamArmDisarmHandler(SmartCamArmDisarmHandlerCallback smartCamArmDisarmHandlerCallback) {
        this.smartCamArmDisarmHandlerCallback = new WeakReference<>(smartCamArmDisarmHandlerCallback);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 21002:
                if (smartCamArmDisarmHandlerCallback.get() != null) {
                    smartCamArmDisarmHandlerCallback.get().onCameraConnectionSuccess();
                }
                break;

            case 21013:
                if (smartCamArmDisarmHandlerCallback.get() != null) {
                    // msg.obj is cast to a raw ArrayList with no element type check; a null obj is
                    // passed on as null.
                    smartCamArmDisarmHandlerCallback.get().onArmDisarmDeviceListObtained((ArrayList) msg.obj);
                }
                break;
            case 10054:
                if (smartCamArmDisarmHandlerCallback.get() != null) {
                    smartCamArmDisarmHandlerCallback.get().onMotionDetectionToggleResult();
                }
                break;
            case 10056:
                if (smartCamArmDisarmHandlerCallback.get() != null) {
                    smartCamArmDisarmHandlerCallback.get().onLoudNoiseDetectionToggleResult();
                }
                break;
        }
    }

}
