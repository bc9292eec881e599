/*
 * Wraps the Intercom SDK for support chat: it sets up the SDK, registers the current user, logs
 * out and opens the messenger or the composer. It also tracks the unread conversation count,
 * capped at 99. The count is stored in a field and emitted on a subject. startMessageReceiver
 * seeds the count and attaches the listener, and stopMessageReceiver detaches that same listener
 * instance.
 */
package com.brimelio.homeinsurance.managers.chat;

import android.app.Application;

import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.helpers.IntercomHelper;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;

import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UnreadConversationCountListener;

import rx.subjects.PublishSubject;

public class SupportChatManger {
    private Application application;
    private DataManager dataManager;

    private int unreadMessagesCounter;

    /**
     * A PublishSubject emits only to current subscribers, so a late subscriber should read
     * getUnreadMessagesCounter for the last value.
     */
    private PublishSubject<Integer> unreadMessagePublisher = PublishSubject.create();

    /**
     * Kept in a final field so the exact instance added in startMessageReceiver can be removed in
     * stopMessageReceiver.
     */
    private final UnreadConversationCountListener unreadConversationCountListener = unreadCount
            -> setUnreadMessage(unreadCount);

    public SupportChatManger(Application application, DataManager dataManager) {
        this.application = application;
        this.dataManager = dataManager;
    }

    public void initChat() {
        Intercom.initialize(application, KeyUtils.getIntercomApi(), KeyUtils.getIntercomAppId());
    }

    public void provideVisitorData() {
        // Registration is skipped when there is no current user.
        if (dataManager.getCurrentUser() != null) {
            IntercomHelper.registerIntercomUser(dataManager);
        }
    }

    public void clearVisitor() {
        Intercom.client().logout();
    }

    public void showChat() {
        Intercom.client().displayMessenger();
    }

    public void startNewChat() {
        Intercom.client().displayMessageComposer();
    }

    public int getUnreadMessagesCounter() {
        return unreadMessagesCounter;
    }

    public void startMessageReceiver() {
        // Seeding before adding the listener publishes the current count at once, not only on the
        // next change.
        setUnreadMessage(Intercom.client().getUnreadConversationCount());

        Intercom.client().addUnreadConversationCountListener(unreadConversationCountListener);
        Intercom.client().handlePushMessage();
    }

    public void stopMessageReceiver() {
        Intercom.client().removeUnreadConversationCountListener(unreadConversationCountListener);
    }

    public PublishSubject<Integer> getUnreadMessagePublisher() {
        return unreadMessagePublisher;
    }

    private void setUnreadMessage(int counter) {
        // Example: 150 becomes 99, and 5 stays 5.
        unreadMessagesCounter = (counter > 99) ? 99 : counter;
        unreadMessagePublisher.onNext(unreadMessagesCounter);
    }
}
