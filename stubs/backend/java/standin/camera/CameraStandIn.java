// Stand-in for the cameras themselves, devices reached through the TUTK P2P network: a TCP server
// on 127.0.0.1 (the standins port + 4) that the TUTK stand-in (stubs/libs/java/com/tutk/IOTC)
// opens its IOTC sessions to. Each session names a camera by its p2p UID; an unknown or offline
// camera refuses it. On the session the camera logs in the AV client, answers the app's HL
// commands (Camera), streams H.264 video and G.711 audio while those channels are open, joins the
// app's speak channel and takes its talk audio. The video is a test pattern that the build encodes
// with libavcodec (build/native.sh: camera-pattern.frames next to the native libraries on
// java.library.path); without it the camera sends no video.
package standin.camera;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class CameraStandIn {
    private static final byte CONNECT = 'C';
    private static final byte LOGIN = 'L';
    private static final byte IOCTRL = 'I';
    private static final byte VIDEO = 'V';
    private static final byte AUDIO = 'A';
    private static final byte SPEAK = 'S';
    private static final byte TALK = 'T';
    private static final byte SPEAK_STOP = 'E';

    private static final int IOTC_ER_UNLICENSE = -10;
    private static final int IOTC_ER_DEVICE_OFFLINE = -90;
    private static final int CODEC_H264 = 78;
    private static final int CODEC_G711A = 143;

    private static List<byte[]> patternFrames;

    private final ServerSocket server;
    private final Cameras cameras;
    private final List<Socket> sessions = new ArrayList<>();

    public CameraStandIn(int port, Cameras cameras) throws IOException {
        this.cameras = cameras;
        this.server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(this::accept, "camera stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
        synchronized (sessions) {
            for (Socket socket : sessions) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void accept() {
        while (!server.isClosed()) {
            try {
                Socket socket = server.accept();
                synchronized (sessions) {
                    sessions.add(socket);
                }
                Thread session = new Thread(() -> serve(socket), "camera stand-in session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket closing = socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            byte[] request = read(in, CONNECT);
            Camera camera = cameras.findByUid(new String(request, StandardCharsets.UTF_8));
            int result = camera == null ? IOTC_ER_UNLICENSE : camera.online ? 0 : IOTC_ER_DEVICE_OFFLINE;
            send(out, CONNECT, ByteBuffer.allocate(4).putInt(result).array());
            if (result < 0) {
                return;
            }
            Camera.Session session = camera.newSession();
            boolean[] speakAsked = {false};
            Thread stream = new Thread(() -> stream(socket, out, camera, session), "camera stand-in stream");
            stream.setDaemon(true);
            stream.start();
            while (true) {
                byte type = in.readByte();
                byte[] payload = new byte[in.readInt()];
                in.readFully(payload);
                if (type == LOGIN) {
                    String login = new String(payload, StandardCharsets.UTF_8);
                    session.account = login.substring(0, login.indexOf('\0'));
                    send(out, LOGIN, ByteBuffer.allocate(4).putInt(0).array());
                } else if (type == IOCTRL && payload.length >= 4 + 16) {
                    ByteBuffer frame = ByteBuffer.wrap(payload, 4, payload.length - 4).order(ByteOrder.LITTLE_ENDIAN);
                    frame.position(4 + 3);
                    int code = frame.getShort() & 0xffff;
                    int length = Math.min(frame.getShort() & 0xffff, payload.length - 4 - 16);
                    byte[] text = new byte[length];
                    System.arraycopy(payload, 4 + 16, text, 0, length);
                    byte[] reply = camera.answer(session, code, text);
                    if (reply != null) {
                        send(out, IOCTRL, ByteBuffer.allocate(4 + reply.length).putInt(0xFF).put(reply).array());
                    }
                    if (code == 10340) {
                        return;
                    }
                    if (speakAsked[0] && session.speak) {
                        speakAsked[0] = false;
                        send(out, SPEAK, ByteBuffer.allocate(4).putInt(0).array());
                    }
                } else if (type == SPEAK) {
                    speakAsked[0] = !session.speak;
                    if (session.speak) {
                        send(out, SPEAK, ByteBuffer.allocate(4).putInt(0).array());
                    }
                } else if (type == TALK) {
                    int infoLength = ByteBuffer.wrap(payload).getShort();
                    // Only the byte count of the talk audio is kept, for Camera.talkBytes, and the
                    // audio itself is dropped, where a real camera would play it on its speaker.
                    camera.talk(payload.length - 2 - infoLength);
                } else if (type == SPEAK_STOP) {
                    session.speak = false;
                }
            }
        } catch (IOException e) {
            // the app closed the session
        } finally {
            synchronized (sessions) {
                sessions.remove(socket);
            }
        }
    }

    /**
     * Sends the video (about 15 frames a second) and audio (40 ms frames) while their channels are
     * open; ends the session when the camera goes offline.
     */
    private void stream(Socket socket, DataOutputStream out, Camera camera, Camera.Session session) {
        List<byte[]> frames = patternFrames();
        int frameNumber = 0;
        int audioNumber = 0;
        long nextVideo = 0;
        try {
            while (!socket.isClosed()) {
                if (!camera.online) {
                    socket.close();
                    return;
                }
                long now = System.currentTimeMillis();
                if (session.video && !frames.isEmpty() && now >= nextVideo) {
                    byte[] frame = frames.get(frameNumber % frames.size());
                    byte[] data = new byte[frame.length - 1];
                    System.arraycopy(frame, 1, data, 0, data.length);
                    // Each pass through the pattern starts with its key frame, so numbers run on.
                    send(out, VIDEO, framed(CODEC_H264, frame[0], ++frameNumber, data));
                    nextVideo = now + 66;
                }
                if (session.audio) {
                    send(out, AUDIO, framed(CODEC_G711A, (byte) 2, ++audioNumber, tone(audioNumber)));
                }
                Thread.sleep(40);
            }
        } catch (IOException | InterruptedException e) {
            // session over
        }
    }

    /** Frame info (24 bytes, little-endian: codec, flags, camera, live, fps, time, length, number) and data. */
    private static byte[] framed(int codec, byte flags, int number, byte[] data) {
        ByteBuffer info = ByteBuffer.allocate(24).order(ByteOrder.LITTLE_ENDIAN);
        info.putShort((short) codec).put(flags).put((byte) 0).put((byte) 0).put((byte) 15);
        info.putInt(12, (int) (System.currentTimeMillis() / 1000)).putInt(16, data.length).putInt(20, number);
        return ByteBuffer.allocate(2 + 24 + data.length).putShort((short) 24).put(info.array()).put(data).array();
    }

    /** 40 ms of a 440 Hz tone at 8 kHz, A-law. */
    private static byte[] tone(int number) {
        byte[] alaw = new byte[320];
        for (int i = 0; i < alaw.length; i++) {
            double t = (number * 320 + i) / 8000.0;
            alaw[i] = alaw((int) (8000 * Math.sin(2 * Math.PI * 440 * t)));
        }
        return alaw;
    }

    private static byte alaw(int sample) {
        int sign = sample >= 0 ? 0x80 : 0;
        int magnitude = Math.min(Math.abs(sample), 32635) >> 3;
        int segment = 0;
        for (int limit = 32; magnitude >= limit && segment < 7; limit <<= 1) {
            segment++;
        }
        int step = segment == 0 ? magnitude >> 1 : (magnitude >> segment) & 0x0f;
        return (byte) ((sign | (segment << 4) | step) ^ 0x55);
    }

    /** The test pattern's frames (key-frame flag byte, then the H.264 access unit), read once. */
    private static synchronized List<byte[]> patternFrames() {
        if (patternFrames == null) {
            patternFrames = new ArrayList<>();
            for (String dir : System.getProperty("java.library.path", "").split(File.pathSeparator)) {
                File file = new File(dir, "camera-pattern.frames");
                if (file.isFile()) {
                    try {
                        ByteBuffer in = ByteBuffer.wrap(Files.readAllBytes(file.toPath()));
                        while (in.remaining() >= 4) {
                            byte[] frame = new byte[in.getInt()];
                            in.get(frame);
                            patternFrames.add(frame);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                }
            }
        }
        return patternFrames;
    }

    private static byte[] read(DataInputStream in, byte expected) throws IOException {
        byte type = in.readByte();
        byte[] payload = new byte[in.readInt()];
        in.readFully(payload);
        if (type != expected) {
            throw new IOException("unexpected message " + (char) type);
        }
        return payload;
    }

    private static void send(DataOutputStream out, byte type, byte[] payload) throws IOException {
        synchronized (out) {
            out.writeByte(type);
            out.writeInt(payload.length);
            out.write(payload);
            out.flush();
        }
    }
}
