// Stand-in for the hub as the app meets it on the local network, for runs and tests on this
// machine: the small UDP service the hub runs on port 6367 (udp/UDPHelper, managers/self_install).
// The app broadcasts each request on the Wi-Fi network it is on; the standins setting sends those
// broadcasts to 127.0.0.1:<backend port + 6>, where this listens, and has the app listen for the
// answers on <backend port + 7> instead of 6367. Every message ends in ":" and the CRC32 of the
// text before it, in decimal; the hub drops a message whose CRC does not match.
//   Identify                                   -> Identity:<uuid>
//   ListSSIDs                                  -> ssid_list:[{"ssid", "encryption", "level"}, ...]
//   {"wifi_credentials": {"ssid", "password"}}    the hub joins the network: with the network's own
//                                                 password (or none, for an open one) it closes its
//                                                 access point, goes online and reports to the
//                                                 service; else it stays as it was
//   DisconnectFromAP                              the hub closes its access point
// In set-up mode (on no network) the hub opens its own open access point, "NEOS-" and the first
// block of its uuid. It hears the phone only while the phone is on the hub's network (phoneOn: the
// phone's Wi-Fi is set by the run or test, as the phone's own part). Online, it reports to the
// service it belongs to (the backend stand-in, through the reporter given to start; "joined" when
// it has just joined the network, not when it starts up on it) and takes hub commands from it
// over that link: {"wifi_credentials": ...} as over UDP.
// Its make-up comes from the seed's "hub_device": {"uuid", "wifi" (the network it is on; none:
// set-up mode), "firmware", "networks": [{"ssid", "encryption", "level", "password"}]}.
package standin.hub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.zip.CRC32;

public class HubStandIn {

    private final DatagramSocket socket;
    private final InetSocketAddress app;
    private final JsonObject device;
    /** Told the hub's report (uuid, wifi, ssids, firmware) and its command link on going online. */
    private final BiConsumer<JsonObject, Consumer<JsonObject>> service;
    private boolean accessPointOpen;
    private String phoneNetwork;

    private HubStandIn(DatagramSocket socket, InetSocketAddress app, JsonObject device,
                       BiConsumer<JsonObject, Consumer<JsonObject>> service) {
        this.socket = socket;
        this.app = app;
        this.device = device.deepCopy();
        this.service = service;
        this.accessPointOpen = str(device, "wifi") == null;
    }

    /**
     * Switches the hub on: it listens on address and answers to app. A hub that is on a network
     * goes online at once.
     */
    public static HubStandIn start(InetSocketAddress address, InetSocketAddress app, JsonObject device,
                                   BiConsumer<JsonObject, Consumer<JsonObject>> service) throws IOException {
        HubStandIn hub = new HubStandIn(new DatagramSocket(address), app, device, service);
        Thread thread = new Thread(hub::receive, "hub-stand-in");
        thread.setDaemon(true);
        thread.start();
        if (str(device, "wifi") != null) {
            hub.goOnline(false);
        }
        return hub;
    }

    public void stop() {
        socket.close();
    }

    /** The name of the hub's open access point while it is in set-up mode; else null. */
    public synchronized String accessPoint() {
        return accessPointOpen ? "NEOS-" + str(device, "uuid").split("-")[0] : null;
    }

    /** The Wi-Fi network the phone is on now (null: none). */
    public synchronized void phoneOn(String ssid) {
        phoneNetwork = ssid;
    }

    private void receive() {
        byte[] buffer = new byte[15000];
        while (!socket.isClosed()) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                socket.receive(packet);
            } catch (IOException e) {
                return;
            }
            handle(new String(packet.getData(), 0, packet.getLength(), StandardCharsets.UTF_8).trim());
        }
    }

    private void handle(String message) {
        int colon = message.lastIndexOf(':');
        String request = colon < 0 ? null : message.substring(0, colon);
        if (request == null || !message.substring(colon + 1).equals(String.valueOf(crc32(request)))) {
            return;
        }
        String answer = null;
        boolean joined = false;
        synchronized (this) {
            String network = accessPoint() != null ? accessPoint() : str(device, "wifi");
            if (network == null || !network.equals(phoneNetwork)) {
                return;
            }
            if ("Identify".equals(request)) {
                answer = "Identity:" + str(device, "uuid");
            } else if ("ListSSIDs".equals(request)) {
                answer = "ssid_list:" + ssids();
            } else if ("DisconnectFromAP".equals(request)) {
                accessPointOpen = false;
            } else {
                try {
                    JsonElement command = new JsonParser().parse(request);
                    joined = command.isJsonObject() && join(command.getAsJsonObject());
                } catch (JsonParseException e) {
                    // not a request the hub knows: dropped
                }
            }
        }
        if (answer != null) {
            String reply = answer + ":" + crc32(answer);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            try {
                socket.send(new DatagramPacket(bytes, bytes.length, app));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (joined) {
            goOnline(true);
        }
    }

    /** A hub command from the service it is online with. */
    private void command(JsonObject command) {
        boolean joined;
        synchronized (this) {
            joined = join(command);
        }
        if (joined) {
            goOnline(true);
        }
    }

    /** Joins the named network when it is in reach and the password is its own. */
    private boolean join(JsonObject command) {
        JsonElement credentials = command.get("wifi_credentials");
        if (credentials == null || !credentials.isJsonObject()) {
            return false;
        }
        String ssid = str(credentials.getAsJsonObject(), "ssid");
        String password = str(credentials.getAsJsonObject(), "password");
        for (JsonElement element : device.getAsJsonArray("networks")) {
            JsonObject network = element.getAsJsonObject();
            boolean encrypted = network.get("encryption").getAsBoolean();
            if (network.has("ssid") && str(network, "ssid").equals(ssid)
                    && (!encrypted || str(network, "password").equals(password))) {
                device.addProperty("wifi", ssid);
                accessPointOpen = false;
                return true;
            }
        }
        return false;
    }

    /** Reports to the service: joined, when the hub has just joined the network it is on. */
    private void goOnline(boolean joined) {
        JsonObject report = new JsonObject();
        synchronized (this) {
            report.addProperty("uuid", str(device, "uuid"));
            report.addProperty("joined", joined);
            report.addProperty("wifi", str(device, "wifi"));
            report.add("ssids", ssids());
            report.add("firmware", device.get("firmware").deepCopy());
        }
        service.accept(report, this::command);
    }

    /** The networks the hub hears, without their passwords. */
    private JsonArray ssids() {
        JsonArray ssids = new JsonArray();
        for (JsonElement element : device.getAsJsonArray("networks")) {
            JsonObject network = element.getAsJsonObject().deepCopy();
            network.remove("password");
            ssids.add(network);
        }
        return ssids;
    }

    private static long crc32(String text) {
        CRC32 crc = new CRC32();
        crc.update(text.getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }

    private static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
