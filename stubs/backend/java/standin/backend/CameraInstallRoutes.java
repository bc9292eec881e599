// Part of the stand-in for the app's own REST backend: registering a smart camera once the app has
// installed it. The camera becomes a thing of the home (a "Neos SmartCam" with its MAC address as
// hardware id) and gets a "smart_cams" record (thing, home, MAC address, hardware version, model),
// the record SmartCamRoutes answers from.
package standin.backend;

import com.google.gson.JsonObject;

import java.util.UUID;

import standin.backend.Router.Call;
import standin.backend.Router.Reply;

import static standin.backend.Backend.str;

final class CameraInstallRoutes {

    private CameraInstallRoutes() {
    }

    static void register(Router router, Backend b) {
        router.route("POST", "/smart_cam/register", call -> registerCamera(b, call));
    }

    /**
     * Body {"mac_address", "hardware_version", "product_model", "home_id"}: {"thing_id"}. A camera
     * registered in this home before keeps its thing (a Wi-Fi change registers it again); one
     * registered in another home gets 422. The camera has just joined the network, so its state
     * says it is online.
     */
    private static Reply registerCamera(Backend b, Call call) {
        JsonObject body = call.json();
        String mac = str(body, "mac_address");
        if (mac == null || mac.isEmpty()) {
            return Reply.of(422, Reply.errors("mac_address", "can't be blank"));
        }
        JsonObject home = null;
        for (JsonObject candidate : b.homesOf(b.user(call))) {
            if (str(candidate, "id").equals(str(body, "home_id"))) {
                home = candidate;
            }
        }
        if (home == null) {
            return Reply.notFound();
        }
        for (JsonObject camera : b.where("smart_cams", "mac_address", mac)) {
            if (!str(home, "id").equals(str(camera, "home_id"))) {
                return Reply.of(422, Reply.errors("mac_address", "is registered in another home"));
            }
            camera.addProperty("hardware_version", str(body, "hardware_version"));
            camera.addProperty("product_model", str(body, "product_model"));
            return Reply.ok(registration(camera));
        }
        JsonObject thing = new JsonObject();
        thing.addProperty("uuid", UUID.randomUUID().toString());
        thing.addProperty("name", str(body, "product_model"));
        thing.addProperty("hidden", false);
        thing.add("home_id", home.get("id"));
        thing.addProperty("thing_type", "neos.smartcam");
        thing.addProperty("generic_type", "Neos SmartCam");
        thing.addProperty("category", "Cameras");
        thing.addProperty("hardware_id", mac);
        b.add("things", thing);
        Backend.setAttribute(b.stateOf(thing), "online", "true");
        JsonObject camera = new JsonObject();
        camera.add("thing_id", thing.get("id"));
        camera.add("home_id", home.get("id"));
        camera.addProperty("mac_address", mac);
        camera.addProperty("hardware_version", str(body, "hardware_version"));
        camera.addProperty("product_model", str(body, "product_model"));
        b.list("smart_cams").add(camera);
        return Reply.of(201, registration(camera));
    }

    private static JsonObject registration(JsonObject camera) {
        JsonObject json = new JsonObject();
        json.addProperty("thing_id", str(camera, "thing_id"));
        return json;
    }
}
