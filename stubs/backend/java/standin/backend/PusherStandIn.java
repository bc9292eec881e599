// Stand-in for the hosted Pusher service the backend publishes live updates through: a WebSocket
// server speaking the part of the Pusher protocol (version 5) that pusher-java-client uses.
// A client connects to /app/<key>, gets pusher:connection_established with its socket id,
// subscribes to channels (a private channel with the signature the backend's auth endpoint
// gave it), answers pusher:ping with pusher:pong, and receives the events the backend triggers
// as {"event", "channel", "data"} with data as a JSON string.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pusher.java_websocket.WebSocket;
import com.pusher.java_websocket.handshake.ClientHandshake;
import com.pusher.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

class PusherStandIn extends WebSocketServer {

    private static final int ACTIVITY_TIMEOUT_SECONDS = 120;

    private final String key;
    private final String secret;
    private final SecureRandom random = new SecureRandom();
    private final Map<WebSocket, Client> clients = new ConcurrentHashMap<>();

    private static class Client {
        final String socketId;
        final Set<String> channels = ConcurrentHashMap.newKeySet();

        Client(String socketId) {
            this.socketId = socketId;
        }
    }

    PusherStandIn(InetSocketAddress address, String key, String secret) {
        super(address);
        this.key = key;
        this.secret = secret;
    }

    /**
     * The auth string for a private channel: "<key>:<HMAC-SHA256 of socket_id:channel_name, hex>".
     * The backend's auth endpoint hands it out and pusher:subscribe must bring it back.
     */
    String auth(String socketId, String channelName) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            byte[] digest = mac.doFinal((socketId + ":" + channelName).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return key + ":" + hex;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends an event to every client subscribed to the channel; data goes as a JSON string. */
    void trigger(String channel, String event, JsonObject data) {
        JsonObject message = message(event, data.toString());
        message.addProperty("channel", channel);
        for (Map.Entry<WebSocket, Client> entry : clients.entrySet()) {
            if (entry.getValue().channels.contains(channel) && entry.getKey().isOpen()) {
                entry.getKey().send(message.toString());
            }
        }
    }

    @Override
    public void onOpen(WebSocket connection, ClientHandshake handshake) {
        // The path names the app by its key (the seed's pusher.key, which the app uses under the
        // standins setting); any other key is an unknown app.
        if (!handshake.getResourceDescriptor().split("\\?")[0].equals("/app/" + key)) {
            connection.close(4001, "Application does not exist");
            return;
        }
        String socketId = random.nextInt(Integer.MAX_VALUE) + "." + random.nextInt(Integer.MAX_VALUE);
        clients.put(connection, new Client(socketId));
        JsonObject data = new JsonObject();
        data.addProperty("socket_id", socketId);
        data.addProperty("activity_timeout", ACTIVITY_TIMEOUT_SECONDS);
        connection.send(message("pusher:connection_established", data.toString()).toString());
    }

    @Override
    public void onMessage(WebSocket connection, String text) {
        Client client = clients.get(connection);
        if (client == null) {
            return;
        }
        JsonObject message = new JsonParser().parse(text).getAsJsonObject();
        String event = message.has("event") ? message.get("event").getAsString() : "";
        JsonObject data = dataOf(message);
        switch (event) {
            case "pusher:ping":
                connection.send(message("pusher:pong", "{}").toString());
                break;
            case "pusher:subscribe":
                subscribe(connection, client, data);
                break;
            case "pusher:unsubscribe":
                if (data.has("channel")) {
                    client.channels.remove(data.get("channel").getAsString());
                }
                break;
            default:
                break;
        }
    }

    private void subscribe(WebSocket connection, Client client, JsonObject data) {
        String channel = data.has("channel") ? data.get("channel").getAsString() : null;
        if (channel == null) {
            sendError(connection, "A channel name is required to subscribe");
            return;
        }
        if (channel.startsWith("private-") || channel.startsWith("presence-")) {
            String auth = data.has("auth") ? data.get("auth").getAsString() : null;
            if (!auth(client.socketId, channel).equals(auth)) {
                sendError(connection, "Invalid signature: auth for " + channel + " does not match");
                return;
            }
        }
        client.channels.add(channel);
        JsonObject succeeded = message("pusher_internal:subscription_succeeded", "{}");
        succeeded.addProperty("channel", channel);
        connection.send(succeeded.toString());
    }

    private void sendError(WebSocket connection, String text) {
        JsonObject data = new JsonObject();
        data.addProperty("message", text);
        JsonObject error = new JsonObject();
        error.addProperty("event", "pusher:error");
        error.add("data", data);
        connection.send(error.toString());
    }

    /** Client messages carry data as an object; some clients send it as a JSON string. */
    private static JsonObject dataOf(JsonObject message) {
        JsonElement data = message.get("data");
        if (data == null || data.isJsonNull()) {
            return new JsonObject();
        }
        if (data.isJsonPrimitive()) {
            JsonElement parsed = new JsonParser().parse(data.getAsString());
            return parsed.isJsonObject() ? parsed.getAsJsonObject() : new JsonObject();
        }
        return data.isJsonObject() ? data.getAsJsonObject() : new JsonObject();
    }

    private static JsonObject message(String event, String data) {
        JsonObject message = new JsonObject();
        message.addProperty("event", event);
        message.addProperty("data", data);
        return message;
    }

    @Override
    public void onClose(WebSocket connection, int code, String reason, boolean remote) {
        clients.remove(connection);
    }

    @Override
    public void onError(WebSocket connection, Exception e) {
        if (connection == null) {
            // A failure of the server itself, e.g. the port is taken.
            e.printStackTrace();
        } else {
            clients.remove(connection);
        }
    }
}
