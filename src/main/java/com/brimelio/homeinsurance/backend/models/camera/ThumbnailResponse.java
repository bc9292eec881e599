/*
 * Wraps a single thumbnail URL string, filled by Gson from the "thumbnail_url" JSON key, and lets
 * it travel between Android components as a Parcelable.
 */
package com.brimelio.homeinsurance.backend.models.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ThumbnailResponse implements Parcelable
{
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    public String getThumbnailUrl()
    {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl)
    {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This is written with writeString, with no type tag, so it must be read with readString,
        // as the Parcel constructor does; switching one side alone to writeValue or readValue
        // would misread the data.
        dest.writeString(this.thumbnailUrl);
    }

    public ThumbnailResponse() { }

    protected ThumbnailResponse(Parcel in)
    {
        this.thumbnailUrl = in.readString();
    }

    public static final Parcelable.Creator<ThumbnailResponse> CREATOR = new Parcelable.Creator<ThumbnailResponse>()
    {
        @Override
        public ThumbnailResponse createFromParcel(Parcel source)
        {
            return new ThumbnailResponse(source);
        }

        @Override
        public ThumbnailResponse[] newArray(int size)
        {
            return new ThumbnailResponse[size];
        }
    };
}
