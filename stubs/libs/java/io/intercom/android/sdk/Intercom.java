// Stand-in for the support-chat client (io.intercom.android.sdk.Intercom).
// No chat backend is reached: the user and attributes are kept in memory, the messenger is a plain
// screen saying whose chat it is, and the unread count is the number of conversations that chat
// pushes (IntercomPushClient.handlePush) marked unread.
package io.intercom.android.sdk;

import android.app.Application;
import android.content.Intent;

import io.intercom.android.sdk.identity.Registration;

import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Intercom {

    private static Intercom client;

    private final Application application;
    private final List<UnreadConversationCountListener> unreadListeners = new CopyOnWriteArrayList<>();
    private final Set<String> unreadConversations = ConcurrentHashMap.newKeySet();
    private Registration registration;
    private String userHash;
    private UserAttributes userAttributes;

    private Intercom(Application application) {
        this.application = application;
    }

    public static void initialize(Application application, String apiKey, String appId) {
        client = new Intercom(application);
    }

    public static Intercom client() {
        return client;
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
     * Forgets the registered user, its attributes and its conversations.
     */
    public void logout() {
        registration = null;
        userHash = null;
        userAttributes = null;
        unreadConversations.clear();
    }

    public void displayMessenger() {
        application.startActivity(new Intent(application, IntercomMessengerActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public void displayMessageComposer() {
        displayMessenger();
    }

    public int getUnreadConversationCount() {
        return unreadConversations.size();
    }

    public void addUnreadConversationCountListener(UnreadConversationCountListener listener) {
        unreadListeners.add(listener);
    }

    public void removeUnreadConversationCountListener(UnreadConversationCountListener listener) {
        unreadListeners.remove(listener);
    }

    /**
     * Shows a pending chat push, if any; the pushes are counted as they arrive instead.
     */
    public void handlePushMessage() {
    }

    /**
     * The chat service's side: a conversation has a reply the user has not read. Listeners hear
     * the new count.
     */
    public void markUnread(String conversationId) {
        if (conversationId != null && unreadConversations.add(conversationId)) {
            for (UnreadConversationCountListener listener : unreadListeners) {
                listener.onCountUpdate(unreadConversations.size());
            }
        }
    }

    /**
     * Whose chat the messenger shows: the registered user's name, else their id; null for a
     * visitor.
     */
    String userName() {
        if (registration == null) {
            return null;
        }
        return userAttributes != null && userAttributes.name != null ? userAttributes.name : registration.getUserId();
    }
}
