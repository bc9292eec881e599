package com.brimelio.homeinsurance;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import android.widget.TextView;
import android.view.ViewGroup;
import android.view.View;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.activities.account.LoginActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;
import com.rengwuxian.materialedittext.MaterialEditText;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;

import java.io.IOException;
import java.io.Reader;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import standin.backend.BackendStandIn;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric against the backend stand-in: a fresh stand-in for each test, and the
 * standins setting that points the app's clients at it.
 */
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected BackendStandIn backend;

    @Before
    public void startBackend() throws Exception {
        // Mixpanel's crash handler would end the whole test JVM on a background thread's crash
        // (one left from an earlier test included); print it as the JVM itself does.
        Thread.setDefaultUncaughtExceptionHandler((thread, throwable) -> throwable.printStackTrace());
        // ButterKnife drops a click until a post to the main looper re-enables clicks; a post left
        // from an earlier test never runs, so clicks start enabled in each test.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        backend = BackendStandIn.start(BackendStandIn.DEFAULT_SEED, 0);
        System.setProperty("standins", backend.setting());
    }

    /** Restarts the stand-in on a changed copy of the seed, for the branches the seed doesn't take. */
    protected void restartBackend(Consumer<JsonObject> change) throws Exception {
        backend.stop();
        JsonObject seed;
        try (Reader reader = Files.newBufferedReader(Paths.get(BackendStandIn.DEFAULT_SEED))) {
            seed = new JsonParser().parse(reader).getAsJsonObject();
        }
        change.accept(seed);
        Path changed = Files.createTempFile("seed", ".json");
        Files.write(changed, seed.toString().getBytes(StandardCharsets.UTF_8));
        backend = BackendStandIn.start(changed.toString(), 0);
        System.setProperty("standins", backend.setting());
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Signs in as the seed's user through the login screen; returns the screen that it opens. */
    protected static Intent signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((MaterialEditText) login.findViewById(R.id.login_input_email)).setText("Alex.Morgan@example.com");
        ((MaterialEditText) login.findViewById(R.id.login_input_password)).setText("standin-password");
        login.findViewById(R.id.login_button).performClick();
        waitUntil(login::isFinishing);
        return shadowOf(login).getNextStartedActivity();
    }

    /** The status the backend stand-in answers to a GET with the given access token. */
    protected int status(String path, String accessToken) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://" + backend.setting() + path).openConnection();
        connection.setRequestProperty("Authorization", "Bearer " + accessToken);
        try {
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }

    /** Runs the main looper until the condition holds, while the app's background calls complete. */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            sleep(10);
        }
        fail("timed out waiting");
    }

    /** Starts an activity and follows each screen it opens until one settles; returns that one. */
    protected static Activity startApp(ActivityController<? extends Activity> controller) {
        Activity current = controller.setup().get();
        long quietUntil = System.currentTimeMillis() + 1500;
        while (System.currentTimeMillis() < quietUntil) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                current = open(next);
                quietUntil = System.currentTimeMillis() + 1500;
            }
            sleep(10);
        }
        return current;
    }

    /** Opens the activity that an intent names, as the system would. */
    protected static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Takes a feature off the seed's home's active features. */
    protected static void withoutFeature(JsonObject seed, String feature) {
        seed.getAsJsonArray("homes").get(0).getAsJsonObject().getAsJsonArray("active_features").remove(new JsonPrimitive(feature));
    }

    /** Adds an open intrusion incident (id 3, on thing 3, started now) to a seed. */
    protected static void addActiveIncident(JsonObject seed) {
        JsonObject incident = new JsonObject();
        incident.addProperty("id", 3);
        incident.addProperty("home_id", 1);
        incident.addProperty("category", "intrusion");
        incident.addProperty("human_category", "Intrusion");
        incident.addProperty("state", "open");
        incident.addProperty("human_state", "Open");
        incident.addProperty("created_at", Instant.now().toString());
        incident.addProperty("updated_at", Instant.now().toString());
        incident.addProperty("triggering_thing_id", 3);
        seed.getAsJsonArray("incidents").add(incident);
    }

    /** The texts of the shown text views under a view. */
    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Adds the non-empty texts of the shown text views under a view to texts, in order. */
    protected static List<String> texts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }
}
