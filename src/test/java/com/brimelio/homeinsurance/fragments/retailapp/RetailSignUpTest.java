/*
 * Walks the retail sign-up path under Robolectric against the test backend: intro screen, sign-up
 * form, the confirmation screen that waits for an emailed code, and the confirmed screen that
 * leads to the home form. Each test opens a fresh flow and drives fragments looked up by tag
 * through small helpers that idle the main looper after each step. It then checks both the screen
 * and the backend, reading mailed codes and account state over HTTP. Several tests advance the
 * looper clock two seconds so delayed checks run, and two remove the confirmation screen to show
 * that late work does not reach it.
 */
package com.brimelio.homeinsurance.fragments.retailapp;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.webkit.WebView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.account.LoginActivity;
import com.brimelio.homeinsurance.activities.dashboards.RetailAppLoginActivity;
import com.brimelio.homeinsurance.activities.start.SplashViewActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RetailSignUpTest extends AppTest {

    /**
     * The address the shared sign-up helper uses and whose mail the tests count; the in-use test
     * signs up with a different one.
     */
    private static final String EMAIL = "jo.bloggs@example.com";

    /**
     * The retail flow as the start screen opens it while it is still on screen (the retail variant's
     * splash without a saved sign-in): should_open_fragment false shows the intro.
     */
    private static RetailAppLoginActivity openFlow() {
        Robolectric.buildActivity(SplashViewActivity.class).setup();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RetailAppLoginActivity.class);
        intent.putExtra("should_open_fragment", false);
        RetailAppLoginActivity flow = Robolectric.buildActivity(RetailAppLoginActivity.class, intent).setup().get();
        assertFalse(flow.isFinishing());
        // Drops whatever the splash and the flow launched while starting, so later
        // getNextStartedActivity calls see only what a test triggers.
        shadowOf(flow).clearNextStartedActivities();
        return flow;
    }

    private static Fragment shown(RetailAppLoginActivity flow, String tag) {
        // Idles the main looper first so pending fragment transactions and posted work have run;
        // returns null when no fragment has the tag.
        shadowOf(Looper.getMainLooper()).idle();
        return flow.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static <T extends View> T view(RetailAppLoginActivity flow, String tag, int id) {
        Fragment fragment = shown(flow, tag);
        assertNotNull(tag + " is shown", fragment);
        return fragment.getView().findViewById(id);
    }

    private static void type(RetailAppLoginActivity flow, String tag, int id, String text) {
        TextView field = view(flow, tag, id);
        field.setText(text);
    }

    private static void click(RetailAppLoginActivity flow, String tag, int id) {
        view(flow, tag, id).performClick();
        // Idles after the click so the reaction, such as a fragment change or a validation
        // message, has run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shownText(RetailAppLoginActivity flow, String tag, int id) {
        TextView text = view(flow, tag, id);
        // A hidden view reads as empty, so old text left in an invisible error view does not count
        // as a message.
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    /** Intro, then the sign-up form filled in with the terms accepted, then Next. */
    private static RetailAppLoginActivity signUp(String email) {
        RetailAppLoginActivity flow = openFlow();
        click(flow, RetailAppIntroFragment.TAG, R.id.join_neos_button);
        type(flow, SignUpFragment.TAG, R.id.first_name, "Jo");
        type(flow, SignUpFragment.TAG, R.id.last_name, "Bloggs");
        type(flow, SignUpFragment.TAG, R.id.email, email);
        type(flow, SignUpFragment.TAG, R.id.password, "secret-pass1");
        ((CheckBox) view(flow, SignUpFragment.TAG, R.id.terms_conditions)).setChecked(true);
        // Next with every rule met sends the sign-up; callers wait for the outcome themselves.
        click(flow, SignUpFragment.TAG, R.id.sign_up_next);
        return flow;
    }

    /** The codes the stand-in has mailed to the address, oldest first. */
    private JsonArray mailedCodes(String email) throws Exception {
        URL outbox = new URL("http://" + backend.setting() + "/standin/mails?to=" + email);
        try (Reader reader = new InputStreamReader(outbox.openStream(), StandardCharsets.UTF_8)) {
            JsonArray codes = new JsonArray();
            // Each mail the backend lists for the address contributes its code field, in the order
            // they are listed.
            new JsonParser().parse(reader).getAsJsonArray().forEach(mail -> codes.add(mail.getAsJsonObject().get("code")));
            return codes;
        }
    }

    /** The title and message of the dialog on screen. */
    private static String dialogText() {
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull("a dialog is shown", dialog);
        // Joins title and message as "title: message" so a test can compare one string built the
        // same way from resources.
        return dialog.getTitleView().getText() + ": " + dialog.getContentView().getText();
    }

    /** Signed up and on the confirmation screen. */
    private static RetailAppLoginActivity waitingForTheCode() {
        RetailAppLoginActivity flow = signUp(EMAIL);
        // Sign-up goes to the backend, so the confirmation screen appears only after its answer;
        // this polls for it.
        waitUntil(() -> shown(flow, ConfirmationEmailSentFragment.TAG) != null);
        return flow;
    }

    private static void enterCode(RetailAppLoginActivity flow, String code) {
        // The whole code goes into the first character field.
        type(flow, ConfirmationEmailSentFragment.TAG, R.id.first_code_character, code);
        // Advances the main looper's clock two seconds so a check the screen schedules after
        // typing has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void signUpCreatesTheUserAndAsksForTheMailedCode() throws Exception {
        RetailAppLoginActivity flow = waitingForTheCode();
        // The confirmation screen names the address the code went to.
        assertEquals(EMAIL, shownText(flow, ConfirmationEmailSentFragment.TAG, R.id.configuration_email));
        // Exactly one mail, so sign-up sends the code once.
        assertEquals(1, mailedCodes(EMAIL).size());
    }

    @Test
    public void theMailedCodeConfirmsTheEmailAndSignsIn() throws Exception {
        RetailAppLoginActivity flow = waitingForTheCode();
        enterCode(flow, mailedCodes(EMAIL).get(0).getAsString());
        // A complete, correct code makes the confirm button visible; the wrong-code test shows
        // clearing the code hides it again.
        assertEquals(View.VISIBLE, view(flow, ConfirmationEmailSentFragment.TAG, R.id.retail_app_confirm_and_continue).getVisibility());
        click(flow, ConfirmationEmailSentFragment.TAG, R.id.retail_app_confirm_and_continue);
        waitUntil(() -> shown(flow, UserConfirmedFragment.TAG) != null);
        // A 200 from the user endpoint with the flow's token shows that confirming also signed the
        // user in.
        assertEquals(200, status("/api/user", flow.dataManager.getTokenManger().getAccessToken()));
        click(flow, UserConfirmedFragment.TAG, R.id.confirmation_email_next_button);
        // Next from the confirmed screen leads to the home form.
        assertNotNull(shown(flow, RetailAppHomeInfoFragment.TAG));
    }

    @Test
    public void resendMailsANewCodeAndOpenEmailOffersTheMailApps() throws Exception {
        RetailAppLoginActivity flow = waitingForTheCode();
        click(flow, ConfirmationEmailSentFragment.TAG, R.id.retail_app_resend_email);
        // The first resend link only reveals the code-not-received panel; the control in that
        // panel does the sending.
        assertEquals(View.VISIBLE, view(flow, ConfirmationEmailSentFragment.TAG, R.id.code_not_recived).getVisibility());
        click(flow, ConfirmationEmailSentFragment.TAG, R.id.resend_confirmation_email);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        assertEquals(flow.getString(R.string.success_title) + ": " + flow.getString(R.string.resent_code_message), dialogText());
        // A second mail, so the resend produced a new code for the same address.
        assertEquals(2, mailedCodes(EMAIL).size());

        // Cleared so the chooser is the first activity started after this point.
        shadowOf(flow).clearNextStartedActivities();
        click(flow, ConfirmationEmailSentFragment.TAG, R.id.retail_app_open_email);
        Intent chooser = shadowOf(flow).getNextStartedActivity();
        // Exactly one activity is started, the chooser, and the mail intent travels inside it as
        // EXTRA_INTENT.
        assertEquals("only the chooser is opened", Intent.ACTION_CHOOSER, chooser.getAction());
        assertNull(shadowOf(flow).getNextStartedActivity());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(mail.hasCategory(Intent.CATEGORY_APP_EMAIL));
    }

    @Test
    public void aCodeTypedJustBeforeTheScreenGoesIsNotCheckedAfterIt() throws Exception {
        RetailAppLoginActivity flow = waitingForTheCode();
        type(flow, ConfirmationEmailSentFragment.TAG, R.id.first_code_character, "1234");
        // commitNow removes the screen synchronously, before its delayed code check is due; the
        // test has no assertion and fails only if the later idle throws.
        flow.getSupportFragmentManager().beginTransaction().remove(shown(flow, ConfirmationEmailSentFragment.TAG)).commitNow();
        // The check was due a second after the typing; it must not run on the screen's gone views.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    @Test
    public void aResendAnsweredAfterTheScreenWentShowsNothing() throws Exception {
        Fragment screen = shown(waitingForTheCode(), ConfirmationEmailSentFragment.TAG);
        screen.getView().findViewById(R.id.resend_confirmation_email).performClick();
        // The resend request is still unanswered when the screen is removed.
        screen.getFragmentManager().beginTransaction().remove(screen).commitNow();
        // The answer arrives after the screen has gone; it must not reach it.
        Thread.sleep(2000);
        // The sleep above gives the network answer real time to arrive; idling then runs whatever
        // it posted to the main thread, and no dialog may result.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aWrongOrIncompleteCodeLeavesTheUserUnconfirmed() throws Exception {
        RetailAppLoginActivity flow = waitingForTheCode();
        // A mailed 0042 parses to 42 and becomes 0043, and 9999 wraps to 0000, so the typed code
        // is always four digits and never the mailed one.
        int code = Integer.parseInt(mailedCodes(EMAIL).get(0).getAsString());
        enterCode(flow, String.format("%04d", (code + 1) % 10000));
        click(flow, ConfirmationEmailSentFragment.TAG, R.id.retail_app_confirm_and_continue);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // A wrong code gets the general error dialog, and the confirmed screen never appears.
        assertEquals(flow.getString(R.string.general_error_title) + ": " + flow.getString(R.string.general_error_message), dialogText());
        assertNull(shown(flow, UserConfirmedFragment.TAG));

        type(flow, ConfirmationEmailSentFragment.TAG, R.id.first_code_character, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The cleared field leaves an incomplete code: the confirm button hides and the second
        // character is shown in the red colour.
        assertEquals(View.INVISIBLE, view(flow, ConfirmationEmailSentFragment.TAG, R.id.retail_app_confirm_and_continue).getVisibility());
        assertEquals(flow.getResources().getColor(R.color.menuRedColor),
                ((TextView) view(flow, ConfirmationEmailSentFragment.TAG, R.id.second_code_character)).getCurrentTextColor());

        // Logging in with the same credentials is refused while the email is unconfirmed: the
        // login error shows and the screen stays open.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((MaterialEditText) login.findViewById(R.id.login_input_email)).setText(EMAIL);
        ((MaterialEditText) login.findViewById(R.id.login_input_password)).setText("secret-pass1");
        login.findViewById(R.id.login_button).performClick();
        waitUntil(() -> login.findViewById(R.id.login_error_message).getVisibility() == View.VISIBLE);
        assertFalse(login.isFinishing());
    }

    @Test
    public void theFormsRulesShowTheirMessagesAndNothingIsSent() throws Exception {
        RetailAppLoginActivity flow = openFlow();
        click(flow, RetailAppIntroFragment.TAG, R.id.join_neos_button);
        // Next on the empty form shows the all-fields message.
        click(flow, SignUpFragment.TAG, R.id.sign_up_next);
        assertEquals(flow.getString(R.string.retail_app_all_data_error), shownText(flow, SignUpFragment.TAG, R.id.retail_app_error_message));

        type(flow, SignUpFragment.TAG, R.id.first_name, "Jo");
        type(flow, SignUpFragment.TAG, R.id.last_name, "Bloggs");
        type(flow, SignUpFragment.TAG, R.id.email, EMAIL);
        type(flow, SignUpFragment.TAG, R.id.password, "short");
        // No Next click here: the password rule is reported by a check that runs after typing, so
        // the looper clock is advanced two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(flow.getString(R.string.retail_app_all_password_error), shownText(flow, SignUpFragment.TAG, R.id.retail_app_error_message));

        type(flow, SignUpFragment.TAG, R.id.password, "secret-pass1");
        // Valid fields with the terms box unticked show the terms message on Next.
        click(flow, SignUpFragment.TAG, R.id.sign_up_next);
        assertEquals(flow.getString(R.string.retail_app_terms_error), shownText(flow, SignUpFragment.TAG, R.id.retail_app_error_message));

        ((CheckBox) view(flow, SignUpFragment.TAG, R.id.terms_conditions)).setChecked(true);
        ConnectivityManager connectivity = (ConnectivityManager) flow.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection, so Next shows the connection
        // message.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(flow, SignUpFragment.TAG, R.id.sign_up_next);
        assertEquals(flow.getString(R.string.retail_app_internet_connection_error), shownText(flow, SignUpFragment.TAG, R.id.retail_app_error_message));
        // None of the attempts reached the backend far enough to mail a code.
        assertEquals(0, mailedCodes(EMAIL).size());
    }

    @Test
    public void anEmailAlreadyInUseIsRefused() {
        // The test expects the backend to know this address already.
        RetailAppLoginActivity flow = signUp("Alex.Morgan@example.com");
        // The refusal comes from the backend, so this waits for the error text to become visible.
        waitUntil(() -> !shownText(flow, SignUpFragment.TAG, R.id.retail_app_error_message).isEmpty());
        assertEquals(flow.getString(R.string.emai_in_use), shownText(flow, SignUpFragment.TAG, R.id.retail_app_error_message));
        // The flow stays on the form.
        assertNull(shown(flow, ConfirmationEmailSentFragment.TAG));
    }

    @Test
    public void theTermsOpenInThePageViewAndBackReturnsToTheForm() {
        RetailAppLoginActivity flow = openFlow();
        click(flow, RetailAppIntroFragment.TAG, R.id.join_neos_button);
        click(flow, SignUpFragment.TAG, R.id.terms_and_conditions_text);
        WebView page = view(flow, WebViewFragment.TAG, R.id.web_view);
        // The terms link opens the page-view fragment on a URL ending in the terms path.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/pages/terms-conditions/"));
        flow.onBackPressed();
        // Back pops only the page view, leaving the form.
        assertNull(shown(flow, WebViewFragment.TAG));
        assertNotNull(shown(flow, SignUpFragment.TAG));
    }

    @Test
    public void theIntrosLogInLinkOpensLogIn() {
        RetailAppLoginActivity flow = openFlow();
        click(flow, RetailAppIntroFragment.TAG, R.id.have_neos_account_button);
        // The log-in link starts LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(flow).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingBeforeTheCodeShowsTheUnfinishedNoteOnceOnTheIntro() {
        // Leaves a signed-up but unconfirmed user behind.
        waitingForTheCode();
        RetailAppLoginActivity again = openFlow();
        // The next flow's intro shows the unfinished note.
        assertEquals(View.VISIBLE, view(again, RetailAppIntroFragment.TAG, R.id.error_message_layout).getVisibility());
        // A third flow's intro has the note hidden again, so it is shown once.
        assertEquals(View.INVISIBLE, view(openFlow(), RetailAppIntroFragment.TAG, R.id.error_message_layout).getVisibility());
    }

    @Test
    public void backOnTheIntroExitsOnlyOnASecondPress() {
        RetailAppLoginActivity flow = openFlow();
        flow.onBackPressed();
        // The first Back only shows the press-again toast and keeps the flow open; the second
        // finishes it.
        assertEquals(flow.getString(R.string.dashboard_double_click_to_exit_message), ShadowToast.getTextOfLatestToast());
        assertFalse(flow.isFinishing());
        flow.onBackPressed();
        assertTrue(flow.isFinishing());
    }
}
