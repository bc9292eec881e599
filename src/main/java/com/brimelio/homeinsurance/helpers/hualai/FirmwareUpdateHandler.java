/*
 * Routes replies from the camera cloud API to a FirmwareUpdateHandlerCallback, choosing by
 * message.what. Code 9000 asks the callback to request device info. Code 21025 hands over a
 * Bundle. Code 21051 hands over a CameraInfo, but only when arg1 is 1. Any other code is ignored.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import android.os.Bundle;
import android.os.Message;

import com.DravoMex.CloudAPI.ControlHandler;
import com.DravoMex.Obj.CameraInfo;

import java.lang.ref.WeakReference;

public class FirmwareUpdateHandler extends ControlHandler {

    public static final String TAG = FirmwareUpdateHandler.class.getSimpleName();

    /**
     * Held weakly so that queued messages do not keep the callback alive; each case re-reads get()
     * and drops the message once the callback is gone.
     */
    private WeakReference<FirmwareUpdateHandlerCallback> installHandlerCallbackWeakReference;

    /**
     * Package-private, so only classes in this package can create the handler.
     */
    FirmwareUpdateHandler(FirmwareUpdateHandlerCallback installHandlerCallback) {
        this.installHandlerCallbackWeakReference = new WeakReference<>(installHandlerCallback);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 9000:
                if (installHandlerCallbackWeakReference.get() != null) {
                    installHandlerCallbackWeakReference.get().onCheckDeviceInfoRequested();
                }
                break;
            case 21025:
                if (installHandlerCallbackWeakReference.get() != null) {
                    installHandlerCallbackWeakReference.get().onLatestFirmwareVersionReceived((Bundle) message.obj);
                }
                break;
            case 21051:
                // A 21051 reply with arg1 other than 1 is dropped without notifying the callback.
                if (message.arg1 == 1) {
                    if (installHandlerCallbackWeakReference.get() != null) {
                        installHandlerCallbackWeakReference.get().onUpdateStatusReceived((CameraInfo) message.obj);
                    }
                }
                break;
        }
    }
}
