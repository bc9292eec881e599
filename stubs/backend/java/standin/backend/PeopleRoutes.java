// Part of the stand-in for the app's own REST backend: the people of a home. Emergency contacts
// (trustees) of a home, invitations to the user's homes, and revoking a member's access.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.backend.Router.Call;
import standin.backend.Router.Halt;
import standin.backend.Router.Reply;

import static standin.backend.Backend.str;

class PeopleRoutes {

    private static final String[] TRUSTEE_FIELDS = {"first_name", "last_name", "tel", "relationship", "notes"};

    private final Backend b;

    private PeopleRoutes(Backend b) {
        this.b = b;
    }

    static void register(Router router, Backend b) {
        PeopleRoutes people = new PeopleRoutes(b);
        router.route("GET", "/api/customer_app/homes/{home_id}/trustees", people::getTrustees);
        router.route("POST", "/api/customer_app/homes/{home_id}/trustees", people::postTrustee);
        router.route("PUT", "/api/customer_app/homes/{home_id}/trustees/{id}", people::putTrustee);
        router.route("DELETE", "/api/customer_app/homes/{home_id}/trustees/{id}", people::deleteTrustee);
        router.route("DELETE", "/api/customer_app/homes/{home_id}/home_memberships/{id}", people::revokeMembership);
        router.route("GET", "/api/customer_app/invitations", people::getInvitations);
        router.route("POST", "/api/customer_app/invitations", people::postInvitation);
        router.route("DELETE", "/api/customer_app/invitations/{id}", people::deleteInvitation);
        router.route("POST", "/api/customer_app/invitations/{id}/resend", people::resendInvitation);
    }

    // Trustees

    private Reply getTrustees(Call call) {
        JsonArray trustees = new JsonArray();
        for (JsonObject trustee : b.where("trustees", "home_id", str(b.home(call), "id"))) {
            trustees.add(trustee);
        }
        return Reply.ok(trustees);
    }

    /** Body: the trustee's fields; adds an emergency contact to the home. */
    private Reply postTrustee(Call call) {
        JsonObject home = b.home(call);
        JsonObject trustee = new JsonObject();
        copy(call.json(), trustee, TRUSTEE_FIELDS);
        trustee.add("home_id", home.get("id"));
        return Reply.of(201, b.add("trustees", trustee));
    }

    /** Body: the trustee's fields; the ones sent replace the stored ones. */
    private Reply putTrustee(Call call) {
        JsonObject trustee = trustee(call);
        copy(call.json(), trustee, TRUSTEE_FIELDS);
        return Reply.ok(trustee);
    }

    private Reply deleteTrustee(Call call) {
        b.remove("trustees", str(trustee(call), "id"));
        return Reply.noContent();
    }

    /** The trustee named by {id} in the home named by {home_id}; otherwise 404. */
    private JsonObject trustee(Call call) {
        JsonObject trustee = b.find("trustees", call.param("id"));
        if (trustee == null || !str(trustee, "home_id").equals(str(b.home(call), "id"))) {
            throw new Halt(Reply.notFound());
        }
        return trustee;
    }

    // Memberships

    /**
     * The app fills {id} with the member's user id. Only the home's owner may revoke, and not
     * their own access.
     */
    private Reply revokeMembership(Call call) {
        JsonObject home = b.home(call);
        String ownerId = str(home, "owner_id");
        if (!ownerId.equals(str(b.user(call), "id"))) {
            return Reply.of(403, Reply.errors("home", "can only be managed by its owner"));
        }
        for (JsonObject membership : b.where("home_memberships", "home_id", str(home, "id"))) {
            String userId = str(membership, "user_id");
            if (userId.equals(call.param("id")) && !userId.equals(ownerId)) {
                b.list("home_memberships").remove(membership);
                return Reply.noContent();
            }
        }
        return Reply.notFound();
    }

    // Invitations

    /** The invitations to every home the user is a member of. */
    private Reply getInvitations(Call call) {
        JsonArray invitations = new JsonArray();
        for (JsonObject home : b.homesOf(b.user(call))) {
            for (JsonObject invitation : b.where("invitations", "home_id", str(home, "id"))) {
                invitations.add(invitation);
            }
        }
        return Reply.ok(invitations);
    }

    /**
     * Body {"home_id", "email", "first_name", "last_name"}: a pending invitation to one of the
     * user's homes. An e-mail that is already a member or already invited gets 422.
     */
    private Reply postInvitation(Call call) {
        JsonObject body = call.json();
        JsonObject home = ownHome(call, str(body, "home_id"));
        String email = str(body, "email");
        if (email == null || email.trim().isEmpty()) {
            return Reply.of(422, Reply.errors("email", "can't be blank"));
        }
        for (JsonObject membership : b.where("home_memberships", "home_id", str(home, "id"))) {
            JsonObject member = b.find("users", str(membership, "user_id"));
            if (member != null && email.equalsIgnoreCase(str(member, "email"))) {
                return Reply.of(422, Reply.errors("email", "is already a member of this home"));
            }
        }
        for (JsonObject invitation : b.where("invitations", "home_id", str(home, "id"))) {
            if (email.equalsIgnoreCase(str(invitation, "email")) && "pending".equals(str(invitation, "status"))) {
                return Reply.of(422, Reply.errors("email", "has already been invited"));
            }
        }
        JsonObject invitation = new JsonObject();
        invitation.add("home_id", home.get("id"));
        copy(body, invitation, new String[]{"first_name", "last_name", "email"});
        invitation.addProperty("status", "pending");
        invitation.addProperty("sent_at", Backend.now());
        return Reply.of(201, b.add("invitations", invitation));
    }

    private Reply deleteInvitation(Call call) {
        b.remove("invitations", str(invitation(call), "id"));
        return Reply.noContent();
    }

    /** Sends a pending invitation's e-mail again (nowhere, here): only its sent_at changes. */
    private Reply resendInvitation(Call call) {
        JsonObject invitation = invitation(call);
        if (!"pending".equals(str(invitation, "status"))) {
            return Reply.of(422, Reply.errors("invitation", "is no longer pending"));
        }
        invitation.addProperty("sent_at", Backend.now());
        return Reply.ok(invitation);
    }

    /** The invitation named by {id}, to one of the user's homes; otherwise 404. */
    private JsonObject invitation(Call call) {
        JsonObject invitation = b.find("invitations", call.param("id"));
        if (invitation == null) {
            throw new Halt(Reply.notFound());
        }
        ownHome(call, str(invitation, "home_id"));
        return invitation;
    }

    /** One of the user's homes by id; otherwise 404. */
    private JsonObject ownHome(Call call, String homeId) {
        for (JsonObject home : b.homesOf(b.user(call))) {
            if (str(home, "id").equals(homeId)) {
                return home;
            }
        }
        throw new Halt(Reply.notFound());
    }

    private static void copy(JsonObject from, JsonObject to, String[] fields) {
        for (String field : fields) {
            if (from.has(field)) {
                to.add(field, from.get(field));
            }
        }
    }
}
