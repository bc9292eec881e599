/*
 * Registers a push token with Intercom and the app backend, and keeps in preferences and in memory
 * the last token the backend accepted. sendToken is the entry point. saveToken runs only after a
 * successful backend response, and cleanToken resets the stored value to an empty string.
 */
package com.brimelio.homeinsurance.data;

import android.app.Application;
import android.content.Context;

import com.brimelio.homeinsurance.backend.models.notification.NotificationTarget;
import com.brimelio.homeinsurance.backend.models.notification.TransportAttributes;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.helpers.PrefsHelper;

import io.intercom.android.sdk.push.IntercomPushClient;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;

public class NotificationTokenManager {

    private final String NOTIFICATION_TOKEN = "notification_token";
    private final IntercomPushClient intercomPushClient = new IntercomPushClient();
    private Context context;
    private String notificationToken;

    public NotificationTokenManager(Context context) {
        this.context = context;
        // Loads any saved token: an empty string when none was saved, null when context is null.
        notificationToken = getSavedTokenFromDiscCache(context);
    }

    /**
     * Intercom gets the token at once, whatever the backend result. The backend call wraps the
     * token in an fcm transport target. The token is saved only when the HTTP response is
     * successful; errors are dropped with no retry.
     */
    public void sendToken(final Application application, final String token, ApiClient apiClient) {
        NotificationTarget target = new NotificationTarget("fcm", new TransportAttributes(token));
        intercomPushClient.sendTokenToIntercom(application, token);
        apiClient.registerNewToken(target)
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribe();
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // Unsubscribing on the first response means later emissions are ignored;
                        // the rest of this method still runs.
                        unsubscribe();
                        if (response.isSuccessful()) {
                           saveToken(token);
                        }
                    }
                });
    }

    /**
     * Returns false and stores nothing when there is no Context.
     */
    public boolean saveToken(String token) {
        if (context != null) {
            new PrefsHelper(context).setString(NOTIFICATION_TOKEN, token);
            notificationToken = token;

            return true;
        }

        return false;
    }

    /**
     * An empty string is written instead of removing the key, so readers see the same value as for
     * a token that was never saved.
     */
    public boolean cleanToken() {
        if (context != null) {
            new PrefsHelper(context).setString(NOTIFICATION_TOKEN, "");
            notificationToken = "";

            return true;
        }

        return false;
    }

    private String getSavedTokenFromDiscCache(Context context) {
        if (context != null) {
            return new PrefsHelper(context).getString(NOTIFICATION_TOKEN, "");
        }

        return null;
    }
}
