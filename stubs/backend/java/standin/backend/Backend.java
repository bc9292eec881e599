// Part of the stand-in for the app's own REST backend: its state and its endpoints. The state
// lives in memory, seeded from one data file (stubs/backend/seed.json): every collection there
// is a JSON array of records in the shapes the app's models read (their @SerializedName names).
// Writes change the state, later reads show it, and changes the app listens for are published
// on the home's Pusher channel.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import standin.backend.Router.Call;
import standin.backend.Router.Halt;
import standin.backend.Router.Reply;
import standin.backend.Router.Session;

class Backend {

    private final JsonObject state;
    private final PusherStandIn pusher;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> accessTokens = new HashMap<>();
    private final Map<String, Session> refreshTokens = new HashMap<>();
    /** The command links of the hubs online, by uuid (HubRoutes). */
    final Map<String, Consumer<JsonObject>> hubLinks = new HashMap<>();

    Backend(JsonObject seed, PusherStandIn pusher) {
        this.state = seed;
        this.pusher = pusher;
    }

    void routes(Router router) {
        router.open("POST", "/oauth/token", this::token);
        router.open("POST", "/oauth/revoke", this::revoke);
        // The Pusher auth endpoint is the base URL plus KeyUtils.getPusherURL(), a hidden value
        // that comes out blank in this build: the root.
        router.route("POST", "/", this::pusherAuth);

        router.route("GET", "/api/user", call -> Reply.ok(publicUser(user(call))));
        router.route("PUT", "/api/user", this::putUser);
        router.route("POST", "/api/customer_app/users/reset_password", this::resetPassword);

        router.route("GET", "/api/customer_app/homes", this::getHomes);
        router.route("GET", "/api/customer_app/homes/{home_id}", call -> Reply.ok(homeJson(home(call))));
        router.route("GET", "/api/customer_app/homes/{home_id}/things", this::getThings);
        router.route("GET", "/api/customer_app/homes/{home_id}/things/{id}", call -> Reply.ok(thingJson(thing(call))));
        router.route("GET", "/api/customer_app/homes/{home_id}/things/{id}/state", call -> Reply.ok(stateOf(thing(call))));
        router.route("PUT", "/api/customer_app/homes/{home_id}/things/{id}/state", this::putThingState);
        router.route("GET", "/api/customer_app/homes/{home_id}/states", this::getStates);
        router.route("GET", "/api/customer_app/homes/{home_id}/rooms", this::getRooms);
        router.route("POST", "/api/customer_app/homes/{home_id}/rooms", this::postRoom);
        router.route("GET", "/api/customer_app/room_types", call -> Reply.ok(list("room_types")));
        router.route("GET", "/api/customer_app/incident_responses", this::getIncidentResponses);
        IncidentRoutes.register(router, this);
        DeviceRoutes.register(router, this);
        InsuranceRoutes.register(router, this);
        DashboardRoutes.register(router, this);
        RetailAppRoutes.register(router, this);
        PeopleRoutes.register(router, this);
        SettingsRoutes.register(router, this);
        GeofenceRoutes.register(router, this);
        SelfInstallRoutes.register(router, this);
        LeakBotRoutes.register(router, this);
        RoostRoutes.register(router, this);
        NotificationRoutes.register(router, this);
        SmartCamRoutes.register(router, this);
        HubRoutes.register(router, this);
        CameraInstallRoutes.register(router, this);
        NeocamRoutes.register(router, this);
    }

    // OAuth

    /** Finds the session of a live access token. */
    Session authenticate(String accessToken) {
        synchronized (this) {
            Session session = accessToken == null ? null : accessTokens.get(accessToken);
            if (session == null || Instant.now().getEpochSecond() >= session.createdAt + session.expiresIn) {
                return null;
            }
            return session;
        }
    }

    /**
     * grant_type password (username = e-mail, password), refresh_token (the old pair is revoked
     * and a new one issued) or client_credentials (a token without a user, as the password-reset
     * flow asks). The client id and secret are not checked: the app's own are hidden values that
     * come out blank in this build. A wrong password or refresh token gets 401 with the OAuth
     * error body.
     */
    private Reply token(Call call) {
        JsonObject body = call.json();
        String grantType = str(body, "grant_type");
        if ("password".equals(grantType)) {
            JsonObject user = userByEmail(str(body, "username"));
            if (user == null || !str(user, "password").equals(str(body, "password"))) {
                return Reply.of(401, Reply.error("invalid_grant", "The user name or password is not correct."));
            }
            if (user.has("confirmed") && !user.get("confirmed").getAsBoolean()) {
                return Reply.of(401, Reply.error("unverified_user", "The e-mail address is not confirmed yet."));
            }
            return Reply.ok(issue(str(user, "id"), true));
        } else if ("refresh_token".equals(grantType)) {
            Session old = refreshTokens.remove(String.valueOf(str(body, "refresh_token")));
            if (old == null) {
                return Reply.of(401, Reply.error("invalid_grant", "The refresh token is not valid."));
            }
            accessTokens.remove(old.accessToken);
            return Reply.ok(issue(old.userId, true));
        } else if ("client_credentials".equals(grantType)) {
            return Reply.ok(issue(null, false));
        }
        return Reply.of(400, Reply.error("unsupported_grant_type", "The grant type is not supported."));
    }

    JsonObject issue(String userId, boolean withRefreshToken) {
        long lifetime = state.getAsJsonObject("oauth").get("access_token_lifetime").getAsLong();
        Session session = new Session(newToken(), withRefreshToken ? newToken() : null, userId,
                Instant.now().getEpochSecond(), lifetime);
        accessTokens.put(session.accessToken, session);
        if (session.refreshToken != null) {
            refreshTokens.put(session.refreshToken, session);
        }
        JsonObject token = new JsonObject();
        token.addProperty("access_token", session.accessToken);
        token.addProperty("token_type", "Bearer");
        token.addProperty("expires_in", session.expiresIn);
        token.addProperty("refresh_token", session.refreshToken);
        token.addProperty("created_at", session.createdAt);
        return token;
    }

    private String newToken() {
        byte[] bytes = new byte[32];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Revokes the pair the given access or refresh token belongs to; answers 200 either way. */
    private Reply revoke(Call call) {
        String token = str(call.json(), "token");
        Session session = token == null ? null : accessTokens.containsKey(token) ? accessTokens.get(token) : refreshTokens.get(token);
        if (session != null) {
            accessTokens.remove(session.accessToken);
            if (session.refreshToken != null) {
                refreshTokens.remove(session.refreshToken);
            }
        }
        return Reply.ok(new JsonObject());
    }

    /** Form fields socket_id and channel_name; only a member of the channel's home may join it. */
    private Reply pusherAuth(Call call) {
        Map<String, String> form = call.form();
        String channel = form.get("channel_name");
        String socketId = form.get("socket_id");
        for (JsonObject home : homesOf(user(call))) {
            if (channel != null && socketId != null && channel.equals(str(home, "pusher_channel"))) {
                JsonObject auth = new JsonObject();
                auth.addProperty("auth", pusher.auth(socketId, channel));
                return Reply.ok(auth);
            }
        }
        return Reply.of(403, Reply.error("forbidden", "Not allowed to join this channel"));
    }

    // Users

    private Reply putUser(Call call) {
        JsonObject user = user(call);
        JsonObject body = call.json();
        for (String field : new String[]{"first_name", "last_name", "email", "tel", "marketing_consent"}) {
            if (body.has(field)) {
                user.add(field, body.get(field));
            }
        }
        return Reply.ok(publicUser(user));
    }

    /** Known e-mail: accepted (the mail itself is not sent anywhere). Unknown: 404. */
    private Reply resetPassword(Call call) {
        if (userByEmail(str(call.json(), "email")) == null) {
            return Reply.of(404, Reply.errors("email", "not found"));
        }
        return Reply.noContent();
    }

    // Homes

    private Reply getHomes(Call call) {
        JsonArray homes = new JsonArray();
        for (JsonObject home : homesOf(user(call))) {
            homes.add(homeJson(home));
        }
        return Reply.ok(homes);
    }

    /** A home with its members, memberships and the categories of its active incidents. */
    JsonObject homeJson(JsonObject home) {
        JsonObject json = home.deepCopy();
        JsonArray users = new JsonArray();
        JsonArray memberships = new JsonArray();
        for (JsonObject membership : where("home_memberships", "home_id", str(home, "id"))) {
            memberships.add(membership.deepCopy());
            JsonObject user = find("users", str(membership, "user_id"));
            if (user != null) {
                users.add(publicUser(user));
            }
        }
        JsonArray activeIncidents = new JsonArray();
        for (JsonObject incident : where("incidents", "home_id", str(home, "id"))) {
            if (isActive(incident)) {
                JsonObject active = new JsonObject();
                active.addProperty("category", str(incident, "category"));
                activeIncidents.add(active);
            }
        }
        json.add("users", users);
        json.add("home_memberships", memberships);
        json.add("active_incidents", activeIncidents);
        return json;
    }

    /** An incident is active until it is closed, dismissed, made safe or resolved. */
    static boolean isActive(JsonObject incident) {
        String incidentState = str(incident, "state");
        return !"closed".equals(incidentState) && !"dismissed".equals(incidentState)
                && !"made_safe".equals(incidentState) && !"resolved".equals(incidentState);
    }

    // Things and their states

    private Reply getThings(Call call) {
        JsonArray things = new JsonArray();
        for (JsonObject thing : where("things", "home_id", str(home(call), "id"))) {
            things.add(thingJson(thing));
        }
        return Reply.ok(things);
    }

    /** A thing with the name of the room it is in. */
    JsonObject thingJson(JsonObject thing) {
        JsonObject json = thing.deepCopy();
        JsonObject room = find("rooms", str(thing, "room_id"));
        if (room != null) {
            json.addProperty("room_name", str(room, "name"));
        }
        return json;
    }

    private Reply getStates(Call call) {
        JsonArray states = new JsonArray();
        for (JsonObject thing : where("things", "home_id", str(home(call), "id"))) {
            states.add(stateOf(thing));
        }
        return Reply.ok(states);
    }

    /**
     * Body {"state": {...}}: the backend commands the thing and the stand-in takes the result as
     * reported at once. "armed" on the home alarm sets its "Armed" attribute to Armed or
     * Disarmed; any other key sets the attribute of that id ({"value": v} objects give v, other
     * objects are walked into, as in {"services": {"motion_detection": {"value": true}}}).
     * The new state goes out as a "thing-state" event on the home's channel.
     */
    private Reply putThingState(Call call) {
        JsonObject home = home(call);
        JsonObject thing = thing(call);
        JsonObject body = call.json();
        if (!body.has("state") || !body.get("state").isJsonObject()) {
            return Reply.of(422, Reply.errors("state", "can't be blank"));
        }
        JsonObject thingState = stateOf(thing);
        for (Map.Entry<String, JsonElement> entry : body.getAsJsonObject("state").entrySet()) {
            apply(thing, thingState, entry.getKey(), entry.getValue());
        }
        thingState.addProperty("received_at", now());
        JsonObject event = new JsonObject();
        event.addProperty("state", thingState.toString());
        publish(home, "thing-state", event);
        if (body.getAsJsonObject("state").has("armed") && "Home alarm".equals(str(thing, "generic_type"))) {
            recordEvent(home, thing, body.getAsJsonObject("state").get("armed").getAsBoolean() ? "Alarm armed" : "Alarm disarmed");
        }
        return Reply.ok(thingState);
    }

    /** Adds an activity-feed event about the thing and sends its id as an "event" event. */
    private void recordEvent(JsonObject home, JsonObject thing, String human) {
        JsonObject event = new JsonObject();
        event.add("home_id", home.get("id"));
        event.addProperty("human", human);
        event.addProperty("status", "ok");
        JsonObject room = find("rooms", str(thing, "room_id"));
        event.addProperty("location", room == null ? null : str(room, "name"));
        event.addProperty("recorded", now());
        JsonObject metadata = new JsonObject();
        metadata.add("thing_id", thing.get("id"));
        event.add("metadata", metadata);
        JsonObject data = new JsonObject();
        data.add("id", add("events", event).get("id"));
        publish(home, "event", data);
    }

    private void apply(JsonObject thing, JsonObject thingState, String key, JsonElement value) {
        if ("armed".equals(key) && "Home alarm".equals(str(thing, "generic_type"))) {
            setAttribute(thingState, "Armed", value.getAsBoolean() ? "Armed" : "Disarmed");
            thingState.getAsJsonObject("summary").remove("pending");
        } else if (value.isJsonObject() && value.getAsJsonObject().has("value")) {
            setAttribute(thingState, key, value.getAsJsonObject().get("value").getAsString());
        } else if (value.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : value.getAsJsonObject().entrySet()) {
                apply(thing, thingState, entry.getKey(), entry.getValue());
            }
        } else {
            setAttribute(thingState, key, value.isJsonNull() ? null : value.getAsString());
        }
    }

    /** Sets (or adds) an attribute; the summary follows when it shows that attribute. */
    static void setAttribute(JsonObject thingState, String id, String value) {
        JsonObject attribute = null;
        for (JsonElement element : thingState.getAsJsonArray("attributes")) {
            if (id.equalsIgnoreCase(str(element.getAsJsonObject(), "id"))) {
                attribute = element.getAsJsonObject();
            }
        }
        if (attribute == null) {
            attribute = new JsonObject();
            attribute.addProperty("id", id);
            attribute.addProperty("name", id);
            thingState.getAsJsonArray("attributes").add(attribute);
        }
        attribute.addProperty("value", value);
        attribute.addProperty("human", value);
        JsonObject summary = thingState.getAsJsonObject("summary");
        if (summary != null && id.equalsIgnoreCase(str(summary, "key_attribute"))) {
            summary.addProperty("human", value);
        }
    }

    /** The stored state of a thing; a thing without one gets an empty state. */
    JsonObject stateOf(JsonObject thing) {
        for (JsonObject thingState : where("thing_states", "thing_id", str(thing, "id"))) {
            return thingState;
        }
        JsonObject thingState = new JsonObject();
        thingState.add("thing_id", thing.get("id"));
        thingState.add("home_id", thing.get("home_id"));
        thingState.add("attributes", new JsonArray());
        thingState.add("summary", new JsonObject());
        list("thing_states").add(thingState);
        return thingState;
    }

    // Rooms

    private Reply getRooms(Call call) {
        JsonArray rooms = new JsonArray();
        for (JsonObject room : where("rooms", "home_id", str(home(call), "id"))) {
            rooms.add(room);
        }
        return Reply.ok(rooms);
    }

    /** Body {"name", "room_type"}: adds a room to the home. */
    private Reply postRoom(Call call) {
        JsonObject home = home(call);
        JsonObject body = call.json();
        String name = str(body, "name");
        if (name == null || name.trim().isEmpty()) {
            return Reply.of(422, Reply.errors("name", "can't be blank"));
        }
        JsonObject room = new JsonObject();
        room.addProperty("name", name);
        room.addProperty("room_type", str(body, "room_type"));
        room.add("home_id", home.get("id"));
        return Reply.of(201, add("rooms", room));
    }

    private Reply getIncidentResponses(Call call) {
        JsonObject responses = new JsonObject();
        responses.add("incident_responses", list("incident_responses"));
        return Reply.ok(responses);
    }

    // Lookups shared by the endpoints

    /** The signed-in user; a token without a user (client credentials) gets 401. */
    JsonObject user(Call call) {
        JsonObject user = call.session.userId == null ? null : find("users", call.session.userId);
        if (user == null) {
            throw new Halt(Reply.of(401, Reply.error("invalid_token", "The access token has no user")));
        }
        return user;
    }

    /** The homes the user is a member of. */
    List<JsonObject> homesOf(JsonObject user) {
        List<JsonObject> homes = new ArrayList<>();
        for (JsonObject membership : where("home_memberships", "user_id", str(user, "id"))) {
            JsonObject home = find("homes", str(membership, "home_id"));
            if (home != null) {
                homes.add(home);
            }
        }
        return homes;
    }

    /** The home named by {home_id}, if the user is a member; otherwise 404. */
    JsonObject home(Call call) {
        for (JsonObject home : homesOf(user(call))) {
            if (str(home, "id").equals(call.param("home_id"))) {
                return home;
            }
        }
        throw new Halt(Reply.notFound());
    }

    /** The thing named by {id} in the home named by {home_id}; otherwise 404. */
    JsonObject thing(Call call) {
        JsonObject thing = find("things", call.param("id"));
        if (thing == null || !str(thing, "home_id").equals(str(home(call), "id"))) {
            throw new Halt(Reply.notFound());
        }
        return thing;
    }

    JsonObject userByEmail(String email) {
        for (JsonElement user : list("users")) {
            if (email != null && email.equalsIgnoreCase(str(user.getAsJsonObject(), "email"))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** A user as the API shows it: everything but the password. */
    static JsonObject publicUser(JsonObject user) {
        JsonObject json = user.deepCopy();
        json.remove("password");
        return json;
    }

    // The store: collections of records, ids compared as strings

    JsonArray list(String collection) {
        if (!state.has(collection)) {
            state.add(collection, new JsonArray());
        }
        return state.getAsJsonArray(collection);
    }

    JsonObject find(String collection, String id) {
        List<JsonObject> found = where(collection, "id", id);
        return found.isEmpty() ? null : found.get(0);
    }

    List<JsonObject> where(String collection, String field, String value) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonElement record : list(collection)) {
            if (value != null && value.equals(str(record.getAsJsonObject(), field))) {
                records.add(record.getAsJsonObject());
            }
        }
        return records;
    }

    /** Adds a record with the next free numeric id and returns it. */
    JsonObject add(String collection, JsonObject record) {
        long id = 0;
        for (JsonElement existing : list(collection)) {
            JsonElement existingId = existing.getAsJsonObject().get("id");
            if (existingId != null && existingId.getAsJsonPrimitive().isNumber()) {
                id = Math.max(id, existingId.getAsLong());
            }
        }
        record.addProperty("id", id + 1);
        list(collection).add(record);
        return record;
    }

    boolean remove(String collection, String id) {
        JsonObject record = find(collection, id);
        return record != null && list(collection).remove(record);
    }

    /** Sends an event on a home's Pusher channel; data is the event's JSON object. */
    void publish(JsonObject home, String event, JsonObject data) {
        pusher.trigger(str(home, "pusher_channel"), event, data);
    }

    /** Sends the change of a thing as a "thing" event: its id and the type of change. */
    void publishThing(JsonObject home, JsonObject thing, String type) {
        JsonObject event = new JsonObject();
        event.addProperty("id", str(thing, "id"));
        event.addProperty("type", type);
        publish(home, "thing", event);
    }

    static String str(JsonObject object, String field) {
        JsonElement value = object.get(field);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static String now() {
        return Instant.now().truncatedTo(ChronoUnit.SECONDS).toString();
    }
}
