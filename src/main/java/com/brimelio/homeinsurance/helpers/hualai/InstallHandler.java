/*
 * Routes the SDK's install-time control messages to an InstallHandlerCallback, choosing the
 * callback by message.what; codes not listed fall to default and are dropped. Binding token,
 * binding result and device list messages are passed on whole so the callback can read their
 * payload, while the other codes only signal that the event happened.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import android.os.Message;

import com.DravoMex.CloudAPI.ControlHandler;

import java.lang.ref.WeakReference;

public class InstallHandler extends ControlHandler {
    public static final String TAG = "InstallHandler";

    /**
     * The reference is weak, so this handler does not keep the callback alive. Once the callback
     * is collected, every case finds null and drops the message.
     */
    private WeakReference<InstallHandlerCallback> installHandlerCallbackWeakReference;

    public InstallHandler(InstallHandlerCallback installHandlerCallback) {
        installHandlerCallbackWeakReference = new WeakReference<>(installHandlerCallback);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 10010: // connection setup
                if (installHandlerCallbackWeakReference.get() != null) {
                    installHandlerCallbackWeakReference.get().onConnectionProgressRequested();
                }
                break;

            // SettingsHandler routes this same 21012 code to its own removal callback.
            case 21012: // device deleted
                if (installHandlerCallbackWeakReference.get() != null) {
                    installHandlerCallbackWeakReference.get().onDeviceDeleted();
                }
                break;

            case 21010: // binding token received
                if (installHandlerCallbackWeakReference.get() != null) {
                    installHandlerCallbackWeakReference.get().onBindingTokenReceived(message);
                }
                break;

            case 23333: // binding token timeout check
                if (installHandlerCallbackWeakReference.get() != null) {
                    installHandlerCallbackWeakReference.get().onBindingTokenTimeoutCheck();
                }
                break;

            case 21011: // binding result
                if (installHandlerCallbackWeakReference.get() != null) {
                    installHandlerCallbackWeakReference.get().onBindingResultReceived(message);
                }
                break;
            case 21013: // device list
                if (installHandlerCallbackWeakReference.get() != null) {
                    installHandlerCallbackWeakReference.get().onDeviceListReceived(message);
                }
                break;

            default:
                break;
        }
    }
}
