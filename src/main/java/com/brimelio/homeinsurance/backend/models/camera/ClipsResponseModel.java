/*
 * Holds one page of clip results: the total page count from "total_pages" and a list of ClipModel
 * objects in the clips field. Gson fills it from JSON, and it can be sent through a Parcel, where
 * the list is written element by element with ClipModel's own parcelling and rebuilt through
 * ClipModel.CREATOR.
 */
package com.brimelio.homeinsurance.backend.models.camera;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClipsResponseModel implements Parcelable
{
    @SerializedName("total_pages")
    private Integer totalPages;
    @Expose
    private List<ClipModel> clips;

    public ClipsResponseModel(Integer totalPages, List<ClipModel> clips)
    {
        this.totalPages = totalPages;
        this.clips = clips;
    }

    public Integer getTotalPages()
    {
        return totalPages;
    }

    public void setTotalPages(Integer totalPages)
    {
        this.totalPages = totalPages;
    }

    public List<ClipModel> getClips()
    {
        return clips;
    }

    public void setClips(List<ClipModel> clips)
    {
        this.clips = clips;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.totalPages);
        // writeTypedList writes the list size and then each element; a null list is written as -1
        // and comes back as null from createTypedArrayList.
        dest.writeTypedList(this.clips);
    }

    protected ClipsResponseModel(Parcel in)
    {
        this.totalPages = (Integer) in.readValue(Integer.class.getClassLoader());
        // No type names are written for the list, so ClipModel.CREATOR must match ClipModel's own
        // writeToParcel.
        this.clips = in.createTypedArrayList(ClipModel.CREATOR);
    }

    public static final Parcelable.Creator<ClipsResponseModel> CREATOR = new Parcelable.Creator<ClipsResponseModel>()
    {
        @Override
        public ClipsResponseModel createFromParcel(Parcel source)
        {
            return new ClipsResponseModel(source);
        }

        @Override
        public ClipsResponseModel[] newArray(int size)
        {
            return new ClipsResponseModel[size];
        }
    };
}
