// Part of the stand-in for the app's own REST backend: automatic arming by location. Each home
// has one geofence (centre, radius and the ids of the users inside it, "user_ids"). A phone
// reports entering or leaving its fence; with the home's "auto_arming" on, the last user to leave
// arms the home and the first to come back disarms it. Arming is the home's occupied flag when
// the home has the "occupied" feature, else the "Armed" attribute of its home alarm; the change
// goes out as a "home" or "thing-state" event on the home's channel.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.backend.Router.Call;
import standin.backend.Router.Halt;
import standin.backend.Router.Reply;

import static standin.backend.Backend.str;

final class GeofenceRoutes {

    private GeofenceRoutes() {
    }

    static void register(Router router, Backend b) {
        router.route("GET", "/api/customer_app/geofences", call -> getGeofences(b, call));
        router.route("PUT", "/api/customer_app/geofences/{id}", call -> putGeofence(b, call));
        router.route("POST", "/api/customer_app/geofences/{id}/transition", call -> transition(b, call));
        router.route("POST", "/api/customer_app/homes/{home_id}/auto_arming", call -> autoArming(b, call));
    }

    /** The fences of the user's homes. */
    private static Reply getGeofences(Backend b, Call call) {
        JsonArray fences = new JsonArray();
        for (JsonObject home : b.homesOf(b.user(call))) {
            for (JsonObject fence : b.where("geofences", "home_id", str(home, "id"))) {
                fences.add(fence);
            }
        }
        return Reply.ok(fences);
    }

    /** The fence named by {id}, if it belongs to one of the user's homes; otherwise 404. */
    private static JsonObject fence(Backend b, Call call) {
        JsonObject fence = b.find("geofences", call.param("id"));
        if (fence != null) {
            for (JsonObject home : b.homesOf(b.user(call))) {
                if (str(home, "id").equals(str(fence, "home_id"))) {
                    return fence;
                }
            }
        }
        throw new Halt(Reply.notFound());
    }

    /** Body {"geofence": {"radius"} or {"latitude", "longitude"}}: moves or resizes the fence. */
    private static Reply putGeofence(Backend b, Call call) {
        JsonObject fence = fence(b, call);
        JsonElement changes = call.json().get("geofence");
        if (changes == null || !changes.isJsonObject()) {
            return Reply.of(422, Reply.errors("geofence", "can't be blank"));
        }
        JsonObject data = changes.getAsJsonObject();
        for (String field : new String[]{"radius", "latitude", "longitude"}) {
            if (data.has(field)) {
                fence.addProperty(field, data.get(field).getAsDouble());
            }
        }
        return Reply.ok(fence);
    }

    /** Body {"transition": {"type": "entered" | "exited"}}: the user is now inside or outside. */
    private static Reply transition(Backend b, Call call) {
        JsonObject fence = fence(b, call);
        JsonObject user = b.user(call);
        JsonElement transition = call.json().get("transition");
        String type = transition != null && transition.isJsonObject() ? str(transition.getAsJsonObject(), "type") : null;
        if (!"entered".equals(type) && !"exited".equals(type)) {
            return Reply.of(422, Reply.errors("type", "is not included in the list"));
        }
        JsonArray inside = fence.has("user_ids") ? fence.getAsJsonArray("user_ids") : new JsonArray();
        fence.add("user_ids", inside);
        boolean wasEmpty = inside.size() == 0;
        JsonElement userId = user.get("id");
        inside.remove(userId);
        if ("entered".equals(type)) {
            inside.add(userId);
        }
        JsonObject home = b.find("homes", str(fence, "home_id"));
        boolean autoArming = home.has("auto_arming") && home.get("auto_arming").getAsBoolean();
        if (autoArming && "exited".equals(type) && !wasEmpty && inside.size() == 0) {
            arm(b, home, true);
        } else if (autoArming && "entered".equals(type) && wasEmpty) {
            arm(b, home, false);
        }
        return Reply.noContent();
    }

    private static void arm(Backend b, JsonObject home, boolean armed) {
        for (JsonElement feature : home.getAsJsonArray("active_features")) {
            if ("occupied".equals(feature.getAsString())) {
                home.addProperty("occupied", !armed);
                JsonObject event = new JsonObject();
                event.add("id", home.get("id"));
                b.publish(home, "home", event);
                return;
            }
        }
        for (JsonObject thing : b.where("things", "home_id", str(home, "id"))) {
            if ("Home alarm".equals(str(thing, "generic_type"))) {
                JsonObject thingState = b.stateOf(thing);
                Backend.setAttribute(thingState, "Armed", armed ? "Armed" : "Disarmed");
                thingState.addProperty("received_at", Backend.now());
                JsonObject event = new JsonObject();
                event.addProperty("state", thingState.toString());
                b.publish(home, "thing-state", event);
            }
        }
    }

    /** Body {"auto_arming": true | false}: turns automatic arming of the home on or off. */
    private static Reply autoArming(Backend b, Call call) {
        JsonObject home = b.home(call);
        JsonElement value = call.json().get("auto_arming");
        if (value == null || value.isJsonNull()) {
            return Reply.of(422, Reply.errors("auto_arming", "can't be blank"));
        }
        home.addProperty("auto_arming", value.getAsBoolean());
        return Reply.ok(b.homeJson(home));
    }
}
