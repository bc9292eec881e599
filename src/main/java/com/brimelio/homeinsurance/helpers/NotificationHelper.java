/*
 * Posts and removes the app's single status-bar notification. Both public show methods pick a path
 * by API level: on Android O and later the platform Notification.Builder with a notification
 * channel, below it NotificationCompat.Builder. Each path adds a content intent that opens
 * SplashViewActivity and, when NotificationData is given, one action button per
 * NotificationActionData that broadcasts to NotificationActionReceiver. Every notification uses id
 * 1007, so a new one replaces the one shown and removeNotification clears it.
 */
package com.brimelio.homeinsurance.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.brimelio.homeinsurance.activities.start.SplashViewActivity;
import com.brimelio.homeinsurance.managers.notifications.NotificationActionData;
import com.brimelio.homeinsurance.managers.notifications.NotificationData;
import com.brimelio.homeinsurance.receivers.NotificationActionReceiver;
import com.aviva.connectedhome.R;

public class NotificationHelper {
    /**
     * No NotificationData is passed, so no action buttons are added and the splash intent carries
     * a null data extra.
     */
    public static void showNotification(Context context, String title, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            showNotificationNew(context, 1007, title, message, null);
        } else {
            showNotificationOld(context, 1007, title, message, null);
        }
    }

    public static void showNotification(Context context, NotificationData notificationData) {
        // A null NotificationData posts nothing, unlike the title-and-message overload.
        if (notificationData != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                showNotificationNew(context, 1007,
                        notificationData.getTitle(),
                        notificationData.getMessage(),
                        notificationData);
            } else {
                showNotificationOld(context, 1007,
                        notificationData.getTitle(),
                        notificationData.getMessage(),
                        notificationData);
            }
        }
    }

    public static void removeNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(1007);
        }
    }

    private static void showNotificationOld(Context context, int notificationId,
                                            String title, String message,
                                            NotificationData notificationData) {

        // Runs only below Android O, where the channel id given to NotificationCompat.Builder is
        // ignored; sound and vibration come from setDefaults instead of a channel.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context, "Neos");
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        // Lollipop and later get notification_icon2; older versions use the launcher mipmap. The
        // primary color tint is set on both.
        notificationBuilder.setSmallIcon(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                ? R.drawable.notification_icon2 : R.mipmap.ic_launcher)
                .setColor(ContextCompat.getColor(context, R.color.primary))
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setContentIntent(preparePendingIntent(context,
                        notificationId, notificationData));

        addActionOldNotification(context, notificationBuilder, notificationData);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    private static void addActionOldNotification(Context context,
                                                 NotificationCompat.Builder notificationBuilder,
                                                 NotificationData notificationData) {
        if (notificationData != null) {
            // Each action gets its own request code, 0, 1, 2 and so on, so getBroadcast returns a
            // distinct PendingIntent per button. With one shared code the intents would match, and
            // FLAG_UPDATE_CURRENT would give every button the last action's extras.
            int requestId = 0;
            // getActions must return a non-null list whenever NotificationData is present.
            for (NotificationActionData actionData : notificationData.getActions()) {
                Intent intent = new Intent(context, NotificationActionReceiver.class);
                intent.putExtra("notification.action.data.id", actionData.getAction());
                intent.putExtra("notification.action.notification.data", notificationData);

                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestId++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.addAction(R.drawable.md_transparent, actionData.getMessage(), pendingIntent);
            }
        }
    }

    private static void showNotificationNew(Context context, int notificationId,
                                            String title, String message,
                                            NotificationData notificationData) {
        // This channel id must equal the one prepareNotificationManager creates, because Android O
        // and later do not show a notification whose channel does not exist.
        Notification.Builder notificationBuilder = new Notification.Builder(context, "com.chikeandroid.tutsplustalerts.ANDROID")
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.drawable.notification_icon2)
                .setStyle(new Notification.BigTextStyle()
                        .bigText(message))
                .setAutoCancel(true)
                .setContentIntent(preparePendingIntent(context,
                        notificationId, notificationData));

        // The channel is created in prepareNotificationManager just before notify, so it exists by
        // the time the notification is posted.
        addActionNewNotification(context, notificationBuilder, notificationData);
        NotificationManager notificationManager = prepareNotificationManager(context);
        if (notificationManager != null) {
            notificationManager.notify(notificationId, notificationBuilder.build());
        }
    }

    private static void addActionNewNotification(Context context,
                                                 Notification.Builder notificationBuilder,
                                                 NotificationData notificationData) {
        if (notificationData != null) {
            // Same per-action request codes as addActionOldNotification; the two differ only in
            // builder type.
            int requestId = 0;
            for (NotificationActionData actionData : notificationData.getActions()) {
                Intent intent = new Intent(context, NotificationActionReceiver.class);
                intent.putExtra("notification.action.data.id", actionData.getAction());
                intent.putExtra("notification.action.notification.data", notificationData);

                PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestId++, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                notificationBuilder.addAction(R.drawable.md_transparent, actionData.getMessage(), pendingIntent);
            }
        }
    }

    private static NotificationManager prepareNotificationManager(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Runs on every show. Creating a channel that already exists does not reset the
            // lights, vibration or visibility the user may have changed, so these settings mostly
            // take effect the first time.
            NotificationChannel notificationChannel = new NotificationChannel("com.chikeandroid.tutsplustalerts.ANDROID", "ANDROID CHANNEL", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.enableLights(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.GREEN);
            // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
            return notificationManager;
        } else {
            return null;
        }
    }

    /**
     * Tapping the notification opens SplashViewActivity with the NotificationData extra, which may
     * be null, and CLEAR_TOP removes activities above an existing instance. The request code is
     * the notification id, so FLAG_UPDATE_CURRENT puts each new notification's data into the same
     * pending intent.
     */
    private static PendingIntent preparePendingIntent(Context context,
                                                      int requestId,
                                                      NotificationData notificationData) {
        Intent intent = new Intent(context, SplashViewActivity.class);
        intent.putExtra("notification.action.notification.data", notificationData);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(context,
                requestId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
