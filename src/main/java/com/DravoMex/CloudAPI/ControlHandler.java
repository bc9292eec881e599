package com.DravoMex.CloudAPI;

import android.content.Context;
import android.os.Handler;

import com.DravoMex.utils.Log;

/**
 * Handler that receives the SDK's results: subclasses switch on the message codes they care
 * about. Codes that need no answer of their own, such as the cloud's session and account errors
 * (20002, 21071), come to handleControlMsg.
 */
public class ControlHandler extends Handler {
    private static final String TAG = "ControlHandler";

    /**
     * Handles a code that no subclass answered. The base handling records it.
     */
    public void handleControlMsg(Context context, int what) {
        Log.w(TAG, "handleControlMsg what=" + what);
    }
}
