// Stand-in for a Roost device (water sensor, smart smoke-alarm battery, garage door sensor) in
// set-up mode, for runs and tests on this machine: its local HTTP API, which the app reaches at
// 192.168.1.1:81 once the phone has joined the device's own "Roost-device" Wi-Fi (RoostApiClient;
// the standins setting sends that address to 127.0.0.1:<backend port + 2>). Every command is a
// POST of a JSON object to "/":
//   {"cmd": "scan", ...}       the Wi-Fi networks the device hears: {"cmd", "scanList", "enc"},
//                              each entry [ssid, signal, security]; a hidden network has no ssid.
//   {"cmd": "provision", "obid", "ssid", "sec", "pwd", ...}
//                              the device takes the id the backend gave it (obid) and joins the
//                              named network; with the right password it goes online and reports
//                              to the backend under that id before it answers.
// The networks it hears, with their passwords, are the seed's "roost_networks".
package standin.roost;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

public class RoostStandIn {

    private final InetSocketAddress address;
    /** The networks in reach: {"ssid", "signal", "security", "password"}. */
    private final JsonArray networks;
    /** Told the device's id once the device is online on the home network. */
    private final Consumer<String> online;
    private HttpServer http;

    public RoostStandIn(InetSocketAddress address, JsonArray networks, Consumer<String> online) {
        this.address = address;
        this.networks = networks;
        this.online = online;
    }

    /** Switches the device on: its API answers on the address. */
    public synchronized void start() throws IOException {
        http = HttpServer.create(address, 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Switches the device off (or takes it out of the phone's reach): nothing answers. */
    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status;
        JsonObject reply;
        synchronized (this) {
            JsonObject command = null;
            try {
                JsonElement body = new JsonParser().parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                command = body.isJsonObject() ? body.getAsJsonObject() : null;
            } catch (JsonParseException e) {
                // answered below as a bad command
            }
            String cmd = command == null ? null : str(command, "cmd");
            reply = new JsonObject();
            reply.addProperty("cmd", cmd);
            if (!"POST".equals(exchange.getRequestMethod()) || command == null) {
                status = 400;
                reply.addProperty("error", "expected a POST of a JSON command");
            } else if ("scan".equals(cmd)) {
                status = 200;
                reply.add("scanList", scanList());
                reply.addProperty("enc", "0");
            } else if ("provision".equals(cmd)) {
                status = provision(command, reply);
            } else {
                status = 400;
                reply.addProperty("error", "unknown command");
            }
        }
        byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonArray scanList() {
        JsonArray list = new JsonArray();
        for (JsonElement element : networks) {
            JsonObject network = element.getAsJsonObject();
            JsonArray entry = new JsonArray();
            entry.add(network.has("ssid") ? str(network, "ssid") : "");
            entry.add(str(network, "signal"));
            entry.add(str(network, "security"));
            list.add(entry);
        }
        return list;
    }

    /**
     * Needs the id (obid) and the network's name; joins the network when it is in reach and the
     * password is its own, and then reports online under the id. A wrong password or a network
     * out of reach leaves the device in set-up mode, as the device cannot tell the phone.
     */
    private int provision(JsonObject command, JsonObject reply) {
        String obid = str(command, "obid");
        String ssid = str(command, "ssid");
        if (obid == null || obid.isEmpty() || ssid == null || ssid.isEmpty()) {
            reply.addProperty("error", "obid and ssid are required");
            return 400;
        }
        for (JsonElement element : networks) {
            JsonObject network = element.getAsJsonObject();
            if (ssid.equals(str(network, "ssid")) && String.valueOf(str(network, "password")).equals(str(command, "pwd"))) {
                online.accept(obid);
            }
        }
        reply.addProperty("obid", obid);
        return 200;
    }

    private static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }
}
