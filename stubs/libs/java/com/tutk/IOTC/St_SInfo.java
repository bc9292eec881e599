// Stand-in for the TUTK IOTC P2P library's session information record (native library, not
// published). Only the field the app reads.
package com.tutk.IOTC;

public class St_SInfo {
    /**
     * How the session is connected: 0 P2P, 1 relay, 2 LAN.
     */
    public byte Mode;
}
