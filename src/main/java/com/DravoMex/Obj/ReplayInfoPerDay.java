package com.DravoMex.Obj;

import com.DravoMex.utils.ByteOperator;

/**
 * Which minutes of a 12-hour replay window have a recording on the camera's SD card.
 */
public class ReplayInfoPerDay {
    private static final int MINUTES = 12 * 60;

    private int startTimeInSec;
    /**
     * One entry per minute of the window; 0 means nothing was recorded in that minute.
     */
    private final byte[] minuteRecords = new byte[MINUTES];

    /**
     * Reads the answer to a minute query (10232): bytes 0-3 the window start in seconds, then one
     * byte per minute, nonzero where recorded.
     */
    public ReplayInfoPerDay(byte[] data) {
        if (data == null || data.length < 4) {
            return;
        }
        startTimeInSec = ByteOperator.byteArray4int(data, 0);
        System.arraycopy(data, 4, minuteRecords, 0, Math.min(MINUTES, data.length - 4));
    }

    /**
     * Reads the answer to a playback query (10350, reported as 10066): bytes 0-1 the page index
     * and count of the request, 2-5 the window start in seconds, 6-7 the number of minutes, 8-10
     * unused, then one bit per minute from byte 11, lowest bit first.
     */
    public ReplayInfoPerDay(byte[] data, int type) {
        if (data == null || data.length < 11) {
            return;
        }
        startTimeInSec = ByteOperator.byteArray4int(data, 2);
        int minutes = Math.min(Math.min(MINUTES, ByteOperator.byteArray2int(data, 6)), (data.length - 11) * 8);
        for (int i = 0; i < minutes; i++) {
            minuteRecords[i] = (byte) ((data[11 + i / 8] >> (i % 8)) & 1);
        }
    }
}
