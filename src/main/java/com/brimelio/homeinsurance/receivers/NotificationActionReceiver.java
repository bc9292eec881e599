/*
 * Handles taps on notification action buttons. It injects its dependencies, removes the displayed
 * notification, and reads the button id and the NotificationData from the intent. For Incident or
 * SMART_CAM notifications it sends a dismiss or confirm state change for the incident through
 * ApiClient. A failed request is reported with a new notification, while success shows nothing.
 */
package com.brimelio.homeinsurance.receivers;

import android.content.Context;
import android.content.Intent;

import com.DravoMex.R;
import com.brimelio.homeinsurance.helpers.NotificationHelper;
import com.brimelio.homeinsurance.managers.notifications.NotificationData;

import rx.Subscriber;

public class NotificationActionReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Must run first so that apiClient is set before handleIncidentAction uses it.
        super.onReceive(context, intent);

        // Dismiss notification display
        NotificationHelper.removeNotification(context);

        // Get data pass from notification
        String buttonId = intent.getStringExtra("notification.action.data.id");
        NotificationData notificationData = intent.getParcelableExtra("notification.action.notification.data");
        handleActionClick(context, buttonId, notificationData);
    }

    private void handleActionClick(final Context context, String buttonId, NotificationData notificationData) {
        // A missing parcelable extra gives null here, and then the tap only removes the
        // notification.
        if (notificationData != null) {
            // Only Incident and SMART_CAM notifications have actions handled here; every other
            // category is ignored.
            switch (notificationData.getCategory()) {
                case Incident:
                case SMART_CAM:
                    handleIncidentAction(context, buttonId, notificationData);
                    break;
                default:
                    break;
            }
        }
    }

    private void handleIncidentAction(final Context context, String buttonId, NotificationData notificationData) {
        // Matching ignores case, but the action sent is always lower case. For example, a button
        // id of "CONFIRM" sends "confirm", while any other id, null included, sends nothing.
        String action = null;
        if ("dismiss".equalsIgnoreCase(buttonId)) {
            action = "dismiss";
        } else if ("confirm".equalsIgnoreCase(buttonId)) {
            action = "confirm";
        }
        if (action != null) {
            // The request starts only when subscribed, and the subscriber ignores both the emitted
            // value and completion.
            apiClient.updateIncidentState(notificationData.getHomeId(), notificationData.getId(), action).subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {
                    // Failures appear as a fresh notification, because the original one was
                    // already removed in onReceive.
                    NotificationHelper.showNotification(
                            context,
                            context.getString(R.string.app_name),
                            context.getString(com.aviva.connectedhome.R.string.notification_api_request_problem)
                    );
                }

                @Override
                public void onNext(Void aVoid) {}
            });
        }
    }
}
