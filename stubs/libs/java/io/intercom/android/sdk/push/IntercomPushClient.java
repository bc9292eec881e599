// Stand-in for the support-chat client's push hook (io.intercom.android.sdk.push.IntercomPushClient).
// The chat service sends no pushes here, so no message is taken as one of its own.
package io.intercom.android.sdk.push;

import android.app.Application;

import java.util.Map;

public class IntercomPushClient {

    public boolean isIntercomPush(Map<String, String> message) {
        return false;
    }

    public void handlePush(Application application, Map<String, String> message) {
    }

    public void sendTokenToIntercom(Application application, String token) {
    }
}
