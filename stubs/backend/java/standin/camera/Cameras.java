// Part of the camera stand-ins: the cameras on this machine and the maker's cloud records of them,
// shared by the camera stand-in (the devices) and the cloud stand-in. Seeded from the seed file's
// "hl_cameras" records (the cloud's device fields plus "user_id" of the account it is bound to and
// "online"); tests add cameras, take them offline and read their settings here.
package standin.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cameras {
    private final List<Camera> cameras = new ArrayList<>();
    /**
     * The update server's firmware files (the seed's "hl_firmware", which the cloud stand-in puts
     * here): the cloud offers them, the cameras fetch and install them.
     */
    public final JsonArray firmware = new JsonArray();
    /** Binding tokens handed out (21010) -> the user who asked; then the mac of the camera that joined. */
    final Map<String, String> tokenUsers = new HashMap<>();
    final Map<String, String> tokenMacs = new HashMap<>();
    /** The binding token last handed out, the one a camera being installed is shown. */
    public volatile String lastBindingToken;

    public Cameras(JsonArray seed) {
        if (seed != null) {
            for (JsonElement record : seed) {
                cameras.add(new Camera(record.getAsJsonObject().deepCopy(), firmware));
            }
        }
    }

    public synchronized Camera find(String mac) {
        for (Camera camera : cameras) {
            if (camera.mac.equals(mac)) {
                return camera;
            }
        }
        return null;
    }

    synchronized Camera findByUid(String uid) {
        for (Camera camera : cameras) {
            if (camera.p2pId().equals(uid)) {
                return camera;
            }
        }
        return null;
    }

    synchronized List<Camera> boundTo(String userId) {
        List<Camera> result = new ArrayList<>();
        for (Camera camera : cameras) {
            if (camera.record.has("user_id") && camera.record.get("user_id").getAsString().equals(userId)) {
                result.add(camera);
            }
        }
        return result;
    }

    /**
     * A new camera, not yet bound to an account, as a camera fresh from its box: the seed's first
     * camera's model with the given mac and a p2p id made from it.
     */
    public synchronized Camera add(String mac) {
        JsonObject record = cameras.isEmpty() ? new JsonObject() : cameras.get(0).record.deepCopy();
        record.remove("user_id");
        record.addProperty("mac", mac);
        String uid = (mac.replace(":", "").toUpperCase() + "CAMSTANDIN00000000000").substring(0, 20);
        record.addProperty("p2p_id", uid);
        Camera camera = new Camera(record, firmware);
        cameras.add(camera);
        return camera;
    }

    /**
     * The camera joins the account that asked for the binding token (what a camera does with the
     * token it was given during install).
     */
    public synchronized boolean bind(String token, String mac) {
        Camera camera = find(mac);
        String userId = tokenUsers.get(token);
        if (camera == null || userId == null) {
            return false;
        }
        camera.record.addProperty("user_id", userId);
        tokenMacs.put(token, mac);
        return true;
    }

    synchronized boolean remove(Camera camera) {
        return camera.record.remove("user_id") != null;
    }
}
