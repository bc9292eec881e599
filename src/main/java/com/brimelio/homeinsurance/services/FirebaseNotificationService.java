/*
 * Handles incoming Firebase push messages. Intercom pushes are passed to the Intercom client. For
 * any other push, the title and body are read from the notification payload or from the data map,
 * then wrapped in a NotificationsManager; when it reports valid data, the notification is shown
 * through NotificationHelper. A message in the geo-fence category also starts a fetch of homes
 * with geo-fences, and once that fetch succeeds the stored geo-fence state is updated.
 */
package com.brimelio.homeinsurance.services;

import com.brimelio.homeinsurance.NeosApplication;
import com.brimelio.homeinsurance.backend.requests.client.APIMultiRequestState;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.helpers.NotificationHelper;
import com.brimelio.homeinsurance.managers.notifications.NotificationCategory;
import com.brimelio.homeinsurance.managers.notifications.NotificationsManager;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import io.intercom.android.sdk.push.IntercomPushClient;

import java.util.Map;

import javax.inject.Inject;

import rx.Subscriber;

public class FirebaseNotificationService extends FirebaseMessagingService {

    /**
     * Each service instance creates its own Intercom client here; it is not injected.
     */
    private final IntercomPushClient intercomPushClient = new IntercomPushClient();

    @Inject
    protected ApiClient apiClient;

    @Inject
    protected DataManager dataManager;

    @Override
    public void onCreate() {
        super.onCreate();
        ((NeosApplication) getApplication()).getComponent().inject(this);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        if (intercomPushClient.isIntercomPush(data)) {
            intercomPushClient.handlePush(getApplication(), data);
        } else {
            String body;
            String title;
            // Notification messages carry their title and body in the notification payload.
            // Data-only messages use the "default" and "title" keys instead, and either value is
            // null when its key is missing.
            if (message.getNotification() != null) {
                body = message.getNotification().getBody();
                title = message.getNotification().getTitle();
            } else {
                body = data.get("default");
                title = data.get("title");
            }
            NotificationsManager notificationsManager = new NotificationsManager(this,
                    title,
                    body,
                    data);
            if (notificationsManager.isDataValid())
                NotificationHelper.showNotification(this, notificationsManager.getData());

            // The geo-fence check runs whether or not the notification was valid and shown.
            if (notificationsManager.getIncidentCategory() == NotificationCategory.GEO_FENCE)
                getNewGeoFenceData();
        }
    }

    private void getNewGeoFenceData() {
        // The response serves only as a signal: any emitted state triggers the update, whatever
        // its content, and an error ends the subscription without one.
        apiClient.getHomesWithGeoFences().subscribe(new Subscriber<APIMultiRequestState>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                unsubscribe();
            }

            @Override
            public void onNext(APIMultiRequestState state) {
                // Unsubscribing on the first value limits each fetch to at most one state update,
                // even if more values are emitted.
                unsubscribe();
                dataManager.getGeoFenceData().updateGeoFenceState(3);
            }
        });
    }
}
