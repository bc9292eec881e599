// Part of the stand-in for the app's own REST backend: the hubs. A hub that goes online (the hub
// stand-in, standin.hub.HubStandIn) reports its uuid, Wi-Fi network, the networks it hears and its
// firmware; the backend keeps the last report of each hub in "hubs_online" and the hub's command
// link in Backend.hubLinks. Registering a hub for a home makes it a thing of the home whose state
// shows the report, and a report of a registered hub updates its state and goes out as a
// "thing-state" event. Hub commands (new Wi-Fi credentials) go to the hub over its link.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.function.Consumer;

import standin.backend.Router.Call;
import standin.backend.Router.Halt;
import standin.backend.Router.Reply;

import static standin.backend.Backend.str;

final class HubRoutes {

    private HubRoutes() {
    }

    static void register(Router router, Backend b) {
        router.route("POST", "/api/customer_app/homes/{home_id}/hubs", call -> postHub(b, call));
        router.route("POST", "/api/customer_app/homes/{home_id}/things/{thing_id}/hub_commands", call -> postHubCommand(b, call));
    }

    /**
     * Body {"hub": {"uuid"}}: the hub becomes a thing of the home, online if it has reported. A
     * blank uuid or one already registered gets 422. The new thing goes out as a "thing" event.
     */
    private static Reply postHub(Backend b, Call call) {
        JsonObject home = b.home(call);
        JsonElement hub = call.json().get("hub");
        String uuid = hub != null && hub.isJsonObject() ? str(hub.getAsJsonObject(), "uuid") : null;
        if (uuid == null || uuid.trim().isEmpty()) {
            return Reply.of(422, Reply.errors("uuid", "can't be blank"));
        }
        if (!b.where("things", "uuid", uuid).isEmpty()) {
            return Reply.of(422, Reply.errors("uuid", "has already been taken"));
        }
        JsonObject thing = new JsonObject();
        thing.addProperty("uuid", uuid);
        thing.addProperty("name", "Hub");
        thing.addProperty("hidden", false);
        thing.add("home_id", home.get("id"));
        thing.addProperty("thing_type", "hub");
        thing.addProperty("generic_type", "hub");
        thing.addProperty("category", "Hubs");
        b.add("things", thing);
        JsonObject state = b.stateOf(thing);
        attribute(state, "connected", "Connected", "false", "Disconnected");
        for (JsonObject report : b.where("hubs_online", "uuid", uuid)) {
            show(state, report);
        }
        b.publishThing(home, thing, "created");
        return Reply.of(201, b.thingJson(thing));
    }

    /**
     * Body {"data": {"wifi_credentials": {"ssid", "password"}}} for the hub named by {thing_id} (its
     * uuid, or its id) in the home: handed to the hub, which reports once it has joined the
     * network. A blank SSID gets 422, a hub that is not online 409.
     */
    private static Reply postHubCommand(Backend b, Call call) {
        JsonObject home = b.home(call);
        JsonObject hub = null;
        for (JsonObject thing : b.where("things", "home_id", str(home, "id"))) {
            if ("hub".equalsIgnoreCase(str(thing, "generic_type"))
                    && (call.param("thing_id").equals(str(thing, "uuid")) || call.param("thing_id").equals(str(thing, "id")))) {
                hub = thing;
            }
        }
        if (hub == null) {
            throw new Halt(Reply.notFound());
        }
        JsonElement data = call.json().get("data");
        JsonElement credentials = data != null && data.isJsonObject() ? data.getAsJsonObject().get("wifi_credentials") : null;
        String ssid = credentials != null && credentials.isJsonObject() ? str(credentials.getAsJsonObject(), "ssid") : null;
        if (ssid == null || ssid.trim().isEmpty()) {
            return Reply.of(422, Reply.errors("ssid", "can't be blank"));
        }
        Consumer<JsonObject> link = b.hubLinks.get(str(hub, "uuid"));
        if (link == null) {
            return Reply.of(409, Reply.errors("hub", "is offline"));
        }
        link.accept(data.getAsJsonObject().deepCopy());
        JsonObject command = new JsonObject();
        command.addProperty("thing_id", str(hub, "id"));
        command.addProperty("command", "wifi_credentials");
        command.addProperty("status", "sent");
        return Reply.of(201, command);
    }

    /**
     * A hub reports online (from the hub stand-in): its report and link are kept, and when it
     * has just joined a network, a registered hub's state shows it and goes out on its home's
     * channel. A hub starting up on the network it was on leaves the state the backend holds.
     */
    static void online(Backend b, JsonObject report, Consumer<JsonObject> link) {
        synchronized (b) {
            String uuid = str(report, "uuid");
            b.hubLinks.put(uuid, link);
            for (JsonObject old : b.where("hubs_online", "uuid", uuid)) {
                b.list("hubs_online").remove(old);
            }
            b.list("hubs_online").add(report);
            if (!report.get("joined").getAsBoolean()) {
                return;
            }
            for (JsonObject thing : b.where("things", "uuid", uuid)) {
                JsonObject state = b.stateOf(thing);
                show(state, report);
                JsonObject event = new JsonObject();
                event.addProperty("state", state.toString());
                b.publish(b.find("homes", str(thing, "home_id")), "thing-state", event);
            }
        }
    }

    /** The hub's state as its report has it: connected, its firmware and its network information. */
    private static void show(JsonObject state, JsonObject report) {
        JsonObject information = new JsonObject();
        for (JsonElement attribute : state.getAsJsonArray("attributes")) {
            if ("information".equals(str(attribute.getAsJsonObject(), "id"))) {
                try {
                    information = new JsonParser().parse(str(attribute.getAsJsonObject(), "value")).getAsJsonObject();
                } catch (JsonParseException | IllegalStateException e) {
                    // replaced below
                }
            }
        }
        JsonObject connection = new JsonObject();
        connection.addProperty("ethernet", false);
        connection.add("wifi", report.get("wifi"));
        JsonObject network = new JsonObject();
        network.add("ssids", report.get("ssids"));
        network.add("connection", connection);
        information.add("network", network);
        attribute(state, "connected", "Connected", "true", "Connected");
        attribute(state, "firmware", "Firmware", report.get("firmware").toString(), str(report.getAsJsonObject("firmware"), "version"));
        attribute(state, "information", "Information", information.toString(), "Hub information");
        state.addProperty("received_at", Backend.now());
    }

    /** Sets (or adds) an attribute with the text the app shows for it. */
    private static void attribute(JsonObject state, String id, String name, String value, String human) {
        JsonObject attribute = null;
        for (JsonElement element : state.getAsJsonArray("attributes")) {
            if (id.equals(str(element.getAsJsonObject(), "id"))) {
                attribute = element.getAsJsonObject();
            }
        }
        if (attribute == null) {
            attribute = new JsonObject();
            attribute.addProperty("id", id);
            attribute.addProperty("name", name);
            state.getAsJsonArray("attributes").add(attribute);
        }
        attribute.addProperty("value", value);
        attribute.addProperty("human", human);
    }
}
