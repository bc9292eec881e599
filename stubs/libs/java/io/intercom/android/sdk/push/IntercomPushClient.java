// Stand-in for the support-chat client's push hook (io.intercom.android.sdk.push.IntercomPushClient).
// The chat service marks its own pushes with "receiver": "intercom_sdk" in their data; each one
// tells of a reply in the conversation named by "conversation_id".
package io.intercom.android.sdk.push;

import android.app.Application;

import io.intercom.android.sdk.Intercom;

import java.util.Map;

public class IntercomPushClient {

    public boolean isIntercomPush(Map<String, String> message) {
        return "intercom_sdk".equals(message.get("receiver"));
    }

    /**
     * The conversation the push names now has an unread reply.
     */
    public void handlePush(Application application, Map<String, String> message) {
        Intercom.client().markUnread(message.get("conversation_id"));
    }

    /**
     * The chat service would push to this token; none runs here to take it.
     */
    public void sendTokenToIntercom(Application application, String token) {
    }
}
