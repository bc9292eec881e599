// Part of the stand-in for the app's own REST backend: LeakBot leak detectors. The service knows
// a LeakBot once it has come online (the LeakBot stand-in reports it after joining a network),
// kept in the "leakbots" collection as {"code", "environment", "ssid", "home_id", "thing_id"}.
// Registering one to a home attaches it there and adds its leak sensor to the home's things.
package standin.backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import standin.backend.Router.Call;
import standin.backend.Router.Reply;

import static standin.backend.Backend.str;

final class LeakBotRoutes {

    private LeakBotRoutes() {
    }

    static void register(Router router, Backend b) {
        router.route("POST", "/leakbot/register", call -> registerLeakbot(b, call));
    }

    /** A LeakBot came online on a network: the service learns of it, or of its new network. */
    static void online(Backend b, JsonObject report) {
        synchronized (b) {
            List<JsonObject> known = b.where("leakbots", "code", str(report, "code"));
            JsonObject leakbot = known.isEmpty() ? b.add("leakbots", new JsonObject()) : known.get(0);
            leakbot.add("code", report.get("code"));
            leakbot.add("environment", report.get("environment"));
            leakbot.add("ssid", report.get("ssid"));
        }
    }

    /**
     * Body {"leakbot_code", "home_id"}. Refused with 422 {"error", "error_description"}: a code
     * that never came online (not_found), one of another environment (wrong_environment), one
     * attached to another home (already_attached), and a user without a valid phone number to
     * call on a leak (invalid_phone_number). Registering it again to its own home gives its thing.
     */
    private static Reply registerLeakbot(Backend b, Call call) {
        JsonObject body = call.json();
        JsonObject user = b.user(call);
        JsonObject home = null;
        for (JsonObject member : b.homesOf(user)) {
            if (str(member, "id").equals(str(body, "home_id"))) {
                home = member;
            }
        }
        if (home == null) {
            return Reply.notFound();
        }
        List<JsonObject> known = b.where("leakbots", "code", str(body, "leakbot_code"));
        if (known.isEmpty()) {
            return Reply.of(422, Reply.error("not_found", "No leak detector with this ID has come online."));
        }
        JsonObject leakbot = known.get(0);
        if (!"production".equals(str(leakbot, "environment"))) {
            return Reply.of(422, Reply.error("wrong_environment", "This leak detector belongs to another service."));
        }
        String attachedTo = str(leakbot, "home_id");
        if (attachedTo != null && !attachedTo.equals(str(home, "id"))) {
            return Reply.of(422, Reply.error("already_attached", "This leak detector is attached to another home."));
        }
        String tel = str(user, "tel");
        if (tel == null || !tel.matches("\\+?[0-9 ]+") || tel.replace(" ", "").replace("+", "").length() < 10) {
            return Reply.of(422, Reply.error("invalid_phone_number", "We call you when your leak detector finds a leak, but \""
                    + (tel == null ? "" : tel) + "\" is not a phone number. Update it in your profile and try again."));
        }
        JsonObject thing = attachedTo == null ? addLeakSensor(b, home, leakbot) : b.find("things", str(leakbot, "thing_id"));
        JsonObject reply = new JsonObject();
        reply.add("thing_id", thing.get("id"));
        reply.add("leakbot_code", leakbot.get("code"));
        return Reply.of(201, reply);
    }

    /** The LeakBot's leak sensor, with no leak found yet, attached to the home. */
    private static JsonObject addLeakSensor(Backend b, JsonObject home, JsonObject leakbot) {
        JsonObject thing = new JsonObject();
        thing.addProperty("uuid", UUID.randomUUID().toString());
        thing.addProperty("name", "Leak detector");
        thing.addProperty("hidden", false);
        thing.add("home_id", home.get("id"));
        thing.addProperty("thing_type", "leak_sensor");
        thing.addProperty("generic_type", "Leak sensor");
        thing.addProperty("category", "Sensors");
        thing.addProperty("battery_level", "100");
        thing.add("hardware_id", leakbot.get("code"));
        b.add("things", thing);
        JsonObject state = b.stateOf(thing);
        state.addProperty("received_at", Backend.now());
        JsonObject leak = new JsonObject();
        leak.addProperty("id", "leak");
        leak.addProperty("name", "Leak");
        leak.addProperty("value", "false");
        leak.addProperty("human", "No leak");
        state.getAsJsonArray("attributes").add(leak);
        JsonObject summary = state.getAsJsonObject("summary");
        summary.addProperty("id", "leak");
        summary.addProperty("name", "Leak");
        summary.addProperty("human", "No leak");
        summary.addProperty("status", "ok");
        summary.addProperty("display_to_end_users", true);
        leakbot.add("home_id", home.get("id"));
        leakbot.add("thing_id", thing.get("id"));
        return thing;
    }
}
