// Stand-in for the support-chat client (io.intercom.android.sdk.Intercom).
// No chat backend is reached: the user and attributes are only kept in memory, the messenger
// cannot be opened and the unread count stays 0.
package io.intercom.android.sdk;

import android.app.Application;
import android.util.Log;

import io.intercom.android.sdk.identity.Registration;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class Intercom {

    private static final String TAG = "Intercom";
    private static final Intercom INSTANCE = new Intercom();

    private final List<UnreadConversationCountListener> unreadListeners = new CopyOnWriteArrayList<>();
    private String appId;
    private Registration registration;
    private String userHash;
    private UserAttributes userAttributes;

    public static void initialize(Application application, String apiKey, String appId) {
        INSTANCE.appId = appId;
    }

    public static Intercom client() {
        return INSTANCE;
    }

    public void registerIdentifiedUser(Registration registration) {
        this.registration = registration;
    }

    public void setUserHash(String userHash) {
        this.userHash = userHash;
    }

    public void updateUser(UserAttributes userAttributes) {
        this.userAttributes = userAttributes;
    }

    /**
     * Forgets the registered user and its attributes.
     */
    public void logout() {
        registration = null;
        userHash = null;
        userAttributes = null;
    }

    public void displayMessenger() {
        Log.i(TAG, "No support chat available (app " + appId + ")");
    }

    public void displayMessageComposer() {
        Log.i(TAG, "No support chat available (app " + appId + ")");
    }

    /**
     * No conversations exist without the chat backend.
     */
    public int getUnreadConversationCount() {
        return 0;
    }

    public void addUnreadConversationCountListener(UnreadConversationCountListener listener) {
        unreadListeners.add(listener);
    }

    public void removeUnreadConversationCountListener(UnreadConversationCountListener listener) {
        unreadListeners.remove(listener);
    }

    /**
     * Shows a pending chat push, if any; none arrive here.
     */
    public void handlePushMessage() {
    }
}
