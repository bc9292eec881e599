// Part of the camera stand-in: XXTEA encryption (corrected block TEA, 32-bit words packed
// little-endian, 128-bit key), with which the camera seals its login challenge.
package standin.camera;

final class Xxtea {
    private static final int DELTA = 0x9E3779B9;

    static byte[] encrypt(byte[] data, byte[] key) {
        int[] v = words(data);
        int[] k = words(java.util.Arrays.copyOf(key, 16));
        int n = v.length;
        int z = v[n - 1];
        int y;
        int sum = 0;
        for (int q = 6 + 52 / n; q > 0; q--) {
            sum += DELTA;
            int e = (sum >>> 2) & 3;
            for (int p = 0; p < n; p++) {
                y = v[(p + 1) % n];
                z = v[p] += (((z >>> 5) ^ (y << 2)) + ((y >>> 3) ^ (z << 4))) ^ ((sum ^ y) + (k[(p & 3) ^ e] ^ z));
            }
        }
        byte[] result = new byte[data.length];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (v[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }

    private static int[] words(byte[] data) {
        int[] result = new int[(data.length + 3) >>> 2];
        for (int i = 0; i < data.length; i++) {
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        return result;
    }
}
