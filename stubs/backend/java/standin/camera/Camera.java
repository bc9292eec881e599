// Part of the camera stand-ins: one camera, a device. It keeps its identity (as the maker's cloud
// lists it), whether it is online, and its settings, and answers the "HL" command protocol the
// app speaks over the AV channel's IO controls: the 10000/10002 login with its XXTEA challenge,
// 10010 channel control, 10020 parameters and each setting; a set changes what the next read
// returns. A 10220 firmware update installs the update server's file it names (Cameras.firmware)
// and the camera then reports that version; it refuses a file the server does not have. Its
// frames come from CameraStandIn.
package standin.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;

public class Camera {
    /** The key of the first login's challenge; a repeat login uses the first 16 characters of enr. */
    private static final String FIRST_LOGIN_KEY = "FFFFFFFFFFFFFFFF";
    /** How long fetching and installing a firmware file takes. */
    private static final long INSTALL_MILLIS = 2000;

    public final String mac;
    public final JsonObject record;
    /** Whether the camera answers at all: an offline camera refuses IOTC sessions. */
    public volatile boolean online = true;
    /** Settings by parameter id (1..32, as the 10020 reply carries them). */
    private final Map<Integer, String> params = new TreeMap<>();
    private final AtomicLong talkBytes = new AtomicLong();
    public volatile int reboots = 0;
    /** The last firmware update the app ordered (its two parts), or null. */
    public volatile String[] firmwareUpdate;
    /** The update server's firmware files (device_model, version, url, file_info) the camera can fetch. */
    private final JsonArray firmware;
    private boolean loggedInBefore = false;
    private final SecureRandom random = new SecureRandom();

    Camera(JsonObject record, JsonArray firmware) {
        this.record = record;
        this.firmware = firmware;
        this.mac = record.get("mac").getAsString();
        online = !record.has("online") || record.get("online").getAsBoolean();
        String[] defaults = {"", "1", "1", "120", "1", "15", "1", "1", "1", "2", "2", "2", "2", "1", "5", "2", "5",
                "2", "2", "0", "1440", "2", "0", "128", "128", "0", "1", "0", "2", "0", "0", "100", "100"};
        for (int id = 1; id < defaults.length; id++) {
            params.put(id, defaults[id]);
        }
    }

    public String p2pId() {
        return record.get("p2p_id").getAsString();
    }

    public synchronized String param(int id) {
        return params.get(id);
    }

    public synchronized void setParam(int id, String value) {
        params.put(id, value);
    }

    public long talkBytes() {
        return talkBytes.get();
    }

    void talk(int bytes) {
        talkBytes.addAndGet(bytes);
    }

    /** One session's login state: the challenge sent and the account the AV client logged in with. */
    class Session {
        byte[] challenge;
        String account = "";
        boolean authenticated;
        boolean video;
        boolean audio;
        boolean speak;
    }

    Session newSession() {
        return new Session();
    }

    /**
     * Answers one HL frame: the reply frame, or null when the command has none. Sets the session's
     * channel flags as 10010 asks.
     */
    synchronized byte[] answer(Session session, int code, byte[] text) {
        switch (code) {
            case 10000: {
                session.challenge = new byte[16];
                random.nextBytes(session.challenge);
                String enr = record.get("enr").getAsString();
                boolean repeat = loggedInBefore && enr.length() >= 16;
                byte[] key = (repeat ? enr.substring(0, 16) : FIRST_LOGIN_KEY).getBytes(StandardCharsets.US_ASCII);
                byte[] sealed = reverse(Xxtea.encrypt(reverse(session.challenge), reverse(key)));
                byte[] reply = new byte[17];
                reply[0] = (byte) (repeat ? 3 : 1);
                System.arraycopy(sealed, 0, reply, 1, 16);
                return frame(10001, reply);
            }
            case 10002: {
                String password = session.account.length() < 4 ? session.account + "1234" : session.account;
                boolean ok = session.challenge != null && text.length >= 20
                        && Arrays.equals(Arrays.copyOf(text, 16), session.challenge)
                        && Arrays.equals(Arrays.copyOfRange(text, 16, 20),
                        Arrays.copyOf(password.getBytes(StandardCharsets.UTF_8), 4));
                session.authenticated = ok;
                if (ok) {
                    // The login's two flags ask for the video and the audio channel.
                    loggedInBefore = true;
                    session.video = text.length >= 22 && text[20] == 1;
                    session.audio = text.length >= 22 && text[21] == 1;
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("connectionRes", ok ? 1 : 2);
                if (ok) {
                    reply.addProperty("cameraInfo", cameraInfo().toString());
                }
                return frame(10003, reply.toString().getBytes(StandardCharsets.UTF_8));
            }
            default:
                break;
        }
        if (!session.authenticated) {
            return null;
        }
        switch (code) {
            case 10010: {
                boolean open = text.length >= 2 && text[1] == 1;
                if (text.length >= 1 && text[0] == 1) {
                    session.video = open;
                } else if (text.length >= 1 && text[0] == 2) {
                    session.audio = open;
                } else if (text.length >= 1 && text[0] == 3) {
                    session.speak = open;
                }
                return frame(10011, new byte[]{1});
            }
            case 10020: {
                JsonObject reply = new JsonObject();
                for (int i = 1; i < text.length && i <= (text[0] & 0xff); i++) {
                    String value = params.get(text[i] & 0xff);
                    if (value != null) {
                        reply.addProperty(String.valueOf(text[i] & 0xff), value);
                    }
                }
                return frame(10021, reply.toString().getBytes(StandardCharsets.UTF_8));
            }
            case 10032:
                return set(10033, text, 1, new int[]{1});
            case 10042:
                return set(10043, text, 1, new int[]{2});
            case 10052: {
                if (text.length < 6) {
                    return frame(10053, new byte[]{2});
                }
                params.put(3, String.valueOf(ByteBuffer.wrap(text, 0, 2).order(ByteOrder.LITTLE_ENDIAN).getShort()));
                for (int i = 2; i < 6; i++) {
                    params.put(i + 2, String.valueOf(text[i]));
                }
                return frame(10053, new byte[]{1});
            }
            case 10072:
                return set(10073, text, 1, new int[]{8});
            case 10206:
                return set(10207, text, 2, new int[]{13, 23});
            case 10256:
                return set(10257, text, 2, new int[]{15, 24});
            case 10262:
                return set(10263, text, 1, new int[]{17});
            case 10272:
                return set(10273, text, 1, new int[]{18});
            case 10292:
                return set(10293, text, 1, new int[]{21});
            case 10302: {
                // The time zone is signed: -5 comes as 0xFB.
                if (text.length < 1) {
                    return frame(10303, new byte[]{2});
                }
                params.put(22, String.valueOf(text[0]));
                return frame(10303, new byte[]{1});
            }
            case 10220: {
                String[] parts = new String[2];
                int offset = 0;
                for (int i = 0; i < 2 && offset < text.length; i++) {
                    int length = text[offset] & 0xff;
                    parts[i] = new String(text, offset + 1, Math.min(length, text.length - offset - 1), StandardCharsets.UTF_8);
                    offset += length + 1;
                }
                firmwareUpdate = parts;
                JsonObject file = firmwareFile(parts[0], parts[1]);
                if (file == null) {
                    return frame(10221, new byte[]{2});
                }
                install(file.get("version").getAsString());
                return frame(10221, new byte[]{1});
            }
            case 10340:
                reboots++;
                return frame(10341, new byte[]{1});
            default:
                return null;
        }
    }

    /** The update server's file for this camera's model with this file info and url, or null. */
    private JsonObject firmwareFile(String fileInfo, String url) {
        for (JsonElement element : firmware) {
            JsonObject file = element.getAsJsonObject();
            if (file.get("device_model").getAsString().equals(record.get("product_model").getAsString())
                    && file.get("file_info").getAsString().equals(fileInfo) && file.get("url").getAsString().equals(url)) {
                return file;
            }
        }
        return null;
    }

    /** Fetches and installs the firmware, which takes the camera a while; from then on it runs that version. */
    private void install(String version) {
        Thread installing = new Thread(() -> {
            try {
                Thread.sleep(INSTALL_MILLIS);
            } catch (InterruptedException e) {
                return;
            }
            synchronized (this) {
                record.addProperty("firmware_ver", version);
            }
        }, "camera stand-in firmware install");
        installing.setDaemon(true);
        installing.start();
    }

    /** Stores each byte of a set command (1 on / 2 off stored as "1"/"2", other values as numbers). */
    private byte[] set(int reply, byte[] text, int length, int[] ids) {
        if (text.length < length) {
            return frame(reply, new byte[]{2});
        }
        for (int i = 0; i < ids.length; i++) {
            params.put(ids[i], String.valueOf(text[i] & 0xff));
        }
        return frame(reply, new byte[]{1});
    }

    /** The 10003 cameraInfo: each part a JSON text of its own, as the app parses them. */
    private JsonObject cameraInfo() {
        JsonObject videoParm = new JsonObject();
        videoParm.addProperty("bitRate", params.get(3));
        videoParm.addProperty("resolution", params.get(4));
        videoParm.addProperty("fps", params.get(5));
        videoParm.addProperty("horizontalFlip", params.get(6));
        videoParm.addProperty("verticalFlip", params.get(7));
        JsonObject basicInfo = new JsonObject();
        basicInfo.addProperty("firmware", record.get("firmware_ver").getAsString());
        basicInfo.addProperty("model", record.get("product_model").getAsString());
        basicInfo.addProperty("hardware", record.get("hardware_ver").getAsString());
        basicInfo.addProperty("type", record.get("product_type").getAsString());
        basicInfo.addProperty("mac", mac);
        JsonObject settingParm = new JsonObject();
        settingParm.addProperty("nightVision", params.get(2));
        settingParm.addProperty("stateVision", params.get(1));
        settingParm.addProperty("osd", params.get(8));
        settingParm.addProperty("logSd", params.get(9));
        settingParm.addProperty("logUdisk", params.get(10));
        settingParm.addProperty("telnet", params.get(11));
        settingParm.addProperty("tz", params.get(22));
        JsonObject channels = new JsonObject();
        channels.addProperty("video", "1");
        channels.addProperty("audio", "1");
        JsonObject recordType = new JsonObject();
        recordType.addProperty("type", params.get(12));
        JsonObject sd = new JsonObject();
        sd.addProperty("status", "2");
        sd.addProperty("capacity", "0");
        sd.addProperty("free", "0");
        JsonObject alarmArea = new JsonObject();
        alarmArea.addProperty("type", Integer.parseInt(params.get(25)));
        alarmArea.addProperty("startX", Integer.parseInt(params.get(29)));
        alarmArea.addProperty("startY", Integer.parseInt(params.get(30)));
        alarmArea.addProperty("longX", Integer.parseInt(params.get(31)));
        alarmArea.addProperty("heightY", Integer.parseInt(params.get(32)));
        JsonObject info = new JsonObject();
        info.addProperty("videoParm", videoParm.toString());
        info.addProperty("basicInfo", basicInfo.toString());
        info.addProperty("settingParm", settingParm.toString());
        info.addProperty("channelResquestResult", channels.toString());
        info.addProperty("recordType", recordType.toString());
        info.addProperty("sdParm", sd.toString());
        info.addProperty("uDiskParm", sd.toString());
        info.addProperty("apartalarmParm", alarmArea.toString());
        return info;
    }

    /** An HL frame: "HL", version 1, code and text length (little-endian), nine zero bytes, the text. */
    static byte[] frame(int code, byte[] text) {
        ByteBuffer frame = ByteBuffer.allocate(16 + text.length).order(ByteOrder.LITTLE_ENDIAN);
        frame.put((byte) 'H').put((byte) 'L').put((byte) 1).putShort((short) code).putShort((short) text.length);
        frame.position(16);
        frame.put(text);
        return frame.array();
    }

    private static byte[] reverse(byte[] data) {
        byte[] result = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            result[i] = data[data.length - 1 - i];
        }
        return result;
    }
}
