package com.DravoMex.utils;

/**
 * Byte array helpers for the camera protocol. Numbers are little-endian, the byte order of the
 * camera's frame headers and of 16-bit PCM: 0x12345678 is written as 78 56 34 12.
 * Ranges given as (start, end) include the end index.
 */
public class ByteOperator {

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * Reads two bytes at offset as an unsigned value, 0..65535.
     */
    public static int byteArray2int(byte[] data, int offset) {
        return (data[offset] & 0xff) | ((data[offset + 1] & 0xff) << 8);
    }

    /**
     * Reads four bytes at offset as a signed int.
     */
    public static int byteArray4int(byte[] data, int offset) {
        return (data[offset] & 0xff)
                | ((data[offset + 1] & 0xff) << 8)
                | ((data[offset + 2] & 0xff) << 16)
                | ((data[offset + 3] & 0xff) << 24);
    }

    public static short byteArrayToShort(byte[] data, int offset) {
        return (short) byteArray2int(data, offset);
    }

    public static byte[] shortToByteArray(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] intToByteArray(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    /**
     * The low two bytes of value.
     */
    public static byte[] intToByteArray2(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /**
     * Copies src[srcStart..srcEnd] into dest from destStart.
     */
    public static void byteArrayCopy(byte[] dest, int destStart, byte[] src, int srcStart, int srcEnd) {
        System.arraycopy(src, srcStart, dest, destStart, srcEnd - srcStart + 1);
    }

    /**
     * Copies the whole of src to the start of dest.
     */
    public static void byteArrayCopy(byte[] dest, byte[] src) {
        System.arraycopy(src, 0, dest, 0, src.length);
    }

    /**
     * Returns data[start..start + end]: end is the last index counted from start, as in
     * byteArrayCopy with a source start of 0. The result stops at the end of data.
     */
    public static byte[] byteArrayCut(byte[] data, int start, int end) {
        int length = Math.min(end + 1, data.length - start);
        if (length <= 0) {
            return new byte[0];
        }
        byte[] result = new byte[length];
        System.arraycopy(data, start, result, 0, length);
        return result;
    }

    /**
     * True when b[bStart..bEnd] equals the bytes of a from aStart. Ranges that run past either
     * array compare as different.
     */
    public static boolean byteArrayCompare(byte[] a, int aStart, byte[] b, int bStart, int bEnd) {
        if (a == null || b == null) {
            return false;
        }
        int length = bEnd - bStart + 1;
        if (aStart < 0 || bStart < 0 || aStart + length > a.length || bEnd >= b.length) {
            return false;
        }
        for (int i = 0; i < length; i++) {
            if (a[aStart + i] != b[bStart + i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Text in data[start..end], cut at the first zero byte.
     */
    public static String byteArrayToString(byte[] data, int start, int end) {
        int stop = start;
        while (stop <= end && stop < data.length && data[stop] != 0) {
            stop++;
        }
        return new String(data, start, stop - start);
    }

    public static byte[] reverseByteArray(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = data[data.length - 1 - i];
        }
        return result;
    }

    public static String byteArrayToHexString(byte[] data) {
        if (data == null) {
            return "null";
        }
        return byteArrayToHexString(data, data.length);
    }

    /**
     * Hex of the first maxLength bytes, each followed by a space: {1, 0xAB} gives "01 AB ".
     */
    public static String byteArrayToHexString(byte[] data, int maxLength) {
        if (data == null) {
            return "null";
        }
        int length = Math.min(maxLength, data.length);
        StringBuilder sb = new StringBuilder(length * 3);
        for (int i = 0; i < length; i++) {
            sb.append(HEX[(data[i] >> 4) & 0x0f]).append(HEX[data[i] & 0x0f]).append(' ');
        }
        return sb.toString();
    }
}
