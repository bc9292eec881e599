// Part of the stand-in for the app's own REST backend: the HTTP side. Requests are matched
// against the routes the Backend registers; a route registered with route() needs a valid
// "Authorization: Bearer <access token>", one registered with open() does not.
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class Router implements HttpHandler {

    interface Handler {
        Reply handle(Call call) throws Exception;
    }

    /** Finds the session of an access token; null when the token is unknown or expired. */
    private final Function<String, Session> authenticator;
    private final Object lock;
    private final List<Route> routes = new ArrayList<>();

    Router(Function<String, Session> authenticator, Object lock) {
        this.authenticator = authenticator;
        this.lock = lock;
    }

    /** A route that needs a valid access token. Path segments written {name} are parameters. */
    void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler, true));
    }

    /** A route that needs no token (the OAuth endpoints). */
    void open(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler, false));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            reply = dispatch(exchange);
        } catch (Halt halt) {
            reply = halt.reply;
        } catch (Exception e) {
            e.printStackTrace();
            reply = Reply.of(500, Reply.error("server_error", String.valueOf(e.getMessage())));
        }
        send(exchange, reply);
    }

    private Reply dispatch(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        // Retrofit sends some paths with a trailing slash ("homes/", "rooms/"); they name the
        // same resource as without it.
        if (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        for (Route route : routes) {
            Matcher matcher = route.pattern.matcher(path);
            if (!route.method.equals(method) || !matcher.matches()) {
                continue;
            }
            Call call = new Call(exchange, route, matcher);
            if (route.needsToken) {
                call.session = authenticator.apply(bearer(exchange));
                if (call.session == null) {
                    exchange.getResponseHeaders().set("WWW-Authenticate", "Bearer error=\"invalid_token\"");
                    return Reply.of(401, Reply.error("invalid_token", "The access token is invalid"));
                }
            }
            synchronized (lock) {
                return route.handler.handle(call);
            }
        }
        System.err.println("backend stand-in: no route for " + method + " " + path);
        return Reply.notFound();
    }

    private static String bearer(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return header.substring(7).trim();
    }

    private static void send(HttpExchange exchange, Reply reply) throws IOException {
        if (reply.body == null && reply.data == null) {
            exchange.sendResponseHeaders(reply.status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = reply.data != null ? reply.data : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static class Route {
        final String method;
        final Pattern pattern;
        final List<String> names = new ArrayList<>();
        final Handler handler;
        final boolean needsToken;

        Route(String method, String path, Handler handler, boolean needsToken) {
            this.method = method;
            this.handler = handler;
            this.needsToken = needsToken;
            Matcher matcher = Pattern.compile("\\{([a-z_]+)\\}").matcher(path);
            StringBuffer regex = new StringBuffer();
            while (matcher.find()) {
                names.add(matcher.group(1));
                matcher.appendReplacement(regex, "([^/]+)");
            }
            matcher.appendTail(regex);
            this.pattern = Pattern.compile(regex.toString());
        }
    }

    /** The logged-in side of a request: its token and the user it was issued to. */
    static class Session {
        final String accessToken;
        final String refreshToken;
        final String userId;
        final long createdAt;
        final long expiresIn;

        Session(String accessToken, String refreshToken, String userId, long createdAt, long expiresIn) {
            this.accessToken = accessToken;
            this.refreshToken = refreshToken;
            this.userId = userId;
            this.createdAt = createdAt;
            this.expiresIn = expiresIn;
        }
    }

    /** One request: path parameters, query, body, and the session when the route needs one. */
    static class Call {
        private final HttpExchange exchange;
        private final Map<String, String> params = new HashMap<>();
        private final byte[] bytes;
        private final String body;
        Session session;

        Call(HttpExchange exchange, Route route, Matcher matcher) throws IOException {
            this.exchange = exchange;
            for (int i = 0; i < route.names.size(); i++) {
                params.put(route.names.get(i), matcher.group(i + 1));
            }
            this.bytes = exchange.getRequestBody().readAllBytes();
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }

        /** A request header (Content-Type, Host, ...); null when it was not sent. */
        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The body as sent, for bodies that are not text (multipart uploads). */
        byte[] bytes() {
            return bytes;
        }

        String param(String name) {
            return params.get(name);
        }

        String query(String name) {
            return decode(exchange.getRequestURI().getRawQuery()).get(name);
        }

        /** The body as a JSON object; an empty body gives an empty object. */
        JsonObject json() {
            if (body.trim().isEmpty()) {
                return new JsonObject();
            }
            JsonElement element = new JsonParser().parse(body);
            if (!element.isJsonObject()) {
                throw new Halt(Reply.of(400, Reply.error("invalid_request", "The body is not a JSON object")));
            }
            return element.getAsJsonObject();
        }

        /** The body as application/x-www-form-urlencoded fields. */
        Map<String, String> form() {
            return decode(body);
        }

        private static Map<String, String> decode(String encoded) {
            Map<String, String> fields = new HashMap<>();
            if (encoded == null || encoded.isEmpty()) {
                return fields;
            }
            for (String pair : encoded.split("&")) {
                int equals = pair.indexOf('=');
                String name = equals < 0 ? pair : pair.substring(0, equals);
                String value = equals < 0 ? "" : pair.substring(equals + 1);
                fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
            return fields;
        }
    }

    /**
     * A status and a JSON body; a null body sends none. The body is written out at once, while
     * the handler still holds the state's lock.
     */
    static class Reply {
        final int status;
        final String body;
        final byte[] data;
        final String contentType;

        private Reply(int status, JsonElement body) {
            this.status = status;
            this.body = body == null ? null : body.toString();
            this.data = null;
            this.contentType = "application/json; charset=utf-8";
        }

        private Reply(String contentType, byte[] data) {
            this.status = 200;
            this.body = null;
            this.data = data;
            this.contentType = contentType;
        }

        /** A file's bytes, sent as they are with its content type. */
        static Reply file(String contentType, byte[] data) {
            return new Reply(contentType, data);
        }

        static Reply of(int status, JsonElement body) {
            return new Reply(status, body);
        }

        static Reply ok(JsonElement body) {
            return new Reply(200, body);
        }

        static Reply noContent() {
            return new Reply(204, null);
        }

        static Reply notFound() {
            return new Reply(404, error("not_found", "Not found"));
        }

        /** The OAuth error shape: {"error": ..., "error_description": ...}. */
        static JsonObject error(String error, String description) {
            JsonObject body = new JsonObject();
            body.addProperty("error", error);
            body.addProperty("error_description", description);
            return body;
        }

        /** The validation error shape the app's ErrorMessageParser reads: {"errors": {field: [message]}}. */
        static JsonObject errors(String field, String message) {
            JsonObject messages = new JsonObject();
            JsonArray list = new JsonArray();
            list.add(message);
            messages.add(field, list);
            JsonObject body = new JsonObject();
            body.add("errors", messages);
            return body;
        }
    }

    /** Thrown by a handler to answer at once with the given reply. */
    static class Halt extends RuntimeException {
        final Reply reply;

        Halt(Reply reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }
}
