// Part of the stand-in for the app's own REST backend: the older (non smart-cam) cameras' streams.
// A camera is the thing with that uuid in the home; what it recorded is the "neocam_recordings"
// records with its uuid as camera_id ({"start_time", "end_time"} as "yyyy-MM-dd HH:mm:ss UTC").
// The live stream of a camera that is not connected can't be started; a recording plays from the
// time asked for. The stream addresses point at this stand-in, which serves no video.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Comparator;
import java.util.List;

import standin.backend.Router.Call;
import standin.backend.Router.Halt;
import standin.backend.Router.Reply;

import static standin.backend.Backend.str;

final class NeocamRoutes {

    /** How the backend writes times: "2024-05-01 06:00:00 UTC". */
    private static final DateTimeFormatter RECORD_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss 'UTC'").withZone(ZoneOffset.UTC);
    /** How the app asks for times: "2024-05-01T06:00:00+0000". */
    private static final DateTimeFormatter QUERY_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxx");

    private NeocamRoutes() {
    }

    static void register(Router router, Backend b) {
        router.route("GET", "/neocam/cameras/{home_id}/{camera_id}/live_stream", call -> liveStream(b, call));
        router.route("GET", "/neocam/cameras/{home_id}/{camera_id}/record_timeline", call -> recordTimeline(b, call));
        router.route("GET", "/neocam/cameras/{home_id}/{camera_id}/playback_stream", call -> playbackStream(b, call));
    }

    /** {"video_url"} of the camera's live stream; 422 while the camera is not connected. */
    private static Reply liveStream(Backend b, Call call) {
        JsonObject camera = camera(b, call);
        for (JsonElement attribute : b.stateOf(camera).getAsJsonArray("attributes")) {
            JsonObject connected = attribute.getAsJsonObject();
            if ("connected".equals(str(connected, "id")) && "false".equals(str(connected, "value"))) {
                return Reply.of(422, Reply.errors("camera", "is not connected"));
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("video_url", "http://" + call.header("Host") + "/neocam/live/" + str(camera, "uuid") + ".m3u8");
        return Reply.ok(json);
    }

    /**
     * ?start_time&end_time: the spans between them, oldest first, each {"start_time", "end_time",
     * "recorded"}: the camera's recordings and, between them, the unrecorded gaps.
     */
    private static Reply recordTimeline(Backend b, Call call) {
        JsonObject camera = camera(b, call);
        Instant from = queryTime(call, "start_time");
        Instant to = queryTime(call, "end_time");
        JsonArray timeline = new JsonArray();
        Instant covered = from;
        for (JsonObject recording : recordingsOf(b, camera)) {
            Instant start = max(recordTime(recording, "start_time"), covered);
            Instant end = min(recordTime(recording, "end_time"), to);
            if (start.isBefore(end)) {
                if (covered.isBefore(start)) {
                    timeline.add(span(covered, start, false));
                }
                timeline.add(span(start, end, true));
                covered = end;
            }
        }
        if (covered.isBefore(to)) {
            timeline.add(span(covered, to, false));
        }
        return Reply.ok(timeline);
    }

    /** ?start_time: {"video_url"} of the recording playing from then; 404 when nothing was recorded then. */
    private static Reply playbackStream(Backend b, Call call) {
        JsonObject camera = camera(b, call);
        Instant time = queryTime(call, "start_time");
        for (JsonObject recording : recordingsOf(b, camera)) {
            Instant start = recordTime(recording, "start_time");
            if (!time.isBefore(start) && time.isBefore(recordTime(recording, "end_time"))) {
                JsonObject json = new JsonObject();
                json.addProperty("video_url", "http://" + call.header("Host") + "/neocam/recordings/" + str(recording, "id")
                        + ".m3u8?offset=" + Duration.between(start, time).getSeconds());
                return Reply.ok(json);
            }
        }
        throw new Halt(Reply.notFound());
    }

    /** The thing with the uuid {camera_id} in the home {home_id}; otherwise 404. */
    private static JsonObject camera(Backend b, Call call) {
        String homeId = str(b.home(call), "id");
        for (JsonObject camera : b.where("things", "uuid", call.param("camera_id"))) {
            if (homeId.equals(str(camera, "home_id"))) {
                return camera;
            }
        }
        throw new Halt(Reply.notFound());
    }

    private static List<JsonObject> recordingsOf(Backend b, JsonObject camera) {
        List<JsonObject> recordings = b.where("neocam_recordings", "camera_id", str(camera, "uuid"));
        recordings.sort(Comparator.comparing(recording -> recordTime(recording, "start_time")));
        return recordings;
    }

    private static JsonObject span(Instant start, Instant end, boolean recorded) {
        JsonObject json = new JsonObject();
        json.addProperty("start_time", RECORD_TIME.format(start));
        json.addProperty("end_time", RECORD_TIME.format(end));
        json.addProperty("recorded", recorded);
        return json;
    }

    private static Instant recordTime(JsonObject recording, String field) {
        return Instant.from(RECORD_TIME.parse(str(recording, field)));
    }

    private static Instant queryTime(Call call, String name) {
        try {
            return OffsetDateTime.parse(String.valueOf(call.query(name)), QUERY_TIME).toInstant();
        } catch (DateTimeParseException e) {
            throw new Halt(Reply.of(422, Reply.errors(name, "is not a time")));
        }
    }

    private static Instant max(Instant a, Instant b) {
        return a.isAfter(b) ? a : b;
    }

    private static Instant min(Instant a, Instant b) {
        return a.isBefore(b) ? a : b;
    }
}
