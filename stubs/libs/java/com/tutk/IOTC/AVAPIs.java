// Stand-in for the TUTK AV library (native library, not published). The module starts and ends
// as usual, but with no device reachable (see IOTCAPIs) there is never a valid session or
// channel: every channel call reports AV_ER_INVALID_SID.
package com.tutk.IOTC;

public class AVAPIs {
    private static final int AV_ER_NoERROR = 0;
    private static final int AV_ER_INVALID_SID = -20010;

    public static int avGetAVApiVer() {
        return 0;
    }

    /**
     * Returns the number of channels the module allows.
     */
    public static int avInitialize(int maxChannelNum) {
        return maxChannelNum;
    }

    public static int avDeInitialize() {
        return AV_ER_NoERROR;
    }

    public static int avClientStart2(int sid, String account, String password, int timeoutSec,
                                     int[] servType, int channel, int[] resend) {
        return AV_ER_INVALID_SID;
    }

    public static void avClientStop(int avIndex) {
    }

    public static void avClientExit(int sid, int channel) {
    }

    public static int avClientCleanLocalVideoBuf(int avIndex) {
        return AV_ER_INVALID_SID;
    }

    public static int avServStart2(int sid, String account, String password, int timeoutSec,
                                   int servType, int channel) {
        return AV_ER_INVALID_SID;
    }

    public static void avServExit(int sid, int channel) {
    }

    public static void avServStop(int avIndex) {
    }

    public static int avSendIOCtrl(int avIndex, int ioCtrlType, byte[] data, int dataSize) {
        return AV_ER_INVALID_SID;
    }

    public static int avRecvIOCtrl(int avIndex, int[] ioCtrlType, byte[] buf, int bufSize, int timeoutMs) {
        return AV_ER_INVALID_SID;
    }

    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] outBufSize,
                                       int[] outFrameSize, byte[] frameInfo, int frameInfoSize,
                                       int[] outFrameInfoSize, int[] frameIndex) {
        return AV_ER_INVALID_SID;
    }

    public static int avSendAudioData(int avIndex, byte[] data, int dataSize, byte[] frameInfo, int frameInfoSize) {
        return AV_ER_INVALID_SID;
    }

    public static int avCheckAudioBuf(int avIndex) {
        return AV_ER_INVALID_SID;
    }

    public static int avRecvAudioData(int avIndex, byte[] buf, int bufSize, byte[] frameInfo,
                                      int frameInfoSize, int[] frameIndex) {
        return AV_ER_INVALID_SID;
    }
}
