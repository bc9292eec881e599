/*
 * Tests the welcome screen that a signed-in user sees when the home has no things. It covers
 * starting the device install as a first run, opening the support chat from the link and from the
 * toolbar's navigation button, logging out after a confirmation, and the kit-not-delivered screen.
 * Each test reseeds the backend through openWelcome before signing in. The logout test checks the
 * token with the inherited status(): 200 before confirming and 401 after.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.aviva.connectedhome.R;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.activities.start.SplashViewActivity;
import com.google.gson.JsonArray;

import io.intercom.android.sdk.IntercomMessengerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeSelfInstallTest extends AppTest {

    /** Signs in to a home with nothing installed: the start opens the welcome screen. */
    private WelcomeSelfInstallActivity openWelcome() throws Exception {
        // Empty "things" and "thing_states" arrays in the seed make sign-in land on the welcome
        // screen. With any other start screen, the cast on the return line throws
        // ClassCastException.
        restartBackend(seed -> {
            seed.add("things", new JsonArray());
            seed.add("thing_states", new JsonArray());
        });
        return (WelcomeSelfInstallActivity) open(signIn());
    }

    private static View navigationButton(WelcomeSelfInstallActivity welcome) {
        Toolbar toolbar = welcome.findViewById(R.id.toolbar);
        // The navigation icon is the toolbar's ImageButton child; the first one found is returned.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        // Fails the test when the toolbar has no ImageButton, for example when no navigation icon
        // is set.
        throw new AssertionError("no navigation button");
    }

    // Welcome

    @Test
    public void welcomeShowsTheLogoAndHomeAndItsButtonStartsTheDeviceInstallAsAFirstRun() throws Exception {
        WelcomeSelfInstallActivity welcome = openWelcome();
        assertEquals("Home", String.valueOf(welcome.getSupportActionBar().getTitle()));
        assertNotNull(((ImageView) welcome.findViewById(R.id.welcome_client_logo)).getDrawable());

        welcome.findViewById(R.id.self_install_button).performClick();
        Intent next = shadowOf(welcome).getNextStartedActivity();
        // The button's intent targets InstallNewDeviceActivity, which is opened next from that
        // same intent.
        assertEquals(InstallNewDeviceActivity.class.getName(), next.getComponent().getClassName());

        // A first run that closes starts the app again instead of returning here.
        InstallNewDeviceActivity install = (InstallNewDeviceActivity) open(next);
        // Leaving with back finishes the install and starts the splash activity; it does not
        // return to the welcome screen.
        install.onBackPressed();
        assertTrue(install.isFinishing());
        assertEquals(SplashViewActivity.class.getName(), shadowOf(install).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void chatLinkAndNavigationButtonOpenTheSupportChat() throws Exception {
        WelcomeSelfInstallActivity welcome = openWelcome();
        welcome.findViewById(R.id.self_install_chat).performClick();
        // The chat link and the navigation button are expected to start the same chat activity.
        assertEquals(IntercomMessengerActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        navigationButton(welcome).performClick();
        assertEquals(IntercomMessengerActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // Opening the chat leaves the welcome screen open underneath.
        assertFalse(welcome.isFinishing());
    }

    @Test
    public void logOutAsksFirstThenSignsOutToTheStart() throws Exception {
        WelcomeSelfInstallActivity welcome = openWelcome();
        // The token is read before logging out, so the backend can still be asked about it
        // afterwards.
        String token = welcome.dataManager.getTokenManger().getAccessToken();
        shadowOf(welcome).clickMenuItem(R.id.action_logout);
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(welcome.getString(R.string.my_profile_logout_confirmation_message), dialog.getContentView().getText().toString());
        // The token is still valid while the confirmation shows, so the menu item alone does not
        // sign out.
        assertEquals(200, status("/api/user", token));

        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // Sign-out runs asynchronously after the positive button, so the test waits until the
        // activity finishes.
        waitUntil(welcome::isFinishing);
        assertEquals(SplashViewActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        // 401 after logout shows the backend no longer accepts the old token.
        assertEquals(401, status("/api/user", token));
    }

    // Kit not delivered

    @Test
    public void notDeliveredKitButtonOpensTheSupportChatAsTheWelcomesDoes() throws Exception {
        openWelcome();
        // openWelcome signs in first, and then the screen is opened directly with its own intent.
        NotDeliveredKitActivity notDelivered = (NotDeliveredKitActivity) open(new Intent(RuntimeEnvironment.getApplication(), NotDeliveredKitActivity.class));
        notDelivered.findViewById(R.id.self_install_not_received_kit_button).performClick();
        assertEquals(IntercomMessengerActivity.class.getName(), shadowOf(notDelivered).getNextStartedActivity().getComponent().getClassName());
        assertFalse(notDelivered.isFinishing());
    }
}
