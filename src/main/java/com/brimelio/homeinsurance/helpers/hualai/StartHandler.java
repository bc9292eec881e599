/*
 * Turns message code 21013 into a device-list callback: arg1 equal to 1 delivers msg.obj as the
 * list, any other arg1 reports an error, and other codes or a collected callback produce nothing.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import android.os.Message;

import com.DravoMex.CloudAPI.ControlHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class StartHandler extends ControlHandler {

    private WeakReference<StartHandlerCallback> callbackWeakReference;

    /**
     * Package-private, so only classes in this package can create it; the callback is held weakly.
     */
    StartHandler(StartHandlerCallback callback) {
        this.callbackWeakReference = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 21013) {
            if (callbackWeakReference.get() != null) {
                if (msg.arg1 == 1) {
                    callbackWeakReference.get().onDeviceListObtained((ArrayList) msg.obj);
                } else {
                    callbackWeakReference.get().onDeviceListError();
                }
            }
        }
    }

}
