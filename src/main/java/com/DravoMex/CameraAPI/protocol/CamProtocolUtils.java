package com.DravoMex.CameraAPI.protocol;

import com.DravoMex.utils.ByteOperator;
import com.DravoMex.utils.Log;

/**
 * Packs and unpacks camera protocol frames. Numbers are little-endian (ByteOperator).
 * <p>
 * P2P frame (K commands), 16-byte header then the text:
 * bytes 0-1 "HL", byte 2 protocol version, bytes 3-4 command code, bytes 5-6 text length,
 * bytes 7-15 zero.
 * <p>
 * Local frame (C commands, over TCP), 23-byte header then the text:
 * bytes 0-3 headLocal (from the app) or headLocal2 (from the camera), byte 4 protocol version,
 * bytes 5-6 command code, bytes 7-10 text length, bytes 11-22 zero. The length has four bytes
 * because a firmware package is up to 64 KB plus its own 8-byte header.
 */
public class CamProtocolUtils {
    private static final String TAG = "CamProtocolUtils ";

    private static final int HEAD_LENGTH = 16;
    private static final int HEAD_LOCAL_LENGTH = 0x17;

    /**
     * Protocol version written into the frames the app sends.
     */
    private static final byte PROTOCOL_VERSION = 1;

    private static final byte[] head = {0x48, 0x4C};
    public static final byte[] headLocal = {0x48, 0x4C, 0x4C, 0x41};
    public static final byte[] headLocal2 = {0x48, 0x4C, 0x4C, 0x43};

    private int code;
    private int camProtocolVer;
    private int dataLength;
    private byte[] data;

    private CamProtocolUtils(int code, int camProtocolVer, byte[] data) {
        this.code = code;
        this.camProtocolVer = camProtocolVer;
        this.data = data;
        this.dataLength = data.length;
    }

    public static byte[] create(int command, int paramLength, byte[] param) {
        byte[] frame = new byte[HEAD_LENGTH + paramLength];
        System.arraycopy(head, 0, frame, 0, head.length);
        frame[2] = PROTOCOL_VERSION;
        System.arraycopy(ByteOperator.intToByteArray2(command), 0, frame, 3, 2);
        System.arraycopy(ByteOperator.intToByteArray2(paramLength), 0, frame, 5, 2);
        if (param != null && paramLength > 0) {
            System.arraycopy(param, 0, frame, HEAD_LENGTH, paramLength);
        }
        return frame;
    }

    public static byte[] createLocal(int command, int paramLength, byte[] param) {
        byte[] frame = new byte[HEAD_LOCAL_LENGTH + paramLength];
        System.arraycopy(headLocal, 0, frame, 0, headLocal.length);
        frame[4] = PROTOCOL_VERSION;
        System.arraycopy(ByteOperator.intToByteArray2(command), 0, frame, 5, 2);
        System.arraycopy(ByteOperator.intToByteArray(paramLength), 0, frame, 7, 4);
        if (param != null && paramLength > 0) {
            System.arraycopy(param, 0, frame, HEAD_LOCAL_LENGTH, paramLength);
        }
        return frame;
    }

    /**
     * Text length announced by a P2P header, or -1 if header is too short, or, with checkHead, does
     * not start with "HL".
     */
    public static int checkData(byte[] header, boolean checkHead) {
        if (header == null || header.length < HEAD_LENGTH) {
            return -1;
        }
        if (checkHead && !ByteOperator.byteArrayCompare(header, 0, head, 0, 1)) {
            return -1;
        }
        return ByteOperator.byteArray2int(header, 5);
    }

    /**
     * Text length announced by a local header, or -1 if header is too short, or, with checkHead,
     * starts with neither local mark.
     */
    public static int checkLocalData(byte[] header, boolean checkHead) {
        if (header == null || header.length < HEAD_LOCAL_LENGTH) {
            return -1;
        }
        if (checkHead && !isLocalHead(header)) {
            return -1;
        }
        return ByteOperator.byteArray4int(header, 7);
    }

    /**
     * Parses one complete frame of either kind, or returns null when the header is not valid or
     * the text is shorter than announced.
     */
    public static CamProtocolUtils getFromBytes(byte[] frame) {
        if (frame == null) {
            return null;
        }
        int headLength;
        int code;
        int version;
        int length;
        if (isLocalHead(frame)) {
            length = checkLocalData(frame, false);
            headLength = HEAD_LOCAL_LENGTH;
            version = frame[4];
            code = ByteOperator.byteArray2int(frame, 5);
        } else {
            length = checkData(frame, true);
            headLength = HEAD_LENGTH;
            if (length < 0) {
                return null;
            }
            version = frame[2];
            code = ByteOperator.byteArray2int(frame, 3);
        }
        if (length < 0 || frame.length < headLength + length) {
            Log.e(TAG, "getFromBytes: frame too short");
            return null;
        }
        byte[] data = new byte[length];
        System.arraycopy(frame, headLength, data, 0, length);
        return new CamProtocolUtils(code, version, data);
    }

    private static boolean isLocalHead(byte[] frame) {
        return ByteOperator.byteArrayCompare(frame, 0, headLocal, 0, 3)
                || ByteOperator.byteArrayCompare(frame, 0, headLocal2, 0, 3);
    }

    public int getCode() {
        return code;
    }

    public int getCamProtocolVer() {
        return camProtocolVer;
    }

    public int getDataLength() {
        return dataLength;
    }

    public byte[] getData() {
        return data;
    }
}
