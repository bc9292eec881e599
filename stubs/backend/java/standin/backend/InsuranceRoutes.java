// Part of the stand-in for the app's own REST backend: the user's insurance policies with their
// attachments, the known providers and policy types, and the insurer's contact numbers.
// An attachment's file is kept in its record (base64, never shown) and served from an address
// that needs no token, as a storage link would be.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.backend.Router.Call;
import standin.backend.Router.Halt;
import standin.backend.Router.Reply;

import static standin.backend.Backend.str;

class InsuranceRoutes {

    private static final String POLICIES = "insurance_policies";
    private static final String ATTACHMENTS = "insurance_attachments";

    private final Backend b;
    private final SecureRandom random = new SecureRandom();

    private InsuranceRoutes(Backend b) {
        this.b = b;
    }

    static void register(Router router, Backend b) {
        InsuranceRoutes routes = new InsuranceRoutes(b);
        router.route("GET", "/api/insurance_policies", routes::getPolicies);
        router.route("POST", "/api/insurance_policies", routes::postPolicy);
        router.route("PUT", "/api/insurance_policies/{id}", routes::putPolicy);
        router.route("DELETE", "/api/insurance_policies/{id}", routes::deletePolicy);
        router.route("GET", "/api/insurance_policies_categories", call -> Reply.ok(b.list("insurance_categories")));
        router.route("GET", "/api/insurance_providers", call -> Reply.ok(b.list("insurance_providers")));
        // One record: the insurer's contact numbers.
        router.route("GET", "/api/customer_app/tenant_details", call -> Reply.ok(b.list("tenant_details").get(0)));
        router.route("GET", "/api/customer_app/insurance_policies/{policy_id}/attachments", routes::getAttachments);
        router.route("POST", "/api/customer_app/insurance_policies/{policy_id}/attachments", routes::postAttachment);
        router.route("DELETE", "/api/customer_app/insurance_policies/{policy_id}/attachments/{id}", routes::deleteAttachment);
        router.open("GET", "/files/{key}", routes::getFile);
    }

    private Reply getPolicies(Call call) {
        JsonArray policies = new JsonArray();
        for (JsonObject policy : b.where(POLICIES, "user_id", str(b.user(call), "id"))) {
            policies.add(policy);
        }
        return Reply.ok(policies);
    }

    /**
     * Body: the policy request (name, end_date, premium, insurance_policy_type_id, and either
     * insurance_provider_id or a free-text provider). The type must be a known one; the names of
     * the type, its category and the provider are filled in from the ids.
     */
    private Reply postPolicy(Call call) {
        JsonObject policy = new JsonObject();
        policy.add("user_id", b.user(call).get("id"));
        policy.addProperty("neos_issued", false);
        apply(policy, call.json());
        return Reply.of(201, b.add(POLICIES, policy));
    }

    private Reply putPolicy(Call call) {
        JsonObject policy = editablePolicy(call, call.param("id"));
        apply(policy, call.json());
        return Reply.ok(policy);
    }

    /** Deletes the policy and its attachments. */
    private Reply deletePolicy(Call call) {
        JsonObject policy = editablePolicy(call, call.param("id"));
        for (JsonObject attachment : b.where(ATTACHMENTS, "insurance_policy_id", str(policy, "id"))) {
            b.list(ATTACHMENTS).remove(attachment);
        }
        b.list(POLICIES).remove(policy);
        return Reply.noContent();
    }

    private void apply(JsonObject policy, JsonObject body) {
        JsonObject type = b.find("insurance_categories", str(body, "insurance_policy_type_id"));
        if (type == null) {
            throw new Halt(Reply.of(422, Reply.errors("insurance_policy_type_id", "is not a known policy type")));
        }
        String endDate = isoDate(str(body, "end_date"));
        if (endDate == null) {
            throw new Halt(Reply.of(422, Reply.errors("end_date", "is not a date")));
        }
        String providerId = str(body, "insurance_provider_id");
        JsonObject provider = providerId == null || providerId.isEmpty() ? null : b.find("insurance_providers", providerId);
        if (provider == null && (providerId != null && !providerId.isEmpty())) {
            throw new Halt(Reply.of(422, Reply.errors("insurance_provider_id", "is not a known provider")));
        }
        policy.addProperty("name", str(body, "name"));
        policy.addProperty("end_date", endDate);
        policy.addProperty("premium", str(body, "premium"));
        policy.add("insurance_policy_type_id", type.get("id"));
        policy.addProperty("insurance_policy_type_name", str(type, "type_name"));
        policy.addProperty("insurance_policy_type_category_name", str(type, "category_name"));
        if (provider != null) {
            policy.add("insurance_provider_id", provider.get("id"));
            policy.addProperty("insurance_policy_provider_name", str(provider, "name"));
            policy.addProperty("provider", "");
        } else {
            policy.remove("insurance_provider_id");
            policy.addProperty("insurance_policy_provider_name", "");
            policy.addProperty("provider", str(body, "provider"));
        }
    }

    /** Dates as yyyy-M-d or d/M/yyyy; stored as yyyy-MM-dd. Null when neither. */
    private static String isoDate(String date) {
        for (String pattern : new String[]{"yyyy-M-d", "d/M/yyyy"}) {
            try {
                return LocalDate.parse(String.valueOf(date), DateTimeFormatter.ofPattern(pattern)).toString();
            } catch (DateTimeParseException e) {
                // try the next form
            }
        }
        return null;
    }

    /** The user's own policy; one the insurer issued can't be changed (403). */
    private JsonObject editablePolicy(Call call, String id) {
        JsonObject policy = ownPolicy(call, id);
        if (policy.has("neos_issued") && policy.get("neos_issued").getAsBoolean()) {
            throw new Halt(Reply.of(403, Reply.error("forbidden", "A policy issued by the insurer can't be changed")));
        }
        return policy;
    }

    private JsonObject ownPolicy(Call call, String id) {
        JsonObject policy = b.find(POLICIES, id);
        if (policy == null || !str(policy, "user_id").equals(str(b.user(call), "id"))) {
            throw new Halt(Reply.notFound());
        }
        return policy;
    }

    // Attachments

    private Reply getAttachments(Call call) {
        JsonObject policy = ownPolicy(call, call.param("policy_id"));
        JsonArray attachments = new JsonArray();
        for (JsonObject attachment : b.where(ATTACHMENTS, "insurance_policy_id", str(policy, "id"))) {
            attachments.add(attachmentJson(call, attachment));
        }
        return Reply.ok(attachments);
    }

    /**
     * A multipart body: the part "attachment" holds {"title": ...}, the part "file" the file with
     * its content type.
     */
    private Reply postAttachment(Call call) {
        JsonObject policy = ownPolicy(call, call.param("policy_id"));
        String contentType = String.valueOf(call.header("Content-Type"));
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType);
        if (!boundary.find()) {
            return Reply.of(400, Reply.error("invalid_request", "The body is not multipart"));
        }
        // ISO-8859-1 maps every byte to one char and back, so the file's bytes survive the split.
        String body = new String(call.bytes(), StandardCharsets.ISO_8859_1);
        String title = null;
        String mimeType = null;
        byte[] data = null;
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            String content = part.substring(headersEnd + 4, Math.max(headersEnd + 4, part.length() - 2));
            if (headers.contains("name=\"attachment\"")) {
                title = str(new JsonParser().parse(content).getAsJsonObject(), "title");
            } else if (headers.contains("name=\"file\"")) {
                Matcher type = Pattern.compile("(?i)Content-Type: *([^\\r\\n;]+)").matcher(headers);
                mimeType = type.find() ? type.group(1).trim() : "application/octet-stream";
                data = content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        if (data == null || data.length == 0) {
            return Reply.of(422, Reply.errors("file", "can't be blank"));
        }
        JsonObject attachment = new JsonObject();
        attachment.add("insurance_policy_id", policy.get("id"));
        attachment.addProperty("title", title);
        attachment.addProperty("mime_type", mimeType);
        attachment.addProperty("file_key", newKey());
        attachment.addProperty("data", Base64.getEncoder().encodeToString(data));
        return Reply.of(201, attachmentJson(call, b.add(ATTACHMENTS, attachment)));
    }

    private Reply deleteAttachment(Call call) {
        JsonObject policy = ownPolicy(call, call.param("policy_id"));
        JsonObject attachment = b.find(ATTACHMENTS, call.param("id"));
        if (attachment == null || !str(attachment, "insurance_policy_id").equals(str(policy, "id"))) {
            return Reply.notFound();
        }
        b.list(ATTACHMENTS).remove(attachment);
        return Reply.noContent();
    }

    private Reply getFile(Call call) {
        for (JsonObject attachment : b.where(ATTACHMENTS, "file_key", call.param("key"))) {
            return Reply.file(str(attachment, "mime_type"), Base64.getDecoder().decode(str(attachment, "data")));
        }
        return Reply.notFound();
    }

    /** An attachment as the API shows it: with the address of its file, without the file. */
    private static JsonObject attachmentJson(Call call, JsonObject attachment) {
        JsonObject json = attachment.deepCopy();
        json.remove("data");
        json.remove("file_key");
        json.addProperty("url", "http://" + call.header("Host") + "/files/" + str(attachment, "file_key"));
        return json;
    }

    private String newKey() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte value : bytes) {
            hex.append(String.format("%02x", value));
        }
        return hex.toString();
    }
}
