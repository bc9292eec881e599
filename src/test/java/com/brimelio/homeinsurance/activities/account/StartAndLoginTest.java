/*
 * Drives the start, sign-in, password-reset and sign-out flows against the test backend. Most
 * cases call logIn first, which leaves a saved token for the splash screen they then build; others
 * reseed or stop the backend with restartBackend or backend.stop() before acting. typeIn and
 * ForgetPasswordActivity taps only start a request, so each result is awaited with waitUntil, and
 * dialogs are read only after the main looper is idled. Token state is checked through a screen's
 * dataManager, and revocation or expiry through the backend's HTTP status for the old token.
 */
package com.brimelio.homeinsurance.activities.account;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.aviva.connectedhome.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.activities.dashboards.OldDashboardActivity;
import com.brimelio.homeinsurance.activities.self_install.WelcomeSelfInstallActivity;
import com.brimelio.homeinsurance.activities.start.SplashViewActivity;
import com.brimelio.homeinsurance.backend.requests.client.APIMultiRequestState;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import static org.hamcrest.CoreMatchers.hasItem;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndLoginTest extends AppTest {

    /**
     * setup() takes the screen through create, start and resume, so its views exist before the
     * fields are filled. The click only starts the sign-in; the method returns at once and callers
     * wait for the outcome themselves.
     */
    private LoginActivity typeIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((MaterialEditText) login.findViewById(R.id.login_input_email)).setText(email);
        ((MaterialEditText) login.findViewById(R.id.login_input_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
        return login;
    }

    private String logIn() {
        // signIn gives the Intent of the screen the app opens after signing in; only that screen's
        // class name is compared.
        return signIn().getComponent().getClassName();
    }

    private static String shownText(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        // A hidden view counts as empty even if it still holds text, so waiting on a non-empty
        // result waits for the message to be shown.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** The title, message and buttons of the dialog on screen. */
    private static List<String> dialogTexts() {
        // Idling first runs the posted work that shows a dialog, so the latest dialog is the
        // current one.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        List<String> texts = new ArrayList<>();
        texts.add(dialog.getTitleView().getText().toString());
        texts.add(dialog.getContentView().getText().toString());
        // One entry per DialogAction value, so the list also holds the labels of buttons the
        // dialog does not use.
        for (DialogAction action : DialogAction.values()) {
            texts.add(dialog.getActionButton(action).getText().toString());
        }
        return texts;
    }

    @Test
    public void startWithoutSavedSignInOpensLogin() {
        // startApp follows the screens the splash opens; with no sign-in saved, it lands on the
        // login screen.
        assertTrue(startApp(Robolectric.buildActivity(SplashViewActivity.class)) instanceof LoginActivity);
    }

    @Test
    public void logInLoadsTheHomeAndOpensTheNewDashboard() {
        assertEquals(DashboardActivity.class.getName(), logIn());
    }

    @Test
    public void startWithSavedSignInLoadsTheHomeAgain() {
        logIn();
        // A fresh splash after logIn finds the token that logIn saved and loads the home again
        // without asking for a login.
        SplashViewActivity splash = Robolectric.buildActivity(SplashViewActivity.class).setup().get();
        // The next screen is read only once the splash finishes, after its load completes.
        waitUntil(splash::isFinishing);
        assertEquals(DashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeWithoutTheNewDashboardFeatureOpensTheDrawerDashboard() throws Exception {
        restartBackend(seed -> {
            // Only the first home's active_features list is changed.
            JsonArray features = seed.getAsJsonArray("homes").get(0).getAsJsonObject().getAsJsonArray("active_features");
            for (JsonElement feature : features) {
                if (feature.getAsString().equals("feature_new_dashboard")) {
                    // The loop breaks right after the removal, so the iterator does not move on
                    // over an array that has just changed.
                    features.remove(feature);
                    break;
                }
            }
        });
        assertEquals(OldDashboardActivity.class.getName(), logIn());
    }

    @Test
    public void homeWithNothingInstalledOpensTheSelfInstallWelcome() throws Exception {
        restartBackend(seed -> {
            // With empty things and thing_states lists, the home has no devices installed.
            seed.add("things", new JsonArray());
            seed.add("thing_states", new JsonArray());
        });
        assertEquals(WelcomeSelfInstallActivity.class.getName(), logIn());
    }

    @Test
    public void wrongPasswordShowsTheServersErrorAndStaysSignedOut() {
        LoginActivity login = typeIn("alex.morgan@example.com", "not-the-password");
        // The server's error arrives asynchronously, so the test waits for the message to become
        // visible.
        waitUntil(() -> !shownText(login, R.id.login_error_message).isEmpty());
        assertFalse(login.isFinishing());
        // A failed login must leave no token saved, so the next start would still ask for a login.
        assertFalse(login.dataManager.getTokenManger().isSavedToken());
    }

    @Test
    public void unreachableBackendShowsAnErrorAndStaysSignedOut() {
        // With the backend stopped, the request cannot connect and the login screen shows its own
        // error.
        backend.stop();
        LoginActivity login = typeIn("alex.morgan@example.com", "standin-password");
        waitUntil(() -> !shownText(login, R.id.login_error_message).isEmpty());
        assertFalse(login.isFinishing());
        assertFalse(login.dataManager.getTokenManger().isSavedToken());
    }

    @Test
    public void malformedEmailIsMarkedAndNotSent() {
        // The address has no "@" or domain, so the field's own check marks it.
        LoginActivity login = typeIn("alex.morgan", "standin-password");
        assertNotNull(((MaterialEditText) login.findViewById(R.id.login_input_email)).getError());
        // The blank server error shows that no sign-in request came back with an error.
        assertEquals("", shownText(login, R.id.login_error_message));
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordSendsTheResetAndConfirms() {
        ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        ((MaterialEditText) forgot.findViewById(R.id.forget_pass_input_email)).setText("alex.morgan@example.com");
        forgot.findViewById(R.id.forget_pass_button).performClick();
        // The confirmation appears only after the backend answers, so the test waits for a
        // MaterialDialog before reading it.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertThat(dialogTexts(), hasItem(forgot.getString(R.string.my_profile_reset_password_confirmation_message)));
    }

    @Test
    public void forgotPasswordWithAnInvalidEmailSendsNothing() {
        ForgetPasswordActivity forgot = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        MaterialEditText email = forgot.findViewById(R.id.forget_pass_input_email);
        email.setText("alex.morgan@");
        forgot.findViewById(R.id.forget_pass_button).performClick();
        // With "alex.morgan@" the field gets an error, and no dialog means no reset was confirmed.
        assertNotNull(email.getError());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void logOutRevokesTheTokenAndReturnsToTheStart() throws Exception {
        logIn();
        // ForgetPasswordActivity serves only as a BaseActivity that carries the dataManager and
        // logOutUser.
        BaseActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        // The token is read before logging out, because the log-out clears it from the manager.
        String revoked = screen.dataManager.getTokenManger().getAccessToken();
        screen.logOutUser();
        waitUntil(screen::isFinishing);
        assertEquals(SplashViewActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(screen.dataManager.getTokenManger().isSavedToken());
        // A 401 for the old token shows that the backend revoked it, not just that the app forgot
        // it.
        assertEquals(401, status("/api/user", revoked));
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRepeated() throws Exception {
        // A two-unit token lifetime lets the token expire within the test.
        restartBackend(seed -> seed.getAsJsonObject("oauth").addProperty("access_token_lifetime", 2));
        logIn();
        BaseActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        String expired = screen.dataManager.getTokenManger().getAccessToken();
        // Waits just past the seeded lifetime; the 401 check below confirms the token has really
        // expired.
        Thread.sleep(2100);
        assertEquals(401, status("/api/user", expired));
        List<APIMultiRequestState> states = new ArrayList<>();
        // Any authenticated call would do; the first emitted state is the result of the whole
        // batch.
        screen.apiClient.getAllCacheData().subscribe(states::add, Throwable::printStackTrace);
        waitUntil(() -> !states.isEmpty());
        assertEquals(APIMultiRequestState.API_NO_ERROR, states.get(0));
        // The call succeeded and the token changed, so the expired token was refreshed and the
        // call was repeated with the new one.
        assertNotEquals(expired, screen.dataManager.getTokenManger().getAccessToken());
    }

    @Test
    public void startWithoutConnectionOffersToTryAgain() {
        logIn();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both network types and the active network makes the app see no connection at
        // all.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashViewActivity splash = Robolectric.buildActivity(SplashViewActivity.class).setup().get();
        assertThat(dialogTexts(), hasItem(splash.getString(R.string.splash_error_no_internet_message)));
        // The splash stays open behind the dialog so that trying again is possible.
        assertFalse(splash.isFinishing());
    }

    @Test
    public void startWhenTheLoadFailsOffersTryAgainOrCancel() throws Exception {
        logIn();
        backend.stop();
        SplashViewActivity splash;
        // A backend that takes the call and hangs up: the load fails once the screen has focus.
        try (ServerSocket hangingUp = new ServerSocket(backend.port, 50, InetAddress.getByName("127.0.0.1"))) {
            // The load starts only when the screen gets window focus, so focus is given while the
            // hanging-up socket holds the backend's port.
            splash = Robolectric.buildActivity(SplashViewActivity.class).setup().windowFocusChanged(true).get();
            // accept blocks until the splash's request connects; closing that connection at once
            // makes the request fail.
            hangingUp.accept().close();
        }
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // dialogTexts idles the looper again each time, so both checks read the same latest
        // dialog.
        assertThat(dialogTexts(), hasItem(splash.getString(R.string.splash_error_message_try)));
        assertThat(dialogTexts(), hasItem(splash.getString(R.string.splash_error_message_cancel)));
    }
}
