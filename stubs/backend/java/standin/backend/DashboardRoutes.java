// Part of the stand-in for the app's own REST backend: what the tabbed dashboard writes and
// reads beyond the core endpoints: the home's occupation (the arming switch of a home with the
// "occupied" feature) and the cameras' latest thumbnails.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import standin.backend.Router.Call;
import standin.backend.Router.Halt;
import standin.backend.Router.Reply;

import static standin.backend.Backend.str;

class DashboardRoutes {

    static void register(Router router, Backend b) {
        router.route("PUT", "/api/customer_app/homes/{home_id}", call -> putHome(b, call));
        router.route("GET", "/neocam/cameras/{home_id}/{camera_id}/stream_thumbnail", call -> streamThumbnail(b, call));
    }

    /** Body {"home": {...}}: its fields replace the home's (as {"home": {"occupied": false}}). */
    private static Reply putHome(Backend b, Call call) {
        if (!call.json().has("home")) {
            return RetailAppRoutes.putHome(b, call);
        }
        JsonObject home = b.home(call);
        JsonElement changes = call.json().get("home");
        if (changes == null || !changes.isJsonObject()) {
            return Reply.of(422, Reply.errors("home", "can't be blank"));
        }
        for (Map.Entry<String, JsonElement> field : changes.getAsJsonObject().entrySet()) {
            home.add(field.getKey(), field.getValue());
        }
        return Reply.ok(b.homeJson(home));
    }

    /** The camera (by uuid) of the home: its latest snapshot, the "snapshot_url" of its state. */
    private static Reply streamThumbnail(Backend b, Call call) {
        JsonObject home = b.home(call);
        for (JsonObject camera : b.where("things", "uuid", call.param("camera_id"))) {
            if (str(camera, "home_id").equals(str(home, "id"))) {
                JsonObject thumbnail = new JsonObject();
                for (JsonElement attribute : b.stateOf(camera).getAsJsonArray("attributes")) {
                    if ("snapshot_url".equals(str(attribute.getAsJsonObject(), "id"))) {
                        thumbnail.add("video_thumbnail", attribute.getAsJsonObject().get("value"));
                    }
                }
                return Reply.ok(thumbnail);
            }
        }
        throw new Halt(Reply.notFound());
    }
}
