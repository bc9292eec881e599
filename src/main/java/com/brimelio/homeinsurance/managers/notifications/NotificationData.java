/*
 * Holds one notification's title, message, home, id, category and actions, and passes them between
 * Android components as a Parcelable. writeToParcel writes the four strings, then the category by
 * enum name, then the actions as a typed array. The Parcel constructor reads them back in that
 * order when Android calls CREATOR.
 */
package com.brimelio.homeinsurance.managers.notifications;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationData implements Parcelable {
    private String title;
    private String message;
    private String homeId;
    private String id;
    /**
     * Defaults to Other and must stay non-null, since writeToParcel calls category.name().
     */
    private NotificationCategory category = NotificationCategory.Other;
    /**
     * Empty array rather than null, so callers can loop over getActions without a null check.
     */
    private NotificationActionData[] actions = new NotificationActionData[0];

    public NotificationData() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public NotificationCategory getCategory() {
        return category;
    }

    public void setCategory(NotificationCategory category) {
        this.category = category;
    }

    public NotificationActionData[] getActions() {
        return actions;
    }

    public void setActions(NotificationActionData[] actions) {
        this.actions = actions;
    }

    public static final Creator<NotificationData> CREATOR =
            new Creator<NotificationData>() {
                @Override
                public NotificationData createFromParcel(Parcel in) {
                    return new NotificationData(in);
                }

                @Override
                public NotificationData[] newArray(int size) {
                    return new NotificationData[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(title);
        parcel.writeString(message);
        parcel.writeString(homeId);
        parcel.writeString(id);
        // Stored by name and turned back with valueOf, which throws if the name matches no
        // constant.
        parcel.writeString(category.name());
        // writeTypedArray also records a null array, which createTypedArray then returns as null.
        parcel.writeTypedArray(actions, i);
    }

    protected NotificationData(Parcel parcel) {
        title = parcel.readString();
        message = parcel.readString();
        homeId = parcel.readString();
        id = parcel.readString();
        category = NotificationCategory.valueOf(parcel.readString());
        actions = parcel.createTypedArray(NotificationActionData.CREATOR);
    }
}
