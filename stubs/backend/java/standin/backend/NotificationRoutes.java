// Part of the stand-in for the app's own REST backend: the push targets a user's devices register,
// so that the backend knows where to push (the stand-in sends no pushes itself).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.backend.Router.Call;
import standin.backend.Router.Reply;

import static standin.backend.Backend.str;

final class NotificationRoutes {

    private NotificationRoutes() {
    }

    static void register(Router router, Backend b) {
        router.route("GET", "/api/customer_app/notification_targets", call -> getTargets(b, call));
        router.route("POST", "/api/customer_app/notification_targets", call -> postTarget(b, call));
    }

    /** The signed-in user's targets. */
    private static Reply getTargets(Backend b, Call call) {
        JsonArray targets = new JsonArray();
        for (JsonObject target : b.where("notification_targets", "user_id", str(b.user(call), "id"))) {
            targets.add(target);
        }
        return Reply.ok(targets);
    }

    /**
     * Body {"transport", "transport_attributes": {"token"}}: the token now reaches the signed-in
     * user. A token registered before (by this or another user) moves to this user.
     */
    private static Reply postTarget(Backend b, Call call) {
        JsonObject user = b.user(call);
        JsonObject body = call.json();
        JsonObject attributes = body.has("transport_attributes") && body.get("transport_attributes").isJsonObject()
                ? body.getAsJsonObject("transport_attributes") : new JsonObject();
        String transport = str(body, "transport");
        String token = str(attributes, "token");
        if (transport == null || token == null || token.isEmpty()) {
            return Reply.of(422, Reply.errors("transport_attributes", "token and transport can't be blank"));
        }
        for (JsonObject target : b.where("notification_targets", "transport", transport)) {
            if (token.equals(str(target.getAsJsonObject("transport_attributes"), "token"))) {
                b.list("notification_targets").remove(target);
            }
        }
        JsonObject target = new JsonObject();
        target.add("user_id", user.get("id"));
        target.addProperty("transport", transport);
        target.add("transport_attributes", attributes);
        return Reply.of(201, b.add("notification_targets", target));
    }
}
