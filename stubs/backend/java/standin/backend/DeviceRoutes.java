// Part of the stand-in for the app's own REST backend: a device's details. Renaming a thing and
// moving it to another room, removing it, and a camera's stream settings (one record per camera
// in the "stream_settings" collection, keyed by the camera's uuid).
package standin.backend;

import com.google.gson.JsonObject;

import standin.backend.Router.Call;
import standin.backend.Router.Halt;
import standin.backend.Router.Reply;

import static standin.backend.Backend.str;

final class DeviceRoutes {

    private DeviceRoutes() {
    }

    static void register(Router router, Backend b) {
        router.route("PUT", "/api/customer_app/homes/{home_id}/things/{id}", call -> putThing(b, call));
        router.route("DELETE", "/api/customer_app/homes/{home_id}/things/{id}", call -> deleteThing(b, call));
        router.route("GET", "/neocam/cameras/{home_id}/{camera_id}/stream_settings", call -> Reply.ok(streamSettingsJson(streamSettings(b, call))));
        router.route("PUT", "/neocam/cameras/{home_id}/{camera_id}/stream_settings", call -> putStreamSettings(b, call));
    }

    /** Body {"name", "room_id"} (strings); the room must be one of the home's. */
    private static Reply putThing(Backend b, Call call) {
        JsonObject home = b.home(call);
        JsonObject thing = b.thing(call);
        JsonObject body = call.json();
        String name = str(body, "name");
        if (body.has("name") && (name == null || name.trim().isEmpty())) {
            return Reply.of(422, Reply.errors("name", "can't be blank"));
        }
        if (body.has("room_id")) {
            JsonObject room = b.find("rooms", str(body, "room_id"));
            if (room == null || !str(home, "id").equals(str(room, "home_id"))) {
                return Reply.of(422, Reply.errors("room_id", "is not a room of this home"));
            }
            thing.add("room_id", room.get("id"));
        }
        if (name != null) {
            thing.addProperty("name", name);
        }
        b.publishThing(home, thing, "updated");
        return Reply.ok(b.thingJson(thing));
    }

    /** Removes the thing, its state and, for a camera, its stream settings. */
    private static Reply deleteThing(Backend b, Call call) {
        JsonObject thing = b.thing(call);
        b.list("things").remove(thing);
        b.list("thing_states").remove(b.stateOf(thing));
        for (JsonObject settings : b.where("stream_settings", "camera_id", str(thing, "uuid"))) {
            b.list("stream_settings").remove(settings);
        }
        b.publishThing(b.home(call), thing, "deleted");
        return Reply.noContent();
    }

    /** The stored settings of the camera named by {camera_id} (its uuid) in the home; otherwise 404. */
    private static JsonObject streamSettings(Backend b, Call call) {
        String homeId = str(b.home(call), "id");
        for (JsonObject camera : b.where("things", "uuid", call.param("camera_id"))) {
            if (homeId.equals(str(camera, "home_id"))) {
                for (JsonObject settings : b.where("stream_settings", "camera_id", str(camera, "uuid"))) {
                    return settings;
                }
            }
        }
        throw new Halt(Reply.notFound());
    }

    /** Body {"width", "height", "quality", "fps"}, each a string as the app sends it. */
    private static Reply putStreamSettings(Backend b, Call call) {
        JsonObject settings = streamSettings(b, call);
        JsonObject body = call.json();
        try {
            int width = Integer.parseInt(str(body, "width"));
            int height = Integer.parseInt(str(body, "height"));
            int quality = Integer.parseInt(str(body, "quality"));
            double fps = Double.parseDouble(str(body, "fps"));
            settings.addProperty("width", width);
            settings.addProperty("height", height);
            settings.addProperty("quality", quality);
            settings.addProperty("fps", fps);
        } catch (NumberFormatException | NullPointerException e) {
            return Reply.of(422, Reply.errors("stream_settings", "must be numbers"));
        }
        return Reply.ok(streamSettingsJson(settings));
    }

    /** The settings as the camera API shows them: without the record's keys. */
    private static JsonObject streamSettingsJson(JsonObject settings) {
        JsonObject json = settings.deepCopy();
        json.remove("camera_id");
        json.remove("home_id");
        return json;
    }
}
