/*
 * Collects incoming chunks into one fixed-size byte array at a running offset, Audiolen. pushbuf
 * returns true while room remains. When the array fills, it sets isActivef, rewinds the offset to
 * zero and returns false.
 */
package com.DravoMex.CameraAPI.media;

public class AudioByte {
    int Audiolen = 0;
    boolean isActivef = false;  /* 有效 */
    public byte[] self = null;
    public int size = 0;

    public AudioByte(int len) {
        isActivef = false;
        self = new byte[len];
        size = len;
    }

    public boolean pushbuf(byte[] buff, int offset, int len) {
        int recivel = 0;
        // A chunk that ends exactly at the last byte takes this branch but still returns false,
        // because the array is then full.
        if ((Audiolen + len) <= self.length) {
            recivel = len;
            System.arraycopy(buff, offset, self, Audiolen, recivel);
            Audiolen = Audiolen + recivel;
            if (Audiolen < self.length) {
                isActivef = false;
                return true;
            } else {
                isActivef = true;
                Audiolen = 0;
            }
        } else {
            // Only the bytes that fit are copied and the rest of the chunk is dropped. For
            // example, with length 10, offset 6 and len 8, four bytes are copied and four are
            // discarded.
            recivel = (self.length - Audiolen);
            System.arraycopy(buff, offset, self, Audiolen, recivel);
            Audiolen = 0;
            isActivef = true;
        }
        return false;
    }

    public void reset() {
        for (int i = 0; i < self.length; i++) {
            self[i] = 0;
        }
    }

    public void free() {
        self = null;
    }
}
