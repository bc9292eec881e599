/*
 * Drives the dashboards' support chat entry points under Robolectric, against the backend the
 * tests run on. One test taps the new dashboard's toolbar buttons and checks that the chat screen
 * opens for the signed-in user. The other uses the old dashboard: it feeds chat pushes through the
 * push service, then checks the unread badge and the menu's chat action. nextScreen reads the
 * shadowed application's queue of started intents, so each call uses up what it returns.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.aviva.connectedhome.R;
import com.brimelio.homeinsurance.AppTest;
import com.brimelio.homeinsurance.services.FirebaseNotificationService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonPrimitive;

import io.intercom.android.sdk.IntercomMessengerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportChatTest extends AppTest {

    /** The screen the app opened last, leaving out the geo-fence prompt. */
    private static Intent nextScreen() {
        Intent next;
        // Loops because the geo-fence prompt may be queued ahead of the wanted screen. A null ends
        // the loop, so an empty queue gives null rather than spinning.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && next.getComponent().getClassName().contains("GeoFence"));
        return next;
    }

    /** Hands the app a push from the chat service, as the push service would. */
    private static void chatPush(String conversationId) {
        Map<String, String> data = new HashMap<>();
        data.put("receiver", "intercom_sdk");
        data.put("conversation_id", conversationId);
        // The service is built and created through Robolectric, and its handler is called
        // directly. The message carries only the data map, and its receiver key marks it as a chat
        // push.
        Robolectric.buildService(FirebaseNotificationService.class).create().get().onMessageReceived(new RemoteMessage(data, null));
    }

    @Test
    public void theToolbarChatButtonOpensTheChatOfTheSignedInUser() {
        DashboardActivity dashboard = (DashboardActivity) open(signIn());
        Toolbar toolbar = dashboard.findViewById(R.id.toolbar);
        // Every image button on the toolbar is clicked rather than one found by id. nextScreen
        // then takes the first screen those clicks queued, after any geo-fence prompt.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        Intent chat = nextScreen();
        assertEquals(IntercomMessengerActivity.class.getName(), chat.getComponent().getClassName());
        IntercomMessengerActivity messenger = (IntercomMessengerActivity) open(chat);
        // The messenger's first content child holds the user's name as its text, which is how the
        // chat is tied to the signed-in user.
        assertEquals("Alex Morgan", ((TextView) ((ViewGroup) messenger.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
    }

    @Test
    public void chatPushesShowAsUnreadConversationsOnTheMenusChatAction() throws Exception {
        // With the new-dashboard feature taken off the first home, sign-in opens the old
        // dashboard, as the cast below expects. That dashboard carries the badge on its menu.
        restartBackend(seed -> seed.getAsJsonArray("homes").get(0).getAsJsonObject()
                .getAsJsonArray("active_features").remove(new JsonPrimitive("feature_new_dashboard")));
        OldDashboardActivity dashboard = (OldDashboardActivity) open(signIn());
        // The badge view comes from the options menu, so it exists only once the menu is built.
        // Before any push it is hidden.
        waitUntil(() -> dashboard.findViewById(R.id.menu_badge_counter) != null);
        TextView badge = dashboard.findViewById(R.id.menu_badge_counter);
        assertEquals(View.INVISIBLE, badge.getVisibility());

        // Three pushes over two conversation ids. The repeated 41 counts once, so the badge waits
        // for 2 rather than 3, and the app posts no system notification for them.
        chatPush("41");
        chatPush("41");
        chatPush("42");
        waitUntil(() -> "2".equals(badge.getText().toString()));
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.app.NotificationManager.class))
                .getAllNotifications().isEmpty());

        // Empties the started-activity queue, so the check below sees only what the chat action
        // opens.
        while (nextScreen() != null) {
            // Forgets the screens opened so far.
        }
        shadowOf(dashboard).getOptionsMenu().findItem(R.id.action_intercom).getActionView().performClick();
        assertEquals(IntercomMessengerActivity.class.getName(), nextScreen().getComponent().getClassName());
    }
}
