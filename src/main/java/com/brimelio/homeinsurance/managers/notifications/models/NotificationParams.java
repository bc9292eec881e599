/*
 * Model for the JSON categoryData of a notification. Gson fills it through the SerializedName keys
 * id, homeId and incidentId, and it can also be sent as a Parcelable.
 */
package com.brimelio.homeinsurance.managers.notifications.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationParams implements Parcelable {
    @SerializedName("id")
    private String id;
    @SerializedName("homeId")
    private String homeId;
    /**
     * Parcelled along with the other two fields but has no getter here.
     */
    @SerializedName("incidentId")
    private String incidentId;

    public String getId() {
        return id;
    }

    public String getHomeId() {
        return homeId;
    }

    public static final Creator<NotificationParams> CREATOR =
            new Creator<NotificationParams>() {
                @Override
                public NotificationParams createFromParcel(Parcel in) {
                    return new NotificationParams(in);
                }

                @Override
                public NotificationParams[] newArray(int size) {
                    return new NotificationParams[size];
                }
            };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, homeId and incidentId in that order; the Parcel constructor reads them back in
     * the same order, so both must change together.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(homeId);
        parcel.writeString(incidentId);
    }

    /**
     * Gson can build the object through this no-argument constructor and then fill the fields by
     * reflection.
     */
    public NotificationParams() {
    }

    protected NotificationParams(Parcel in) {
        id = in.readString();
        homeId = in.readString();
        incidentId = in.readString();
    }
}
