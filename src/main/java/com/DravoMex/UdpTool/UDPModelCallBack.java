package com.DravoMex.UdpTool;

import android.os.Message;

/**
 * Receives the datagrams of a UDP port opened with UdpTool.create, on the receive thread.
 */
public interface UDPModelCallBack {

    /**
     * msg.what is 116, arg1 the udpID and obj a map with "ip" (sender) and "data" (the receive
     * buffer). moduleID names the module that sent it, or is null.
     */
    void returnMsg(String moduleID, Message msg);
}
