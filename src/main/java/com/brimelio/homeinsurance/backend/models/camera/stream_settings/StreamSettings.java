/*
 * Holds video stream settings (width, height, quality, frame rate and a nested Capabilities
 * object) that Gson maps from JSON keys of the same names. Each field carries both @Expose and
 * @SerializedName, so every field is kept even when Gson skips fields without @Expose.
 * writeToParcel writes the four numbers with writeValue, so nulls survive, and then writes
 * Capabilities with writeParcelable; the Parcel constructor must read them back in exactly that
 * order.
 */
package com.brimelio.homeinsurance.backend.models.camera.stream_settings;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StreamSettings implements Parcelable
{
    @Expose
    @SerializedName("width")
    private Integer width;
    @Expose
    @SerializedName("height")
    private Integer height;
    @Expose
    @SerializedName("quality")
    private Integer quality;
    /**
     * fps is a Double rather than an Integer, so a fractional frame rate is kept, and its read
     * uses a Double cast to match.
     */
    @Expose
    @SerializedName("fps")
    private Double fps;
    @Expose
    @SerializedName("capabilities")
    private Capabilities capabilities;

    public Integer getWidth()
    {
        return width;
    }

    public void setWidth(Integer width)
    {
        this.width = width;
    }

    public Integer getHeight()
    {
        return height;
    }

    public void setHeight(Integer height)
    {
        this.height = height;
    }

    public Integer getQuality()
    {
        return quality;
    }

    public void setQuality(Integer quality)
    {
        this.quality = quality;
    }

    public Double getFps()
    {
        return fps;
    }

    public void setFps(Double fps)
    {
        this.fps = fps;
    }

    public Capabilities getCapabilities()
    {
        return capabilities;
    }

    public void setCapabilities(Capabilities capabilities)
    {
        this.capabilities = capabilities;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeValue(this.width);
        dest.writeValue(this.height);
        dest.writeValue(this.quality);
        dest.writeValue(this.fps);
        // Capabilities must itself be Parcelable with a CREATOR, because writeParcelable records
        // its class name and readParcelable looks that creator up.
        dest.writeParcelable(this.capabilities, flags);
    }

    public StreamSettings() { }

    protected StreamSettings(Parcel in)
    {
        // The reads mirror writeToParcel in the order width, height, quality, fps, capabilities; a
        // field added on one side only would shift every read after it.
        this.width = (Integer) in.readValue(Integer.class.getClassLoader());
        this.height = (Integer) in.readValue(Integer.class.getClassLoader());
        this.quality = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fps = (Double) in.readValue(Double.class.getClassLoader());
        this.capabilities = in.readParcelable(Capabilities.class.getClassLoader());
    }

    public static final Parcelable.Creator<StreamSettings> CREATOR = new Parcelable.Creator<StreamSettings>()
    {
        @Override
        public StreamSettings createFromParcel(Parcel source)
        {
            return new StreamSettings(source);
        }

        @Override
        public StreamSettings[] newArray(int size)
        {
            return new StreamSettings[size];
        }
    };
}
