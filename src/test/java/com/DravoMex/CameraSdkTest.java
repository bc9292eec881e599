/*
 * Base for the camera SDK tests. Before each test it makes a fresh Recorder and gives the CloudApi
 * singleton a token fetched from the backend. AppTest's @Before runs first, so the backend is
 * already up for that request. After each test it stops all TUTKAVModel sessions and empties
 * ConnectControl's shared map. listedCamera and connect chain a device list call into an
 * initialised, logged-in ConnectControl for the seed camera.
 */
package com.DravoMex;

import android.os.Message;

import com.DravoMex.CameraAPI.connection.ConnectControl;
import com.DravoMex.CameraAPI.connection.TUTKAVModel;
import com.DravoMex.CloudAPI.CloudApi;
import com.DravoMex.CloudAPI.ControlHandler;
import com.DravoMex.Obj.CameraInfo;
import com.brimelio.homeinsurance.AppTest;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The camera SDK as the app drives it, against the camera and camera cloud stand-ins that start
 * with the backend stand-in.
 */
public abstract class CameraSdkTest extends AppTest {

    /**
     * The seed camera's MAC, used both as the key for ConnectControl.instance and for
     * backend.cameras.find.
     */
    protected static final String MAC = "2CAA8E5A1F07";

    /** Keeps every message the SDK hands it, in order. */
    public static class Recorder extends ControlHandler {
        public final List<Message> messages = new ArrayList<>();
        public final List<Integer> controlCodes = new ArrayList<>();

        @Override
        public void handleMessage(Message msg) {
            // Copies the message, because Android recycles the original after handling and its
            // fields would then change.
            Message copy = Message.obtain(msg);
            messages.add(copy);
        }

        @Override
        public void handleControlMsg(android.content.Context context, int what) {
            // Control codes go to their own list; CloudApiTest waits on 20002 there.
            controlCodes.add(what);
        }

        /**
         * Returns the earliest match, so a repeated code keeps returning the old message until
         * messages is cleared.
         */
        public Message find(int what) {
            for (Message message : messages) {
                if (message.what == what) {
                    return message;
                }
            }
            return null;
        }

        public Message await(int what) {
            // Runs the main looper through waitUntil, which fails the test if the code has not
            // arrived within 30 s.
            waitUntil(() -> find(what) != null);
            return find(what);
        }
    }

    protected Recorder handler;

    @Before
    public void startCloud() throws Exception {
        handler = new Recorder();
        // CloudApi is a singleton and the backend is new for each test, so every test
        // re-initialises it and sets a fresh token.
        CloudApi.instance().init(RuntimeEnvironment.getApplication(), "com.hl.neos", "1.0.4", null, false);
        CloudApi.instance().setToken(accessToken());
    }

    @After
    public void stopCameras() {
        // Ends the sessions and clears the map, so no control or session from this test carries
        // over to the next.
        TUTKAVModel.stopAll(true);
        ConnectControl.controlMap.clear();
    }

    /** The seed user's access token from the backend stand-in, as the app holds it after sign-in. */
    protected String accessToken() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + "/oauth/token").openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("{\"grant_type\":\"password\",\"username\":\"Alex.Morgan@example.com\","
                    + "\"password\":\"standin-password\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            JsonObject token = new JsonParser().parse(in).getAsJsonObject();
            // Only access_token is read from the reply; any other fields are ignored.
            return token.get("access_token").getAsString();
        }
    }

    /** The seed camera as the cloud lists it (21013). */
    @SuppressWarnings("unchecked")
    protected CameraInfo listedCamera() {
        // A separate Recorder keeps the list reply out of handler, so tests see only the replies
        // to their own calls.
        Recorder list = new Recorder();
        CloudApi.instance().getDeviceList(list);
        // Takes the first listed camera; get(0) throws if the list is empty.
        return ((List<CameraInfo>) list.await(21013).obj).get(0);
    }

    /** Connects to the seed camera as the stream screen does; returns its ConnectControl once logged in. */
    protected ConnectControl connect() {
        ConnectControl control = ConnectControl.instance(MAC);
        control.init(handler, listedCamera(), "test");
        control.startConnectCamera();
        handler.await(21002);
        return control;
    }
}
