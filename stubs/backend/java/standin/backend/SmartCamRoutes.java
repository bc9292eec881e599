// Part of the stand-in for the app's own REST backend: the smart cameras. Each camera the backend
// knows has a record in "smart_cams" (its thing, home, MAC address, hardware version and model,
// as registered); its event clips are the "smart_cam_clips" records with its MAC address, newest
// first, ten to a page. A clip's thumbnail is kept with the clip and served from this stand-in.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import standin.backend.Router.Call;
import standin.backend.Router.Halt;
import standin.backend.Router.Reply;

import static standin.backend.Backend.str;

final class SmartCamRoutes {

    private static final int CLIPS_PER_PAGE = 10;

    private SmartCamRoutes() {
    }

    static void register(Router router, Backend b) {
        router.route("GET", "/smart_cam/cameras/{home_id}/{thing_id}", call -> metadata(b, call));
        router.route("GET", "/smart_cam/clips/{mac_address}", call -> clips(b, call));
        router.route("GET", "/smart_cam/clip_details/{clip_id}", call -> Reply.ok(clipJson(call, clip(b, call))));
        router.route("DELETE", "/smart_cam/delete_clip/{clip_id}", call -> deleteClip(b, call));
        router.route("GET", "/smart_cam/latest_thumbnail/{thing_id}", call -> latestThumbnail(b, call));
        router.route("GET", "/smart_cam/clip_thumbnails/{clip_id}", call -> thumbnail(b, call));
    }

    /** The registration of the camera that is the thing {thing_id} of the home {home_id}. */
    private static Reply metadata(Backend b, Call call) {
        String homeId = str(b.home(call), "id");
        for (JsonObject camera : b.where("smart_cams", "thing_id", call.param("thing_id"))) {
            JsonObject thing = b.find("things", str(camera, "thing_id"));
            if (thing != null && homeId.equals(str(thing, "home_id"))) {
                JsonObject json = camera.deepCopy();
                json.remove("thing_id");
                return Reply.ok(json);
            }
        }
        throw new Halt(Reply.notFound());
    }

    /** ?page=N (from 1; none = 1): {"total_pages", "clips"}; a page past the last has no clips. */
    private static Reply clips(Backend b, Call call) {
        camera(b, call.param("mac_address"), call);
        List<JsonObject> clips = clipsOf(b, call.param("mac_address"));
        int page;
        try {
            page = call.query("page") == null ? 1 : Integer.parseInt(call.query("page"));
        } catch (NumberFormatException e) {
            return Reply.of(422, Reply.errors("page", "is not a number"));
        }
        JsonArray pageClips = new JsonArray();
        for (int i = (page - 1) * CLIPS_PER_PAGE; i >= 0 && i < Math.min(clips.size(), page * CLIPS_PER_PAGE); i++) {
            pageClips.add(clipJson(call, clips.get(i)));
        }
        JsonObject json = new JsonObject();
        json.addProperty("total_pages", (clips.size() + CLIPS_PER_PAGE - 1) / CLIPS_PER_PAGE);
        json.add("clips", pageClips);
        return Reply.ok(json);
    }

    private static Reply deleteClip(Backend b, Call call) {
        b.list("smart_cam_clips").remove(clip(b, call));
        return Reply.noContent();
    }

    /** {"thumbnail_url"} of the camera's newest clip; null when it has none. */
    private static Reply latestThumbnail(Backend b, Call call) {
        for (JsonObject camera : b.where("smart_cams", "thing_id", call.param("thing_id"))) {
            camera(b, str(camera, "mac_address"), call);
            List<JsonObject> clips = clipsOf(b, str(camera, "mac_address"));
            JsonObject json = new JsonObject();
            json.addProperty("thumbnail_url", clips.isEmpty() ? null : thumbnailUrl(call, clips.get(0)));
            return Reply.ok(json);
        }
        throw new Halt(Reply.notFound());
    }

    private static Reply thumbnail(Backend b, Call call) {
        JsonObject clip = clip(b, call);
        if (str(clip, "thumbnail_data") == null) {
            throw new Halt(Reply.notFound());
        }
        return Reply.file("image/png", Base64.getDecoder().decode(str(clip, "thumbnail_data")));
    }

    /** The camera with the MAC address, if it is in one of the user's homes; otherwise 404. */
    private static JsonObject camera(Backend b, String macAddress, Call call) {
        for (JsonObject camera : b.where("smart_cams", "mac_address", macAddress)) {
            for (JsonObject home : b.homesOf(b.user(call))) {
                if (str(home, "id").equals(str(camera, "home_id"))) {
                    return camera;
                }
            }
        }
        throw new Halt(Reply.notFound());
    }

    /** The clip {clip_id} of one of the user's cameras; otherwise 404. */
    private static JsonObject clip(Backend b, Call call) {
        JsonObject clip = b.find("smart_cam_clips", call.param("clip_id"));
        if (clip == null) {
            throw new Halt(Reply.notFound());
        }
        camera(b, str(clip, "mac_address"), call);
        return clip;
    }

    /** The camera's clips, newest first. */
    private static List<JsonObject> clipsOf(Backend b, String macAddress) {
        List<JsonObject> clips = new ArrayList<>(b.where("smart_cam_clips", "mac_address", macAddress));
        clips.sort((a, c) -> str(c, "created_at").compareTo(str(a, "created_at")));
        return clips;
    }

    /** A clip as the app reads it (ClipModel): id, thing_id, type, created_at and its URLs. */
    private static JsonObject clipJson(Call call, JsonObject clip) {
        JsonObject json = new JsonObject();
        json.addProperty("id", str(clip, "id"));
        json.addProperty("thing_id", str(clip, "thing_id"));
        json.addProperty("type", str(clip, "type"));
        json.addProperty("created_at", str(clip, "created_at"));
        json.addProperty("video_url", "http://" + call.header("Host") + "/smart_cam/clip_videos/" + str(clip, "id") + ".mp4");
        json.addProperty("thumbnail_url", thumbnailUrl(call, clip));
        return json;
    }

    private static String thumbnailUrl(Call call, JsonObject clip) {
        return "http://" + call.header("Host") + "/smart_cam/clip_thumbnails/" + str(clip, "id");
    }
}
