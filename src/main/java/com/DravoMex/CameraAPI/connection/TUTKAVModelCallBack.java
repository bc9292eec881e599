package com.DravoMex.CameraAPI.connection;

import android.os.Message;

/**
 * Receives what a TUTK AV client reports: connection results, control data, frames and errors.
 * The calls come from the client's own threads.
 */
public interface TUTKAVModelCallBack {

    /**
     * A message: 921/922 connection created or failed, 925 received data, 927 session mode, 9 a
     * command that could not be sent.
     */
    void returnMsg(Message msg);

    /**
     * A bare code for the device mac, such as a negative receive error or 929/930 for the speak
     * channel.
     */
    void returnMsgWhat(int what, String value);

    /**
     * A video frame message with its timestamp in seconds and its flags (1 for an I-frame).
     */
    void returnMsg(Message msg, int wParam, int lParam);
}
