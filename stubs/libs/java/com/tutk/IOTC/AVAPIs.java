// Stand-in for the TUTK AV library (native library, not published). AV channels ride on the IOTC
// sessions of IOTCAPIs (TCP connections to the camera stand-in, see Link): the client channel
// carries IO controls both ways and the camera's video and audio frames; the speak channel (the
// app as AV server) carries talk audio to the camera once the camera has joined it. Calls on a
// channel whose session is gone report AV_ER_INVALID_SID or AV_ER_SESSION_CLOSE_BY_REMOTE.
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class AVAPIs {
    private static final int AV_ER_NoERROR = 0;
    private static final int AV_ER_INVALID_SID = -20010;
    private static final int AV_ER_TIMEOUT = -20011;
    private static final int AV_ER_DATA_NOREADY = -20012;
    private static final int AV_ER_SESSION_CLOSE_BY_REMOTE = -20015;

    /** AV index -> IOTC session id of its channel. */
    private static final Map<Integer, Integer> channels = new ConcurrentHashMap<>();
    private static final AtomicInteger nextIndex = new AtomicInteger();

    public static int avGetAVApiVer() {
        return 0;
    }

    /**
     * Returns the number of channels the module allows.
     */
    public static int avInitialize(int maxChannelNum) {
        return maxChannelNum;
    }

    public static int avDeInitialize() {
        channels.clear();
        return AV_ER_NoERROR;
    }

    /**
     * Logs in to the device's AV server on the session: the new AV index, or the camera's refusal.
     */
    public static int avClientStart2(int sid, String account, String password, int timeoutSec,
                                     int[] servType, int channel, int[] resend) {
        Link link = IOTCAPIs.session(sid);
        if (link == null) {
            return AV_ER_INVALID_SID;
        }
        byte[] login = ((account == null ? "" : account) + "\0" + (password == null ? "" : password))
                .getBytes(StandardCharsets.UTF_8);
        if (!link.send(Link.LOGIN, login)) {
            return AV_ER_SESSION_CLOSE_BY_REMOTE;
        }
        int result = link.awaitInt(Link.LOGIN, timeoutSec * 1000);
        if (result == -1) {
            return AV_ER_TIMEOUT;
        }
        if (result < 0) {
            return result;
        }
        servType[0] = 0;
        resend[0] = 0;
        return open(sid);
    }

    public static void avClientStop(int avIndex) {
        channels.remove(avIndex);
    }

    public static void avClientExit(int sid, int channel) {
    }

    public static int avClientCleanLocalVideoBuf(int avIndex) {
        Link link = link(avIndex);
        if (link == null) {
            return AV_ER_INVALID_SID;
        }
        link.queue(Link.VIDEO).clear();
        return AV_ER_NoERROR;
    }

    /**
     * Opens the speak server on the session and waits until the camera joins it: the new AV
     * index, or AV_ER_TIMEOUT.
     */
    public static int avServStart2(int sid, String account, String password, int timeoutSec,
                                   int servType, int channel) {
        Link link = IOTCAPIs.session(sid);
        if (link == null) {
            return AV_ER_INVALID_SID;
        }
        link.queue(Link.SPEAK).clear();
        link.send(Link.SPEAK, new byte[0]);
        int result = link.awaitInt(Link.SPEAK, timeoutSec * 1000);
        if (result < 0) {
            return AV_ER_TIMEOUT;
        }
        return open(sid);
    }

    public static void avServExit(int sid, int channel) {
        Link link = IOTCAPIs.session(sid);
        if (link != null) {
            link.send(Link.SPEAK_STOP, new byte[0]);
        }
    }

    public static void avServStop(int avIndex) {
        Link link = link(avIndex);
        if (link != null) {
            link.send(Link.SPEAK_STOP, new byte[0]);
        }
        channels.remove(avIndex);
    }

    public static int avSendIOCtrl(int avIndex, int ioCtrlType, byte[] data, int dataSize) {
        Link link = link(avIndex);
        if (link == null) {
            return AV_ER_INVALID_SID;
        }
        ByteBuffer payload = ByteBuffer.allocate(4 + dataSize).putInt(ioCtrlType).put(data, 0, dataSize);
        return link.send(Link.IOCTRL, payload.array()) ? AV_ER_NoERROR : AV_ER_SESSION_CLOSE_BY_REMOTE;
    }

    /**
     * The next IO control within timeoutMs: its length, with its type in ioCtrlType[0].
     */
    public static int avRecvIOCtrl(int avIndex, int[] ioCtrlType, byte[] buf, int bufSize, int timeoutMs) {
        Link link = link(avIndex);
        if (link == null) {
            return AV_ER_INVALID_SID;
        }
        byte[] message = poll(link.queue(Link.IOCTRL), timeoutMs);
        if (message == null) {
            return link.closed ? AV_ER_SESSION_CLOSE_BY_REMOTE : AV_ER_DATA_NOREADY;
        }
        ByteBuffer in = ByteBuffer.wrap(message);
        ioCtrlType[0] = in.getInt();
        int length = Math.min(in.remaining(), bufSize);
        in.get(buf, 0, length);
        return length;
    }

    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] outBufSize,
                                       int[] outFrameSize, byte[] frameInfo, int frameInfoSize,
                                       int[] outFrameInfoSize, int[] frameIndex) {
        Link link = link(avIndex);
        if (link == null) {
            return AV_ER_INVALID_SID;
        }
        byte[] frame = link.queue(Link.VIDEO).poll();
        if (frame == null) {
            return link.closed ? AV_ER_SESSION_CLOSE_BY_REMOTE : AV_ER_DATA_NOREADY;
        }
        int length = unpack(frame, buf, bufSize, frameInfo, frameInfoSize, outFrameInfoSize);
        outBufSize[0] = length;
        outFrameSize[0] = length;
        frameIndex[0] = ByteBuffer.wrap(frameInfo, 20, 4).order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt();
        return length;
    }

    public static int avSendAudioData(int avIndex, byte[] data, int dataSize, byte[] frameInfo, int frameInfoSize) {
        Link link = link(avIndex);
        if (link == null) {
            return AV_ER_INVALID_SID;
        }
        ByteBuffer payload = ByteBuffer.allocate(2 + frameInfoSize + dataSize)
                .putShort((short) frameInfoSize).put(frameInfo, 0, frameInfoSize).put(data, 0, dataSize);
        return link.send(Link.TALK, payload.array()) ? AV_ER_NoERROR : AV_ER_SESSION_CLOSE_BY_REMOTE;
    }

    /**
     * The number of audio frames waiting.
     */
    public static int avCheckAudioBuf(int avIndex) {
        Link link = link(avIndex);
        if (link == null) {
            return AV_ER_INVALID_SID;
        }
        return link.queue(Link.AUDIO).size();
    }

    public static int avRecvAudioData(int avIndex, byte[] buf, int bufSize, byte[] frameInfo,
                                      int frameInfoSize, int[] frameIndex) {
        Link link = link(avIndex);
        if (link == null) {
            return AV_ER_INVALID_SID;
        }
        byte[] frame = link.queue(Link.AUDIO).poll();
        if (frame == null) {
            return AV_ER_DATA_NOREADY;
        }
        return unpack(frame, buf, bufSize, frameInfo, frameInfoSize, new int[1]);
    }

    private static int open(int sid) {
        int avIndex = nextIndex.getAndIncrement();
        channels.put(avIndex, sid);
        return avIndex;
    }

    private static Link link(int avIndex) {
        Integer sid = channels.get(avIndex);
        return sid == null ? null : IOTCAPIs.session(sid);
    }

    private static byte[] poll(BlockingQueue<byte[]> queue, int timeoutMs) {
        try {
            return timeoutMs > 0 ? queue.poll(timeoutMs, TimeUnit.MILLISECONDS) : queue.poll();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    /** Splits a frame message into frame info and data; returns the data length. */
    private static int unpack(byte[] frame, byte[] buf, int bufSize, byte[] frameInfo, int frameInfoSize,
                              int[] outFrameInfoSize) {
        ByteBuffer in = ByteBuffer.wrap(frame);
        int infoLength = in.getShort();
        byte[] info = new byte[infoLength];
        in.get(info);
        System.arraycopy(info, 0, frameInfo, 0, Math.min(infoLength, frameInfoSize));
        outFrameInfoSize[0] = Math.min(infoLength, frameInfoSize);
        int length = Math.min(in.remaining(), bufSize);
        in.get(buf, 0, length);
        return length;
    }
}
