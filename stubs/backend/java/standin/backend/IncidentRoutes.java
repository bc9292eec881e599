// Part of the stand-in for the app's own REST backend: the activity feed, incidents, their log
// entries and the responses to them, and the users named as log authors.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import standin.backend.Router.Call;
import standin.backend.Router.Halt;
import standin.backend.Router.Reply;

import static standin.backend.Backend.str;

class IncidentRoutes {

    private final Backend b;

    private IncidentRoutes(Backend b) {
        this.b = b;
    }

    static void register(Router router, Backend b) {
        IncidentRoutes routes = new IncidentRoutes(b);
        router.route("GET", "/api/homes/{home_id}/events", routes::getEvents);
        router.route("GET", "/api/homes/{home_id}/events/{id}", routes::getEvent);
        router.route("GET", "/api/homes/{home_id}/incidents", routes::getIncidents);
        router.route("GET", "/api/homes/{home_id}/incidents/{id}/log_entries", routes::getLogEntries);
        router.route("POST", "/api/homes/{home_id}/incidents/{id}/{action}", routes::postResponse);
        router.route("GET", "/api/users/{id}", routes::getUser);
    }

    /**
     * The home's events, newest first: at most "limit" of them (20 when not given), and only
     * those recorded before "before" when it is given.
     */
    private Reply getEvents(Call call) {
        JsonObject home = b.home(call);
        int limit = call.query("limit") != null ? Integer.parseInt(call.query("limit")) : 20;
        Instant before = call.query("before") != null ? Instant.parse(call.query("before")) : null;
        List<JsonObject> events = new ArrayList<>();
        for (JsonObject event : b.where("events", "home_id", str(home, "id"))) {
            if (before == null || Instant.parse(str(event, "recorded")).isBefore(before)) {
                events.add(event);
            }
        }
        events.sort(Comparator.comparing((JsonObject event) -> Instant.parse(str(event, "recorded"))).reversed());
        JsonArray page = new JsonArray();
        for (JsonObject event : events.subList(0, Math.min(limit, events.size()))) {
            page.add(event);
        }
        return Reply.ok(page);
    }

    /** One of the home's events. */
    private Reply getEvent(Call call) {
        JsonObject event = b.find("events", call.param("id"));
        if (event == null || !str(event, "home_id").equals(str(b.home(call), "id"))) {
            return Reply.notFound();
        }
        return Reply.ok(event);
    }

    /** The home's incidents, newest first; "active" true or false keeps only the active or the past ones. */
    private Reply getIncidents(Call call) {
        JsonObject home = b.home(call);
        String active = call.query("active");
        List<JsonObject> incidents = new ArrayList<>();
        for (JsonObject incident : b.where("incidents", "home_id", str(home, "id"))) {
            if (active == null || Boolean.parseBoolean(active) == Backend.isActive(incident)) {
                incidents.add(incident);
            }
        }
        incidents.sort(Comparator.comparing((JsonObject incident) -> Instant.parse(str(incident, "created_at"))).reversed());
        JsonArray list = new JsonArray();
        incidents.forEach(list::add);
        return Reply.ok(list);
    }

    /** The incident's log entries, oldest first. */
    private Reply getLogEntries(Call call) {
        JsonObject incident = incident(call);
        List<JsonObject> entries = b.where("incident_log_entries", "incident_id", str(incident, "id"));
        entries.sort(Comparator.comparing((JsonObject entry) -> Instant.parse(str(entry, "created_at"))));
        JsonArray list = new JsonArray();
        entries.forEach(list::add);
        return Reply.ok(list);
    }

    /**
     * action acknowledge, confirm or dismiss: the active incident takes the matching state, the
     * signed-in user's log entry records it, and both go out on the home's channel
     * ("incident_log_entry" with the entry, "incident" with the incident's id). An incident that
     * is no longer active takes no responses (422).
     */
    private Reply postResponse(Call call) {
        JsonObject home = b.home(call);
        JsonObject incident = incident(call);
        JsonObject user = b.user(call);
        String action = call.param("action");
        String newState;
        switch (action) {
            case "acknowledge":
                newState = "acknowledged";
                break;
            case "confirm":
                newState = "confirmed";
                break;
            case "dismiss":
                newState = "dismissed";
                break;
            default:
                return Reply.notFound();
        }
        if (!Backend.isActive(incident)) {
            return Reply.of(422, Reply.errors("state", "the incident is " + str(incident, "state")));
        }
        incident.addProperty("state", newState);
        incident.addProperty("human_state", Character.toUpperCase(newState.charAt(0)) + newState.substring(1));
        incident.addProperty("updated_at", Backend.now());

        JsonObject entry = new JsonObject();
        entry.add("incident_id", incident.get("id"));
        entry.add("user_id", user.get("id"));
        entry.addProperty("subject", str(user, "first_name") + " " + str(user, "last_name") + " " + newState + " the incident");
        entry.addProperty("created_at", Backend.now());
        JsonObject thing = b.find("things", str(incident, "triggering_thing_id"));
        JsonObject room = thing == null ? null : b.find("rooms", str(thing, "room_id"));
        if (room != null) {
            JsonObject metadata = new JsonObject();
            metadata.addProperty("location", str(room, "name"));
            entry.add("metadata", metadata);
        }
        b.add("incident_log_entries", entry);

        b.publish(home, "incident_log_entry", entry);
        JsonObject changed = new JsonObject();
        changed.add("id", incident.get("id"));
        changed.addProperty("type", "updated");
        b.publish(home, "incident", changed);
        return Reply.noContent();
    }

    /** A user who shares a home with the signed-in user; anyone else is not found. */
    private Reply getUser(Call call) {
        JsonObject me = b.user(call);
        for (JsonObject home : b.homesOf(me)) {
            for (JsonObject membership : b.where("home_memberships", "home_id", str(home, "id"))) {
                if (call.param("id").equals(str(membership, "user_id"))) {
                    JsonObject user = b.find("users", call.param("id"));
                    if (user != null) {
                        return Reply.ok(Backend.publicUser(user));
                    }
                }
            }
        }
        return Reply.notFound();
    }

    /** The incident named by {id} in the home named by {home_id}; otherwise 404. */
    private JsonObject incident(Call call) {
        JsonObject incident = b.find("incidents", call.param("id"));
        if (incident == null || !str(incident, "home_id").equals(str(b.home(call), "id"))) {
            throw new Halt(Reply.notFound());
        }
        return incident;
    }
}
