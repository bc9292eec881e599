package com.DravoMex.CameraAPI.media;

/**
 * G.711 A-law decoding to 16-bit little-endian PCM, the layout AudioTrack plays.
 */
public class G711Utils {

    /**
     * Decodes len A-law bytes from src[offset] into pcm, two bytes per sample, so pcm needs at
     * least 2 * len bytes. Returns the number of PCM bytes written.
     */
    public static int decode(byte[] src, int offset, int len, byte[] pcm) {
        for (int i = 0; i < len; i++) {
            short sample = alaw2linear(src[offset + i]);
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        return 2 * len;
    }

    /**
     * One A-law code to a linear sample: the even bits are inverted, bit 7 is the sign (set for
     * positive), bits 4-6 the segment and bits 0-3 the step within it.
     */
    private static short alaw2linear(byte code) {
        int a = (code ^ 0x55) & 0xff;
        int step = (a & 0x0f) << 4;
        int segment = (a & 0x70) >> 4;
        int value;
        if (segment == 0) {
            value = step + 8;
        } else {
            value = (step + 0x108) << (segment - 1);
        }
        return (short) ((a & 0x80) != 0 ? value : -value);
    }
}
