// Stand-in for the camera maker's cloud, a server the camera SDK (com.DravoMex.CloudAPI) posts to
// over HTTPS: an HTTPS server on 127.0.0.1 (the standins port + 5) with a self-signed certificate
// that keytool makes at the first start; the JVM that starts it trusts that certificate for its
// HTTPS connections (other JVMs: -Djavax.net.ssl.trustStore=<keystore()> -Djavax.net.ssl.trustStorePassword=standin).
// It answers the requests the app makes, on the paths of the SDK's HL_URL asset: device list
// (21013), binding token (21010) and result (21011), device info (21051), delete (21012) and the
// update server's latest firmware (21025), from the shared Cameras. The access token is the app's
// own: the backend stand-in says whose it is.
package standin.camera;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class CameraCloudStandIn {
    private static final String PASSWORD = "standin";
    private static File keystore;

    private final HttpsServer https;
    private final Cameras cameras;
    private final Function<String, String> userOfToken;
    private final JsonArray firmware;
    private final SecureRandom random = new SecureRandom();

    /**
     * userOfToken gives the user id of a live access token of the app's backend, or null.
     * firmware: the update server's records (device_model, version, url, file_info, mandatory).
     */
    public CameraCloudStandIn(int port, Cameras cameras, JsonArray firmware, Function<String, String> userOfToken)
            throws IOException {
        this.cameras = cameras;
        if (firmware != null) {
            cameras.firmware.addAll(firmware);
        }
        this.firmware = cameras.firmware;
        this.userOfToken = userOfToken;
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        https.createContext("/", this::handle);
        https.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "camera cloud stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        https.start();
    }

    public void stop() {
        https.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = exchange.getRequestURI().getPath();
        String answer;
        if (path.equals("/app/firmware/latest")) {
            answer = latestFirmware(body);
        } else {
            JsonObject request = new JsonParser().parse(body.isEmpty() ? "{}" : body).getAsJsonObject();
            answer = answer(path, request).toString();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The cloud's envelope: ts, code ("1" success, "2001" token not valid, "3000" no such device), msg, data. */
    private JsonObject answer(String path, JsonObject request) {
        JsonObject data = new JsonObject();
        String userId = userOfToken.apply(request.has("access_token") ? request.get("access_token").getAsString() : null);
        String code = "1";
        if (userId == null) {
            code = "2001";
        } else if (path.equals("/app/device/list")) {
            JsonArray list = new JsonArray();
            for (Camera camera : cameras.boundTo(userId)) {
                list.add(deviceJson(camera));
            }
            data.add("device_info_list", list);
        } else if (path.equals("/app/device/binding_token")) {
            String token = Long.toHexString(random.nextLong());
            synchronized (cameras) {
                cameras.tokenUsers.put(token, userId);
                cameras.lastBindingToken = token;
            }
            data.addProperty("binding_token", token);
        } else if (path.equals("/app/device/binding_result")) {
            String token = request.has("binding_token") ? request.get("binding_token").getAsString() : "";
            synchronized (cameras) {
                String mac = userId.equals(cameras.tokenUsers.get(token)) ? cameras.tokenMacs.get(token) : null;
                data.addProperty("binding_result", mac == null ? 0 : 1);
                data.addProperty("device_mac", mac == null ? "" : mac);
            }
        } else {
            Camera camera = cameras.find(request.has("device_mac") ? request.get("device_mac").getAsString() : "");
            if (camera == null || !cameras.boundTo(userId).contains(camera)) {
                code = "3000";
            } else if (path.equals("/app/device/info")) {
                data = deviceJson(camera);
            } else if (path.equals("/app/device/delete")) {
                cameras.remove(camera);
            } else {
                code = "2000";
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("ts", System.currentTimeMillis());
        reply.addProperty("code", code);
        reply.addProperty("msg", code.equals("1") ? "success" : "failed");
        reply.add("data", data);
        return reply;
    }

    private JsonObject deviceJson(Camera camera) {
        JsonObject device = new JsonObject();
        for (String key : new String[]{"mac", "enr", "p2p_id", "product_model", "product_type", "hardware_ver",
                "firmware_ver", "nickname", "device_logo", "device_timezone", "binding_user_nickname", "ssid", "ip"}) {
            JsonElement value = camera.record.get(key);
            device.addProperty(key, value == null ? "" : value.getAsString());
        }
        device.addProperty("role", 1);
        return device;
    }

    /** The update server's form answer: latestversion, url, fileInfo, upgrade, mandatoryupgrade. */
    private String latestFirmware(String form) throws IOException {
        Map<String, String> param = new HashMap<>();
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                param.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
            }
        }
        for (JsonElement element : firmware) {
            JsonObject record = element.getAsJsonObject();
            if (record.get("device_model").getAsString().equals(param.get("device_model"))) {
                String version = record.get("version").getAsString();
                boolean newer = !version.equals(param.get("firmware_ver"));
                return "latestversion=" + URLEncoder.encode(version, "UTF-8")
                        + "&url=" + URLEncoder.encode(record.get("url").getAsString(), "UTF-8")
                        + "&fileInfo=" + URLEncoder.encode(record.get("file_info").getAsString(), "UTF-8")
                        + "&upgrade=" + (newer ? 1 : 0)
                        + "&mandatoryupgrade=" + (newer && record.get("mandatory").getAsBoolean() ? 1 : 0);
            }
        }
        return "";
    }

    /** The keystore with the stand-in's certificate (for 127.0.0.1), made once per JVM. */
    public static synchronized File keystore() throws IOException {
        if (keystore == null) {
            File file = new File(System.getProperty("java.io.tmpdir"), "camera-cloud-standin-" + ProcessHandle.current().pid() + ".p12");
            file.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "standin", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=127.0.0.1",
                    "-ext", "san=ip:127.0.0.1", "-validity", "3650", "-storetype", "PKCS12",
                    "-keystore", file.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            try {
                keytool.getInputStream().readAllBytes();
                if (keytool.waitFor() != 0) {
                    throw new IOException("keytool failed");
                }
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            file.deleteOnExit();
            keystore = file;
        }
        return keystore;
    }

    /**
     * The server's TLS context; this JVM's HTTPS connections trust the stand-in's certificate from
     * here on, besides the usual ones.
     */
    private static SSLContext tls() throws IOException {
        try {
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore())) {
                store.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, PASSWORD.toCharArray());
            SSLContext server = SSLContext.getInstance("TLS");
            server.init(keys.getKeyManagers(), null, null);

            X509TrustManager standIn = trustManager(store);
            X509TrustManager usual = trustManager(null);
            SSLContext client = SSLContext.getInstance("TLS");
            client.init(null, new TrustManager[]{new X509TrustManager() {
                @Override
                public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    usual.checkClientTrusted(chain, authType);
                }

                @Override
                public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                    try {
                        standIn.checkServerTrusted(chain, authType);
                    } catch (CertificateException e) {
                        usual.checkServerTrusted(chain, authType);
                    }
                }

                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return usual.getAcceptedIssuers();
                }
            }}, null);
            HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
            return server;
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    private static X509TrustManager trustManager(KeyStore store) throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init(store);
        return (X509TrustManager) factory.getTrustManagers()[0];
    }
}
