// Part of the stand-in for the TUTK IOTC/AV library: one IOTC session as a TCP connection to the
// camera stand-in. Each message is a type byte, a 4-byte big-endian length and the payload; a
// reader thread sorts what the camera sends into queues for AVAPIs. The same framing is spoken by
// standin.camera.CameraStandIn.
package com.tutk.IOTC;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

class Link {
    /** Session request (uid) / answer (int result). */
    static final byte CONNECT = 'C';
    /** AV client login (account, 0, password) / answer (int channel result). */
    static final byte LOGIN = 'L';
    /** IO control: int type, then the data; both ways. */
    static final byte IOCTRL = 'I';
    /** Frames from the camera: short frame-info length, frame info, frame data. */
    static final byte VIDEO = 'V';
    static final byte AUDIO = 'A';
    /** Speak server start (app) / the camera's talk channel joined (camera, int result). */
    static final byte SPEAK = 'S';
    /** Talk audio from the app, framed as VIDEO/AUDIO. */
    static final byte TALK = 'T';
    /** Speak server stop. */
    static final byte SPEAK_STOP = 'E';

    private final Socket socket;
    private final DataOutputStream out;
    private final Map<Byte, BlockingQueue<byte[]>> queues = new ConcurrentHashMap<>();
    volatile boolean closed = false;

    Link(Socket socket) throws IOException {
        this.socket = socket;
        this.out = new DataOutputStream(socket.getOutputStream());
        final DataInputStream in = new DataInputStream(socket.getInputStream());
        Thread reader = new Thread(() -> {
            try {
                while (true) {
                    byte type = in.readByte();
                    byte[] payload = new byte[in.readInt()];
                    in.readFully(payload);
                    queue(type).add(payload);
                }
            } catch (IOException e) {
                closed = true;
            }
        }, "IOTC session");
        reader.setDaemon(true);
        reader.start();
    }

    BlockingQueue<byte[]> queue(byte type) {
        return queues.computeIfAbsent(type, t -> new LinkedBlockingQueue<>());
    }

    synchronized boolean send(byte type, byte[] payload) {
        try {
            out.writeByte(type);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
            return true;
        } catch (IOException e) {
            closed = true;
            return false;
        }
    }

    /** The int answer of the given type, or -1 if none comes within the time. */
    int awaitInt(byte type, int timeoutMs) {
        try {
            byte[] answer = queue(type).poll(timeoutMs, TimeUnit.MILLISECONDS);
            return answer == null ? -1 : ByteBuffer.wrap(answer).getInt();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return -1;
        }
    }

    void close() {
        closed = true;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
