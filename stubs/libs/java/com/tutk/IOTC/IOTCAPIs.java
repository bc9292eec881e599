// Stand-in for the TUTK IOTC P2P library (native library, not published). A session is a TCP
// connection to the camera stand-in on this machine (standin.camera.CameraStandIn, port + 4 of the
// standins setting, -Dstandins=127.0.0.1:<port>), which answers for the device whose UID is asked
// for; AVAPIs carries the AV channels over it (see Link for the framing). Without the setting no
// device can be reached: every connection attempt reports the device as offline.
package com.tutk.IOTC;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public class IOTCAPIs {
    private static final int IOTC_ER_NoERROR = 0;
    private static final int IOTC_ER_NOT_INITIALIZED = -12;
    private static final int IOTC_ER_INVALID_SID = -14;
    private static final int IOTC_ER_DEVICE_OFFLINE = -90;

    private static final int MAX_SESSION = 10;

    private static boolean initialized = false;
    private static int nextSessionID = 0;
    private static int connectTimeoutMs = 10000;

    static final Link[] sessions = new Link[MAX_SESSION];

    public static void IOTC_Setup_LANConnection_Timeout(int timeoutMs) {
        connectTimeoutMs = timeoutMs;
    }

    public static void IOTC_Setup_P2PConnection_Timeout(int timeoutMs) {
    }

    public static synchronized int IOTC_Initialize2(int udpPort) {
        initialized = true;
        return IOTC_ER_NoERROR;
    }

    public static synchronized int IOTC_DeInitialize() {
        for (int sid = 0; sid < MAX_SESSION; sid++) {
            IOTC_Session_Close(sid);
        }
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

    /**
     * Connects session sid to the device uid: 0, or the error the camera stand-in gives
     * (offline, unknown UID).
     */
    public static int IOTC_Connect_ByUID_Parallel(String uid, int sid) {
        if (!initialized) {
            return IOTC_ER_NOT_INITIALIZED;
        }
        if (sid < 0 || sid >= MAX_SESSION) {
            return IOTC_ER_INVALID_SID;
        }
        String standIns = System.getProperty("standins");
        if (standIns == null) {
            return IOTC_ER_DEVICE_OFFLINE;
        }
        String[] hostPort = standIns.split(":");
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1]) + 4), connectTimeoutMs);
            Link link = new Link(socket);
            link.send(Link.CONNECT, uid.getBytes(StandardCharsets.UTF_8));
            int result = link.awaitInt(Link.CONNECT, connectTimeoutMs);
            if (result < 0) {
                link.close();
                return result;
            }
            synchronized (sessions) {
                IOTC_Session_Close(sid);
                sessions[sid] = link;
            }
            return IOTC_ER_NoERROR;
        } catch (IOException e) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return IOTC_ER_DEVICE_OFFLINE;
        }
    }

    /**
     * Sessions on this machine are LAN sessions (mode 2).
     */
    public static int IOTC_Session_Check(int sid, St_SInfo info) {
        if (session(sid) == null) {
            return IOTC_ER_INVALID_SID;
        }
        info.Mode = 2;
        return IOTC_ER_NoERROR;
    }

    public static void IOTC_Session_Close(int sid) {
        Link link;
        synchronized (sessions) {
            if (sid < 0 || sid >= MAX_SESSION) {
                return;
            }
            link = sessions[sid];
            sessions[sid] = null;
        }
        if (link != null) {
            link.close();
        }
    }

    public static void IOTC_Connect_Stop() {
    }

    static Link session(int sid) {
        synchronized (sessions) {
            return sid < 0 || sid >= MAX_SESSION ? null : sessions[sid];
        }
    }
}
