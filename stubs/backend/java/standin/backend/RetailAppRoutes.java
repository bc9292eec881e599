// Part of the stand-in for the app's own REST backend: the retail sign-up. A new user, the
// four-digit code that confirms their e-mail address (one record per waiting user in the
// "user_confirmations" collection), and their first home with its location. Mail is not sent
// anywhere: each one goes into the "mails" collection, which GET /standin/mails?to=<address>
// shows (the stand-in's outbox, read as the user would read their inbox; the app never calls it).
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

import standin.backend.Router.Call;
import standin.backend.Router.Reply;

import static standin.backend.Backend.str;

final class RetailAppRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private RetailAppRoutes() {
    }

    static void register(Router router, Backend b) {
        router.route("POST", "/api/customer_app/users", call -> postUser(b, call));
        router.open("POST", "/api/customer_app/users/activate", call -> activate(b, call));
        router.open("POST", "/api/customer_app/users/resend_confirmation", call -> resendConfirmation(b, call));
        router.route("POST", "/api/customer_app/homes", call -> postHome(b, call));
        router.open("GET", "/standin/mails", call -> mails(b, call));
    }

    /**
     * Body {"user": {email, first_name, last_name, tel, password, password_confirmation,
     * marketing_consent}}, sent with a client-credentials token. The user waits unconfirmed, and a
     * code goes to their address.
     */
    private static Reply postUser(Backend b, Call call) {
        JsonObject body = call.json();
        JsonObject fields = body.has("user") && body.get("user").isJsonObject() ? body.getAsJsonObject("user") : new JsonObject();
        String email = str(fields, "email");
        String password = str(fields, "password");
        if (email == null || email.trim().isEmpty()) {
            return Reply.of(422, Reply.errors("email", "can't be blank"));
        }
        if (b.userByEmail(email) != null) {
            return Reply.of(422, Reply.errors("email", "has already been taken"));
        }
        if (password == null || password.isEmpty()) {
            return Reply.of(422, Reply.errors("password", "can't be blank"));
        }
        if (!password.equals(str(fields, "password_confirmation"))) {
            return Reply.of(422, Reply.errors("password_confirmation", "doesn't match Password"));
        }
        JsonObject user = new JsonObject();
        user.addProperty("first_name", str(fields, "first_name"));
        user.addProperty("last_name", str(fields, "last_name"));
        user.addProperty("email", email.trim().toLowerCase());
        user.addProperty("tel", str(fields, "tel"));
        user.addProperty("status", "accepted");
        user.addProperty("marketing_consent", fields.has("marketing_consent") && fields.get("marketing_consent").getAsBoolean());
        user.addProperty("password", password);
        user.addProperty("confirmed", false);
        b.add("users", user);
        JsonObject confirmation = new JsonObject();
        confirmation.add("user_id", user.get("id"));
        b.list("user_confirmations").add(confirmation);
        sendCode(b, user, confirmation);
        return Reply.of(201, Backend.publicUser(user));
    }

    /**
     * Body {client_id, client_secret, username (the e-mail), token (the mailed code)}: a matching
     * code confirms the user and signs them in (the OAuth token reply).
     */
    private static Reply activate(Backend b, Call call) {
        JsonObject body = call.json();
        JsonObject user = b.userByEmail(str(body, "username"));
        JsonObject confirmation = user == null ? null : confirmationOf(b, user);
        if (confirmation == null || !str(confirmation, "code").equals(str(body, "token"))) {
            return Reply.of(422, Reply.errors("token", "is invalid"));
        }
        b.list("user_confirmations").remove(confirmation);
        user.addProperty("confirmed", true);
        return Reply.ok(b.issue(str(user, "id"), true));
    }

    /** Body {email}: a user still waiting gets a new code (the old one stops working). */
    private static Reply resendConfirmation(Backend b, Call call) {
        JsonObject user = b.userByEmail(str(call.json(), "email"));
        if (user == null) {
            return Reply.of(404, Reply.errors("email", "not found"));
        }
        JsonObject confirmation = confirmationOf(b, user);
        if (confirmation == null) {
            return Reply.of(422, Reply.errors("email", "is already confirmed"));
        }
        sendCode(b, user, confirmation);
        return Reply.noContent();
    }

    /**
     * Body {addressline1, addressline2 (optional), city, postcode}: a new active home, owned by
     * the signed-in user, who becomes its member.
     */
    private static Reply postHome(Backend b, Call call) {
        JsonObject user = b.user(call);
        JsonObject body = call.json();
        for (String field : new String[]{"addressline1", "city", "postcode"}) {
            String value = str(body, field);
            if (value == null || value.trim().isEmpty()) {
                return Reply.of(422, Reply.errors(field, "can't be blank"));
            }
        }
        JsonObject home = new JsonObject();
        home.addProperty("name", str(body, "addressline1"));
        home.add("owner_id", user.get("id"));
        home.addProperty("addressline1", str(body, "addressline1"));
        home.addProperty("addressline2", body.has("addressline2") ? str(body, "addressline2") : "");
        home.addProperty("city", str(body, "city"));
        home.addProperty("postcode", str(body, "postcode"));
        home.addProperty("active", true);
        home.addProperty("occupied", true);
        home.addProperty("auto_arming", false);
        home.addProperty("monitoring_status", false);
        home.addProperty("pusher_cluster", "eu");
        home.add("active_features", new JsonArray());
        b.add("homes", home);
        home.addProperty("pusher_channel", "private-home-" + str(home, "id"));
        home.addProperty("address", address(home));
        JsonObject membership = new JsonObject();
        membership.add("home_id", home.get("id"));
        membership.add("user_id", user.get("id"));
        membership.addProperty("nickname", str(home, "name"));
        b.add("home_memberships", membership);
        return Reply.of(201, b.homeJson(home));
    }

    /**
     * PUT /api/customer_app/homes/{home_id} with a flat body (DashboardRoutes takes the
     * {"home": {...}} form and hands this one on): sets the address fields and the location
     * (latitude, longitude) that the body names.
     */
    static Reply putHome(Backend b, Call call) {
        JsonObject home = b.home(call);
        JsonObject body = call.json();
        for (String field : new String[]{"addressline1", "addressline2", "city", "postcode", "latitude", "longitude"}) {
            if (body.has(field)) {
                home.add(field, body.get(field));
            }
        }
        home.addProperty("address", address(home));
        return Reply.ok(b.homeJson(home));
    }

    /** The outbox: the mails sent to the address given as ?to=. */
    private static Reply mails(Backend b, Call call) {
        JsonArray mails = new JsonArray();
        for (JsonObject mail : b.where("mails", "to", call.query("to"))) {
            mails.add(mail);
        }
        return Reply.ok(mails);
    }

    private static void sendCode(Backend b, JsonObject user, JsonObject confirmation) {
        confirmation.addProperty("code", String.format("%04d", RANDOM.nextInt(10000)));
        JsonObject mail = new JsonObject();
        mail.addProperty("to", str(user, "email"));
        mail.addProperty("subject", "Confirm your email address");
        mail.addProperty("code", str(confirmation, "code"));
        b.list("mails").add(mail);
    }

    private static JsonObject confirmationOf(Backend b, JsonObject user) {
        for (JsonObject confirmation : b.where("user_confirmations", "user_id", str(user, "id"))) {
            return confirmation;
        }
        return null;
    }

    /** "12 Elm Road, Flat 2, Bristol, BS1 4AA": the address lines that are not blank. */
    private static String address(JsonObject home) {
        StringBuilder address = new StringBuilder();
        for (String field : new String[]{"addressline1", "addressline2", "city", "postcode"}) {
            String value = str(home, field);
            if (value != null && !value.trim().isEmpty()) {
                address.append(address.length() == 0 ? "" : ", ").append(value);
            }
        }
        return address.toString();
    }
}
