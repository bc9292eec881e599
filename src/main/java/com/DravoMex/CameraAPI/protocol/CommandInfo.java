package com.DravoMex.CameraAPI.protocol;

import android.os.Message;

/**
 * One command frame on its way to a camera, with what is needed to route it (p2p id, AV index)
 * and to wait for its answer (response code, timeout count).
 */
public class CommandInfo {

    /**
     * IO control type under which every protocol frame travels on the AV channel.
     */
    private static final int IOCTRL_TYPE_PROTOCOL = 0x00FF;

    /**
     * Seconds a queued command waits for its answer; ConnectControl's check timer adds one to the
     * count per second.
     */
    private static final int DEFAULT_TIMEOUT = 10;

    private int code;
    private byte[] data;
    private String p2pID;
    private String deviceMac;
    private int avIndex = -1;
    private int count = 0;

    public CommandInfo(int code, byte[] data, String p2pID, String deviceMac) {
        this.code = code;
        this.data = data;
        this.p2pID = p2pID;
        this.deviceMac = deviceMac;
    }

    public int getCode() {
        return code;
    }

    public byte[] getData() {
        return data;
    }

    public String getP2pID() {
        return p2pID;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public int getAvIndex() {
        return avIndex;
    }

    public void setAvIndex(int avIndex) {
        this.avIndex = avIndex;
    }

    public int getnIOCtrlType() {
        return IOCTRL_TYPE_PROTOCOL;
    }

    /**
     * The camera answers a command with the next code: 10000 with 10001, 140 with 141.
     */
    public int getResponseCode() {
        return code + 1;
    }

    /**
     * Connection requests and pan/tilt moves go ahead of everything queued before them: a new
     * connection makes older commands moot, and only the latest move matters.
     */
    public boolean isEmergency() {
        switch (code) {
            case 10000:
            case 10002:
            case 11000:
            case 11002:
                return true;
            default:
                return false;
        }
    }

    public int getTimeout() {
        return DEFAULT_TIMEOUT;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The failure message a missing answer stands for, in the form CommandTreatment uses for the
     * same step: 102 for the P2P connect steps, 31007 for the local (TCP) ones, arg1 1 for the
     * request and 3 for the authentication, arg2 -3 for the timeout. Other commands have none.
     */
    public Message getTimeoutMessage() {
        Message msg = new Message();
        switch (code) {
            case 10000:
                msg.what = 102;
                msg.arg1 = 1;
                break;
            case 10002:
                msg.what = 102;
                msg.arg1 = 3;
                break;
            case 140:
                msg.what = 31007;
                msg.arg1 = 1;
                break;
            case 142:
                msg.what = 31007;
                msg.arg1 = 3;
                break;
            default:
                return null;
        }
        msg.arg2 = -3;
        return msg;
    }
}
