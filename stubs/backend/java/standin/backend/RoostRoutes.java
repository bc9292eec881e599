// Part of the stand-in for the app's own REST backend: installing a Roost device (water sensor,
// smart smoke-alarm battery, garage door sensor). The app registers the device for a home and
// gets an id for it (one record per pending device in the "roost_registrations" collection);
// the device, once provisioned onto the home's Wi-Fi, reports online under that id (from the
// Roost stand-in, standin.roost.RoostStandIn) and becomes a thing of the home whose external_id
// is the id.
package standin.backend;

import com.google.gson.JsonObject;

import java.util.UUID;

import standin.backend.Router.Call;
import standin.backend.Router.Halt;
import standin.backend.Router.Reply;

import static standin.backend.Backend.str;

final class RoostRoutes {

    private RoostRoutes() {
    }

    static void register(Router router, Backend b) {
        router.route("POST", "/roost/register", call -> registerDevice(b, call));
    }

    /** The generic type the backend gives each Roost thing type. */
    private static String genericType(String thingType) {
        if ("roost.water".equals(thingType)) {
            return "Flood sensor";
        } else if ("roost.battery.smoke".equals(thingType)) {
            return "Smoke sensor";
        } else if ("roost.garage".equals(thingType)) {
            return "Door/window sensor";
        }
        return null;
    }

    /** Body {"thing_type", "home_id"}: a new device id for a Roost device of the user's home. */
    private static Reply registerDevice(Backend b, Call call) {
        JsonObject body = call.json();
        JsonObject home = null;
        for (JsonObject candidate : b.homesOf(b.user(call))) {
            if (str(candidate, "id").equals(str(body, "home_id"))) {
                home = candidate;
            }
        }
        if (home == null) {
            throw new Halt(Reply.notFound());
        }
        if (genericType(str(body, "thing_type")) == null) {
            return Reply.of(422, Reply.errors("thing_type", "is not a Roost device"));
        }
        JsonObject registration = new JsonObject();
        registration.addProperty("device_id", UUID.randomUUID().toString());
        registration.add("home_id", home.get("id"));
        registration.addProperty("thing_type", str(body, "thing_type"));
        b.add("roost_registrations", registration);
        JsonObject reply = new JsonObject();
        reply.addProperty("device_id", str(registration, "device_id"));
        return Reply.ok(reply);
    }

    /**
     * A provisioned device reports online: a registered id becomes a thing of its home (once);
     * an id the backend never gave out is ignored.
     */
    static void deviceOnline(Backend b, String deviceId) {
        synchronized (b) {
            for (JsonObject registration : b.where("roost_registrations", "device_id", deviceId)) {
                b.list("roost_registrations").remove(registration);
                String thingType = str(registration, "thing_type");
                JsonObject thing = new JsonObject();
                thing.addProperty("uuid", UUID.randomUUID().toString());
                thing.addProperty("name", genericType(thingType));
                thing.addProperty("hidden", false);
                thing.add("home_id", registration.get("home_id"));
                thing.addProperty("thing_type", thingType);
                thing.addProperty("generic_type", genericType(thingType));
                thing.addProperty("category", "Sensors");
                thing.addProperty("external_id", deviceId);
                b.add("things", thing);
            }
        }
    }
}
