/*
 * Holds a notification action key and its display text, and can be passed between Android
 * components as a Parcelable. NotificationsManager builds these for incident and camera
 * notifications, pairing a key such as "dismiss" with a localized label.
 */
package com.brimelio.homeinsurance.managers.notifications;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationActionData implements Parcelable {
    private String message;
    private String action;

    public NotificationActionData() {
    }

    /**
     * Arguments come as action then message, the reverse of the order in which the fields are
     * parcelled.
     */
    public NotificationActionData(String action, String message) {
        this.message = message;
        this.action = action;
    }

    public String getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }

    public static final Creator<NotificationActionData> CREATOR =
            new Creator<NotificationActionData>() {
                @Override
                public NotificationActionData createFromParcel(Parcel in) {
                    return new NotificationActionData(in);
                }

                @Override
                public NotificationActionData[] newArray(int size) {
                    return new NotificationActionData[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes message before action; the Parcel constructor reads in that same order, and changing
     * only one of them would swap the two strings.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(message);
        parcel.writeString(action);
    }

    protected NotificationActionData(Parcel parcel) {
        message = parcel.readString();
        action = parcel.readString();
    }
}
