/*
 * Turns a push notification's title, message and key-value data into a NotificationData ready for
 * display. The constructor stores its inputs and classifies them at once. The chosen category
 * picks one of four builders, which fill in title, message, ids and actions from the data map and
 * fall back to the app name when there is no title. Callers then read getData and should check
 * isDataValid, since several paths leave the message unset.
 */
package com.brimelio.homeinsurance.managers.notifications;

import android.content.Context;
import android.util.Log;

import com.DravoMex.R;
import com.brimelio.homeinsurance.managers.notifications.models.NotificationParams;
import com.google.gson.Gson;

import java.util.Map;

public class NotificationsManager {
    /**
     * Filled by the constructor and never reassigned, so getData always returns this same
     * instance.
     */
    private NotificationData notificationData = new NotificationData();
    private Context context;

    private String title;
    private String message;
    private Map<String, String> data;

    public NotificationsManager(Context c, String notificationTitle, String notificationMessage, Map<String, String> notificationData) {
        context = c;
        title = notificationTitle;
        message = notificationMessage;
        data = notificationData;
        prepareData();
    }

    public NotificationData getData() {
        return notificationData;
    }

    /**
     * Valid only means a non-empty message; title, ids and actions are not checked.
     */
    public boolean isDataValid() {
        return (notificationData != null && notificationData.getMessage() != null && !notificationData.getMessage().isEmpty());
    }

    /**
     * Compares the map's "category" value without regard to case. A map without that key gives
     * Other straight away. An unknown value, or no map at all, falls through to the message test.
     * For example, data {category: "foo"} with message "Hi" gives Default, and the same data with
     * an empty message gives Other.
     */
    public NotificationCategory getIncidentCategory() {
        if (data != null) {
            String category = data.get("category");

            if (category == null) {
                return NotificationCategory.Other;
            }

            if (category.equalsIgnoreCase("IncidentsNotificationsCategory")) {
                return NotificationCategory.Incident;
            } else if (category.equalsIgnoreCase("DeadDeviceNotificationsCategory")) {
                return NotificationCategory.DeadDevice;
            } else if (category.equalsIgnoreCase("EventNotificationsCategory")) {
                return NotificationCategory.MotionEvent;
            } else if (category.equalsIgnoreCase("GeofencingNotificationsCategory")) {
                return NotificationCategory.GEO_FENCE;
            } else if (category.equalsIgnoreCase("SmartCamEventNotificationsCategory")) {
                return NotificationCategory.SMART_CAM;
            } else if (category.equalsIgnoreCase("LeakbotEventNotificationsCategory")) {
                return NotificationCategory.LEAKBOT;
            }
        }

        if (message != null && message.length() > 0) {
            return NotificationCategory.Default;
        }

        return NotificationCategory.Other;
    }

    private void prepareData() {
            prepareNotificationData();
    }

    /**
     * The category is stored first, then picks a builder. Every category except Other is listed,
     * so only Other reaches the default branch.
     */
    private void prepareNotificationData() {
        NotificationCategory category = getIncidentCategory();
        notificationData.setCategory(category);
        switch (category) {
            case Default:
                prepareDefaultNotificationData();
                break;
            case Incident:
            case DeadDevice:
            case MotionEvent:
            case SMART_CAM:
            case LEAKBOT:
                prepareCategoryGeneralData();
                break;
            case GEO_FENCE:
                prepareOtherNotificationData();
                break;
            default:
                prepareSimpleData();
                break;
        }
    }

    private void prepareDefaultNotificationData() {
        // The title falls back to the app name when none was passed.
        notificationData.setTitle((title != null) ? title : context.getString(R.string.app_name));
        if (message != null && message.length() > 0) {
            notificationData.setMessage(message);
        }
    }

    private void prepareOtherNotificationData() {
        // Nothing is set unless the "default" entry exists, which leaves the message null and
        // isDataValid false.
        if (data.get("default") != null) {
            notificationData.setTitle((data.get("title") != null) ? data.get("title") : context.getString(R.string.app_name));
            notificationData.setMessage(data.get("default"));
        }
    }

    /**
     * categoryData is a JSON string parsed into NotificationParams. Both homeId and id must be
     * present, or the data stays empty. Any parse failure is logged and swallowed, which also
     * leaves no message.
     */
    private void prepareCategoryGeneralData() {
        try {
            if (data.get("categoryData") != null) {
                NotificationParams params = new Gson().fromJson(data.get("categoryData"), NotificationParams.class);

                if (params.getHomeId() != null && params.getId() != null) {
                    notificationData.setHomeId(params.getHomeId());
                    notificationData.setId(params.getId());

                    notificationData.setTitle((data.get("title") != null) ? data.get("title") : context.getString(R.string.app_name));
                    // The body text comes from the "default" entry, not from the constructor's
                    // message, and may still be null.
                    notificationData.setMessage(data.get("default"));
                    addActionByCategory();
                }
            }
        } catch (Exception e) {
            Log.e("NotificationsManager", "Failed to parse notification category data", e);
        }
    }

    private void prepareSimpleData() {
        notificationData.setTitle((data.get("title") != null) ? data.get("title") : context.getString(R.string.app_name));
        notificationData.setMessage(data.get("default"));
    }

    /**
     * Works out the category again from the data. Incident gets a dismiss action and SMART_CAM a
     * confirm action, each as a one-element array; other categories get no actions.
     */
    private void addActionByCategory() {
        NotificationCategory category = getIncidentCategory();
        if (category == NotificationCategory.Incident) {
            NotificationActionData dismissAction = new NotificationActionData("dismiss", context.getString(com.aviva.connectedhome.R.string.notification_incident_action_dismiss));
            notificationData.setActions(new NotificationActionData[]{dismissAction});
        }
        if (category == NotificationCategory.SMART_CAM) {
            NotificationActionData confirmAction = new NotificationActionData("confirm", context.getString(com.aviva.connectedhome.R.string.notification_incident_action_confirm));
            notificationData.setActions(new NotificationActionData[]{confirmAction});
        }

    }
}
