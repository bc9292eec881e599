/*
 * Receives messages on this ControlHandler subclass and forwards each msg.what that has a case to
 * a StreamHandlerCallback, held weakly along with a Context. Every incoming code is stored first,
 * so getMessage reports the last one seen whether or not it was handled. Codes without a case are
 * passed with the Context to the inherited handleControlMsg, but only while the Context is still
 * reachable.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.DravoMex.CameraAPI.connection.FrameHeadInfo;
import com.DravoMex.CloudAPI.ControlHandler;

import java.lang.ref.WeakReference;

public class StreamHandler extends ControlHandler {

    public final String TAG = StreamHandler.class.getSimpleName();
    private WeakReference<Context> contextkWeakReference;
    private WeakReference<StreamHandlerCallback> streamHandlerCallbackWeakReference;

    /**
     * Last msg.what received; it is written at the start of each handleMessage call, before
     * dispatch, and stays 0 until the first message.
     */
    private int message;

    public StreamHandler(Context context, StreamHandlerCallback streamHandlerCallback) {
        contextkWeakReference = new WeakReference<>(context);
        streamHandlerCallbackWeakReference = new WeakReference<>(streamHandlerCallback);
    }

    public int getMessage() {
        return message;
    }

    public void setMessage(int message) {
        this.message = message;
    }

    @Override
    public void handleMessage(Message msg) {

        // Recorded before the switch so that codes dropped for lack of a callback or context still
        // update getMessage.
        setMessage(msg.what);

        switch (msg.what) {
            case 25007:
                if (streamHandlerCallbackWeakReference.get() != null) {
                    streamHandlerCallbackWeakReference.get().onConnectionFailed();
                }
                break;

            case 10052:
                if (streamHandlerCallbackWeakReference.get() != null) {
                    streamHandlerCallbackWeakReference.get().onTimeZoneUpdated();
                }
                break;
            case 10030:
                if (streamHandlerCallbackWeakReference.get() != null) {
                    streamHandlerCallbackWeakReference.get().onCameraParametersReset();
                }
                break;
            // Delivered only when msg.obj is a Bitmap; a null or other payload is dropped without
            // a callback.
            case 25006:
                if (streamHandlerCallbackWeakReference.get() != null
                        && msg.obj != null && msg.obj instanceof Bitmap) {
                    streamHandlerCallbackWeakReference.get().onBitmapReceived((Bitmap) msg.obj);
                }
                break;
            case 130:
                if (streamHandlerCallbackWeakReference.get() != null) {
                    streamHandlerCallbackWeakReference.get().onGetAudioEncodeInfoSuccess((FrameHeadInfo) msg.obj);
                }
                break;

            case 113:
                if (streamHandlerCallbackWeakReference.get() != null) {
                    streamHandlerCallbackWeakReference.get().onOpenAudioFailed();
                }
                break;

            // The message's arg1 is passed on unchanged as the failure value.
            case 126:
                if (streamHandlerCallbackWeakReference.get() != null) {
                    streamHandlerCallbackWeakReference.get().onOpenSpeakFailed(msg.arg1);
                }
                break;

            case 112:
                if (streamHandlerCallbackWeakReference.get() != null) {
                    streamHandlerCallbackWeakReference.get().onCloseAudioFailed();
                }
                break;

            case 128:
                if (streamHandlerCallbackWeakReference.get() != null) {
                    streamHandlerCallbackWeakReference.get().onCloseSpeakFailed();
                }
                break;
            // Codes 922 and 25007 both end in onConnectionFailed, so the listener cannot tell them
            // apart.
            case 922:
                if (streamHandlerCallbackWeakReference.get() != null) {
                    streamHandlerCallbackWeakReference.get().onConnectionFailed();
                }
                break;
            // With no live Context, unmatched codes are discarded instead of being handed to the
            // base class.
            default:
                if (contextkWeakReference.get() != null) {
                    super.handleControlMsg(contextkWeakReference.get(), msg.what);
                }
                break;
        }

    }


}
