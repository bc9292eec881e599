// Stand-in for the support-chat client's unread-count callback
// (io.intercom.android.sdk.UnreadConversationCountListener).
package io.intercom.android.sdk;

public interface UnreadConversationCountListener {

    void onCountUpdate(int conversationCount);
}
