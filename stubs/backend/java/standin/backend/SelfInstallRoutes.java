// Part of the stand-in for the app's own REST backend: what the self-install screens write. The
// home's test mode (on while a device is being added, off after) is kept on the home record as
// "test_mode", so the home's JSON shows it.
package standin.backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.backend.Router.Call;
import standin.backend.Router.Reply;

final class SelfInstallRoutes {

    private SelfInstallRoutes() {
    }

    static void register(Router router, Backend b) {
        router.route("POST", "/api/customer_app/homes/{home_id}/test_mode", call -> testMode(b, call));
    }

    /** Body {"test_mode": true|false}: a member of the home switches its test mode; else 422. */
    private static Reply testMode(Backend b, Call call) {
        JsonObject home = b.home(call);
        JsonElement testMode = call.json().get("test_mode");
        if (testMode == null || !testMode.isJsonPrimitive() || !testMode.getAsJsonPrimitive().isBoolean()) {
            return Reply.of(422, Reply.errors("test_mode", "must be true or false"));
        }
        home.add("test_mode", testMode);
        return Reply.ok(b.homeJson(home));
    }
}
