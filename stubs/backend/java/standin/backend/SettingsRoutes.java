// Part of the stand-in for the app's own REST backend: the settings screens' endpoints. Renaming
// a home changes its stored name; the install service's version is the seed's
// "install_service_version" record.
package standin.backend;

import com.google.gson.JsonObject;

import standin.backend.Router.Call;
import standin.backend.Router.Reply;

final class SettingsRoutes {

    private SettingsRoutes() {
    }

    static void register(Router router, Backend b) {
        router.route("PUT", "/api/homes/{home_id}", call -> renameHome(b, call));
        // The install service's version file: the app asks for KeyUtils.getDeviceInstallURL() +
        // "/version.json", a hidden value that comes out blank in this build, so the path alone.
        router.route("GET", "/version.json", call -> Reply.ok(b.list("install_service_version").get(0)));
    }

    /** Body {"name"}: a member of the home renames it; a blank name gets 422. */
    private static Reply renameHome(Backend b, Call call) {
        JsonObject home = b.home(call);
        String name = Backend.str(call.json(), "name");
        if (name == null || name.trim().isEmpty()) {
            return Reply.of(422, Reply.errors("name", "can't be blank"));
        }
        home.addProperty("name", name);
        return Reply.ok(b.homeJson(home));
    }
}
