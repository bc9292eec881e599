package com.syrevio.xiaomi;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class H264Decoder {
    public static final int DECODER_NULL = 0;
    public static final int DECODER_INITED = 1;
    public static final int DECODER_RELEASED = 2;
    private static final String TAG = "H264Decoder ";

    private int nativeId = 0;
    public int status = DECODER_NULL;

    /**
     * Native state is created during construction, so every new instance starts as DECODER_INITED.
     */
    public H264Decoder() {
        init();
        status = DECODER_INITED;
    }

    public static void initlib() {
        nativeInit();
    }

    /**
     * Native resources are released when the object is collected, unless a caller that released
     * them already set DECODER_RELEASED.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        if (status != DECODER_RELEASED) {
            release();
        }
        status = DECODER_RELEASED;
    }

    /**
     * Re-creates native state whenever status is not DECODER_INITED. A caller that calls release()
     * directly sets status to DECODER_RELEASED, so the next check re-creates it.
     */
    public void checkValied() {
        if (status != DECODER_INITED) {
            init();
            status = DECODER_INITED;
        }
    }

    private static native void nativeInit();

    private native void init();

    public native void release();

    public native boolean decode(byte[] data,int size, long timestampMs);

    public native boolean decodeBuffer(ByteBuffer data,int size, long timestampMs);

    public native int toBitmap(Bitmap bitmap);

    public native int toTexture(int textureName,int width, int height);

    public native int toYUV(byte[] yuv);

    public native int getWidth();

    public native int getHeight();
}
