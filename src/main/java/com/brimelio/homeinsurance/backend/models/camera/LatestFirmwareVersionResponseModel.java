/*
 * Holds one string that Gson reads from the "to_be_determined" JSON key and returns as the latest
 * firmware version, and carries that string through a Parcel.
 */
package com.brimelio.homeinsurance.backend.models.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LatestFirmwareVersionResponseModel implements Parcelable
{
    /**
     * The field name and the JSON key differ, and Gson goes by the SerializedName value, so
     * renaming the field does not change which JSON key is read.
     */
    @SerializedName("to_be_determined")
    private String latestFirmwareVersion;

    public String getLatestFirmwareVersion()
    {
        return latestFirmwareVersion;
    }

    public void setLatestFirmwareVersion(String latestFirmwareVersion)
    {
        this.latestFirmwareVersion = latestFirmwareVersion;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // writeValue stores a type tag before the string, so the reader must use readValue rather
        // than readString, as the Parcel constructor does.
        dest.writeValue(this.latestFirmwareVersion);
    }

    public LatestFirmwareVersionResponseModel() { }

    protected LatestFirmwareVersionResponseModel(Parcel in)
    {
        // readValue returns Object; the cast holds because only a String or null was written.
        this.latestFirmwareVersion = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<LatestFirmwareVersionResponseModel> CREATOR = new Parcelable.Creator<LatestFirmwareVersionResponseModel>()
    {
        @Override
        public LatestFirmwareVersionResponseModel createFromParcel(Parcel source)
        {
            return new LatestFirmwareVersionResponseModel(source);
        }

        @Override
        public LatestFirmwareVersionResponseModel[] newArray(int size)
        {
            return new LatestFirmwareVersionResponseModel[size];
        }
    };
}
