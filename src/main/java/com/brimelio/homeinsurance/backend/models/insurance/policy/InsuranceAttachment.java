/*
 * Describes a file attached to an insurance policy, carried as JSON through Gson and between
 * Android components as a Parcelable. Fields are public and also have getters and setters, so
 * either route changes the same state. The parcel constructor reads the five strings in the order
 * writeToParcel writes them, and CREATOR hands that constructor to the framework.
 */
package com.brimelio.homeinsurance.backend.models.insurance.policy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InsuranceAttachment implements Parcelable {

    @SerializedName("insurance_policy_id")
    public String insurancePolicyId;

    @SerializedName("title")
    public String title;

    @SerializedName("url")
    public String url;

    @SerializedName("mime_type")
    public String mimeType;

    @SerializedName("id")
    public String id;

    public InsuranceAttachment() {

    }

    /**
     * Sets only the policy id, title and MIME type; id and url stay null until set directly or
     * filled from JSON.
     */
    public InsuranceAttachment(String insurancePolicyId, String title, String mimeType) {
        this.insurancePolicyId = insurancePolicyId;
        this.title = title;
        this.mimeType = mimeType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInsurancePolicyId() {
        return insurancePolicyId;
    }

    public void setInsurancePolicyId(String insurancePolicyId) {
        this.insurancePolicyId = insurancePolicyId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset fields come back as null. The order here must match
        // the protected constructor below, or values land in the wrong fields.
        dest.writeString(this.id);
        dest.writeString(this.insurancePolicyId);
        dest.writeString(this.title);
        dest.writeString(this.url);
        dest.writeString(this.mimeType);
    }

    protected InsuranceAttachment(Parcel in) {
        this.id = in.readString();
        this.insurancePolicyId = in.readString();
        this.title = in.readString();
        this.url = in.readString();
        this.mimeType = in.readString();
    }

    public static final Creator<InsuranceAttachment> CREATOR = new Creator<InsuranceAttachment>() {
        @Override
        public InsuranceAttachment createFromParcel(Parcel source) {
            return new InsuranceAttachment(source);
        }

        @Override
        public InsuranceAttachment[] newArray(int size) {
            return new InsuranceAttachment[size];
        }
    };
}
