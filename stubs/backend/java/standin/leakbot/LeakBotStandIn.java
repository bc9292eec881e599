// Stand-in for the LeakBot leak detector as the app meets it during an install: the small web
// server the device runs on its own Wi-Fi access point ("MyLeakBot", where it answers at
// 192.168.7.1). The app's standins setting sends that address to 127.0.0.1:<backend port + 3>,
// where this listens. All calls are GETs:
//   /deviceping            the device's id
//   /Login, /LoginStatus   log in to the device / whether the app is logged in
//   /Ping                  the device's link to a home network
//   /NetList               the networks the device can see, SSIDs Base64 encoded (needs login)
//   /Pair?ssid=&password=  join a network (SSID Base64 encoded, as NetList gave it; needs login)
// Once paired, the device goes online and reports itself (id, environment, network) to the
// service it belongs to: the backend stand-in, through the reporter given to start.
// Its make-up comes from the seed's "leakbot_device": {"id", "environment", "networks": [names]}.
package standin.leakbot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class LeakBotStandIn {

    private final HttpServer http;
    private final String id;
    private final String environment;
    private final List<String> networks = new ArrayList<>();
    private final Consumer<JsonObject> reporter;
    private boolean loggedIn;
    private String ssid;
    private String password;

    private LeakBotStandIn(HttpServer http, JsonObject device, Consumer<JsonObject> reporter) {
        this.http = http;
        this.id = device.get("id").getAsString();
        this.environment = device.get("environment").getAsString();
        for (JsonElement network : device.getAsJsonArray("networks")) {
            networks.add(network.getAsString());
        }
        this.reporter = reporter;
    }

    /** Starts the device's web server on the address; reporter hears of it going online. */
    public static LeakBotStandIn start(InetSocketAddress address, JsonObject device, Consumer<JsonObject> reporter) throws IOException {
        LeakBotStandIn leakbot = new LeakBotStandIn(HttpServer.create(address, 0), device, reporter);
        leakbot.http.createContext("/", leakbot::handle);
        leakbot.http.start();
        return leakbot;
    }

    public void stop() {
        http.stop(0);
    }

    /** The network the device was paired with (its name), or null. */
    public synchronized String network() {
        return ssid;
    }

    /** The password the device was given for its network, or null. */
    public synchronized String password() {
        return password;
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject body = new JsonObject();
        synchronized (this) {
            String path = exchange.getRequestURI().getPath();
            if (!"GET".equals(exchange.getRequestMethod())) {
                status = 405;
                body.addProperty("error", "method not allowed");
            } else if ("/deviceping".equals(path)) {
                body.addProperty("id", id);
            } else if ("/Login".equals(path)) {
                loggedIn = true;
                body.addProperty("status", "logged_in");
            } else if ("/LoginStatus".equals(path)) {
                body.addProperty("status", loggedIn ? "logged_in" : "logged_out");
            } else if ("/Ping".equals(path)) {
                body.addProperty("status", ssid == null ? "not_connected" : "connected");
                body.addProperty("ssid", ssid == null ? null : encode(ssid));
            } else if (!loggedIn && ("/NetList".equals(path) || "/Pair".equals(path))) {
                status = 403;
                body.addProperty("error", "login required");
            } else if ("/NetList".equals(path)) {
                JsonArray list = new JsonArray();
                for (String network : networks) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("ssid", encode(network));
                    list.add(entry);
                }
                body.add("networks", list);
            } else if ("/Pair".equals(path)) {
                status = pair(query(exchange.getRequestURI().getRawQuery()), body);
            } else {
                status = 404;
                body.addProperty("error", "not found");
            }
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Joins one of the networks the device sees, with a password of at least 8 characters (WPA).
     * The access point closes (the app's login ends) and the device reports itself online.
     */
    private int pair(Map<String, String> query, JsonObject body) {
        String name;
        try {
            name = new String(Base64.getDecoder().decode(String.valueOf(query.get("ssid"))), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            name = null;
        }
        String key = query.get("password");
        if (name == null || !networks.contains(name)) {
            body.addProperty("error", "unknown network");
            return 404;
        }
        if (key == null || key.length() < 8) {
            body.addProperty("error", "password too short");
            return 400;
        }
        ssid = name;
        password = key;
        loggedIn = false;
        body.addProperty("status", "paired");
        JsonObject online = new JsonObject();
        online.addProperty("code", id);
        online.addProperty("environment", environment);
        online.addProperty("ssid", name);
        reporter.accept(online);
        return 200;
    }

    private static String encode(String name) {
        return Base64.getEncoder().encodeToString(name.getBytes(StandardCharsets.UTF_8));
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> fields = new HashMap<>();
        if (raw == null) {
            return fields;
        }
        for (String pair : raw.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
