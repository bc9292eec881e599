// Stand-in for the TUTK IOTC P2P library (native library, not published). The library itself
// starts and ends as usual, but no device can be reached through it: every connection attempt
// reports the device as offline, and every session call reports an invalid session.
package com.tutk.IOTC;

public class IOTCAPIs {
    private static final int IOTC_ER_NoERROR = 0;
    private static final int IOTC_ER_NOT_INITIALIZED = -12;
    private static final int IOTC_ER_INVALID_SID = -14;
    private static final int IOTC_ER_DEVICE_OFFLINE = -90;

    private static final int MAX_SESSION = 10;

    private static boolean initialized = false;
    private static int nextSessionID = 0;

    public static void IOTC_Setup_LANConnection_Timeout(int timeoutMs) {
    }

    public static void IOTC_Setup_P2PConnection_Timeout(int timeoutMs) {
    }

    public static synchronized int IOTC_Initialize2(int udpPort) {
        initialized = true;
        return IOTC_ER_NoERROR;
    }

    public static synchronized int IOTC_DeInitialize() {
        initialized = false;
        return IOTC_ER_NoERROR;
    }

    /**
     * A free session id, 0..9 in turn, or IOTC_ER_NOT_INITIALIZED.
     */
    public static synchronized int IOTC_Get_SessionID() {
        if (!initialized) {
            return IOTC_ER_NOT_INITIALIZED;
        }
        int sid = nextSessionID;
        nextSessionID = (nextSessionID + 1) % MAX_SESSION;
        return sid;
    }

    public static int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        if (!initialized) {
            return IOTC_ER_NOT_INITIALIZED;
        }
        return IOTC_ER_DEVICE_OFFLINE;
    }

    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        return IOTC_ER_INVALID_SID;
    }

    public static void IOTC_Session_Close(int sid) {
    }

    public static void IOTC_Connect_Stop() {
    }
}
