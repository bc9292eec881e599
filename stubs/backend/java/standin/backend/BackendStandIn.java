// Stand-in for the app's own REST backend and the Pusher service it publishes through, for runs
// and tests on this machine. Both listen on 127.0.0.1: the backend on the given port, Pusher on
// port + 1. The app is pointed at them by the system property standins=127.0.0.1:<port>, which
// also sends the fixed device addresses it calls during installs to their stand-ins:
// 192.168.1.1:81 (RoostApiClient) to port + 2 and 192.168.7.1 (LeakbotApiClient) to port + 3,
// and the hub's UDP broadcasts to port + 6 (the app hears the hub's answers on port + 7).
// The cameras (standin.camera.CameraStandIn, reached through the TUTK stand-in) listen on
// port + 4 and their maker's cloud (standin.camera.CameraCloudStandIn, HTTPS) on port + 5.
//
//   BackendStandIn.start("stubs/backend/seed.json", 0)   (0 = any free port)
//   java -cp <classes>:<class path> standin.backend.BackendStandIn [seed.json] [port]
package standin.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Executors;

import standin.camera.CameraCloudStandIn;
import standin.camera.CameraStandIn;
import standin.camera.Cameras;
import standin.leakbot.LeakBotStandIn;
import standin.hub.HubStandIn;
import standin.roost.RoostStandIn;

public class BackendStandIn {

    public static final String DEFAULT_SEED = "stubs/backend/seed.json";

    /** The backend's port; the Pusher stand-in listens on port + 1. */
    public final int port;
    public final int pusherPort;

    private final HttpServer http;
    private final PusherStandIn pusher;
    /** The LeakBot stand-in on port + 3; null when the seed has no "leakbot_device". */
    public LeakBotStandIn leakbot;
    /** The Roost stand-in on port + 2, hearing the seed's "roost_networks". */
    public RoostStandIn roost;
    /** The cameras (port + 4) and their maker's cloud (HTTPS, port + 5), from the seed's "hl_cameras". */
    public Cameras cameras;
    private CameraStandIn camera;
    private CameraCloudStandIn cameraCloud;
    /** The hub (UDP on port + 6, answering to the app on port + 7); null when the seed has no "hub_device". */
    public HubStandIn hub;

    private BackendStandIn(HttpServer http, PusherStandIn pusher) {
        this.http = http;
        this.pusher = pusher;
        this.port = http.getAddress().getPort();
        this.pusherPort = port + 1;
    }

    /**
     * Starts the backend on port (0 = a free port whose next seven ports are free too) and
     * Pusher on port + 1, with the state read from the seed file.
     */
    public static BackendStandIn start(String seedPath, int port) throws IOException {
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(Paths.get(seedPath), StandardCharsets.UTF_8)) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        for (int attempt = 0; port == 0 && !nextPortsFree(http.getAddress().getPort()); attempt++) {
            http.stop(0);
            if (attempt == 20) {
                throw new IOException("No free port with seven free ports after it");
            }
            http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        }
        int bound = http.getAddress().getPort();

        JsonObject keys = seed.getAsJsonObject("pusher");
        PusherStandIn pusher = new PusherStandIn(new InetSocketAddress(loopback, bound + 1),
                keys.get("key").getAsString(), keys.get("secret").getAsString());
        pusher.start();
        awaitListening(bound + 1);

        Backend backend = new Backend(seed, pusher);
        Router router = new Router(backend::authenticate, backend);
        backend.routes(router);
        http.createContext("/", router);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        http.start();
        BackendStandIn standIn = new BackendStandIn(http, pusher);
        standIn.roost = new RoostStandIn(new InetSocketAddress(loopback, bound + 2),
                backend.list("roost_networks"), deviceId -> RoostRoutes.deviceOnline(backend, deviceId));
        standIn.roost.start();
        if (seed.has("leakbot_device")) {
            standIn.leakbot = LeakBotStandIn.start(new InetSocketAddress(loopback, bound + 3),
                    seed.getAsJsonObject("leakbot_device"), report -> LeakBotRoutes.online(backend, report));
        }
        standIn.cameras = new Cameras(seed.getAsJsonArray("hl_cameras"));
        standIn.camera = new CameraStandIn(bound + 4, standIn.cameras);
        standIn.cameraCloud = new CameraCloudStandIn(bound + 5, standIn.cameras, seed.getAsJsonArray("hl_firmware"),
                token -> backend.authenticate(token) == null ? null : backend.authenticate(token).userId);
        if (seed.has("hub_device")) {
            standIn.hub = HubStandIn.start(new InetSocketAddress(loopback, bound + 6), new InetSocketAddress(loopback, bound + 7),
                    seed.getAsJsonObject("hub_device"), (report, link) -> HubRoutes.online(backend, report, link));
        }
        return standIn;
    }

    /** The value of the standins setting that points the app at this instance. */
    public String setting() {
        return "127.0.0.1:" + port;
    }

    public void stop() {
        http.stop(0);
        camera.stop();
        cameraCloud.stop();
        roost.stop();
        if (hub != null) {
            hub.stop();
        }
        if (leakbot != null) {
            leakbot.stop();
        }
        try {
            pusher.stop();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }
    }

    private static boolean nextPortsFree(int port) {
        for (int next = port + 1; next <= port + 7; next++) {
            try (ServerSocket probe = new ServerSocket(next, 1, InetAddress.getByName("127.0.0.1"))) {
                probe.setReuseAddress(true);
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /** The WebSocket server binds on its own thread; wait until it accepts connections. */
    private static void awaitListening(int port) throws IOException {
        for (int attempt = 0; attempt < 100; attempt++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException e) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException interrupted) {
                    throw new IOException(interrupted);
                }
            }
        }
        throw new IOException("The Pusher stand-in did not start on port " + port);
    }

    public static void main(String[] args) throws IOException {
        BackendStandIn standIn = start(args.length > 0 ? args[0] : DEFAULT_SEED,
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Backend stand-in on http://" + standIn.setting() + "/, Pusher stand-in on ws://127.0.0.1:"
                + standIn.pusherPort + "; run the app with -Dstandins=" + standIn.setting());
    }
}
