// Stand-in for the video frame type of the native hardware video decoder library (not
// published): a compressed frame handed to the decoder, with the members the app fills.
package com.xiaomi.smarthome.fastvideo;

public class VideoFrame {
    public final byte[] data;
    public final int num;
    public final int size;
    public final int width;
    public final int height;
    public final long timeStamp;
    public final boolean isIFrame;

    public VideoFrame(byte[] data, int num, int size, int width, int height, long timeStamp, boolean isIFrame) {
        this.data = data;
        this.num = num;
        this.size = size;
        this.width = width;
        this.height = height;
        this.timeStamp = timeStamp;
        this.isIFrame = isIFrame;
    }
}
