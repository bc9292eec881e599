/*
 * Holds one policy as Gson fills it from the backend JSON, using the snake_case keys in the
 * SerializedName annotations, and carries it between Android components as a Parcelable.
 * writeToParcel flattens the nine fields in declaration order. The protected Parcel constructor,
 * reached through CREATOR, rebuilds them in that same order, so a new field must go at the same
 * position in both. The id, provider and neosIssued values have getters only, so they change only
 * through Gson or a parcel round trip.
 */
package com.brimelio.homeinsurance.backend.models.insurance.policy;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * An insurance policy of the user. The premium is kept as yearly amount text.
 */
public class Insurance implements Parcelable {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("end_date")
    private String endDate;
    @SerializedName("premium")
    private String premium;
    @SerializedName("provider")
    private String provider;
    @SerializedName("insurance_policy_provider_name")
    private String insurancePolicyProviderName;
    @SerializedName("insurance_policy_type_name")
    private String insurancePolicyTypeName;
    @SerializedName("insurance_policy_type_category_name")
    private String insurancePolicyTypeCategoryName;
    /**
     * Boxed Boolean, so a missing or null neos_issued key stays null rather than becoming false;
     * the parcel code keeps that null by using writeValue and readValue.
     */
    @SerializedName("neos_issued")
    private Boolean neosIssued;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }

    public String getProvider() {
        return provider;
    }

    public String getInsurancePolicyProviderName() {
        return insurancePolicyProviderName;
    }

    public void setInsurancePolicyProviderName(String insurancePolicyProviderName) {
        this.insurancePolicyProviderName = insurancePolicyProviderName;
    }

    public String getInsurancePolicyTypeName() {
        return insurancePolicyTypeName;
    }

    public void setInsurancePolicyTypeName(String insurancePolicyTypeName) {
        this.insurancePolicyTypeName = insurancePolicyTypeName;
    }

    public String getInsurancePolicyTypeCategoryName() {
        return insurancePolicyTypeCategoryName;
    }

    public void setInsurancePolicyTypeCategoryName(String insurancePolicyTypeCategoryName) {
        this.insurancePolicyTypeCategoryName = insurancePolicyTypeCategoryName;
    }

    public Boolean getNeosIssued() {
        return neosIssued;
    }

    /**
     * No-argument constructor that leaves every field null until Gson or the setters fill it.
     */
    public Insurance() {

    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Insurance(Parcel) must read the fields in exactly this order.
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.endDate);
        dest.writeString(this.premium);
        dest.writeString(this.provider);
        dest.writeString(this.insurancePolicyProviderName);
        dest.writeString(this.insurancePolicyTypeName);
        dest.writeString(this.insurancePolicyTypeCategoryName);
        // writeValue tags the value with its type, which lets a null Boolean come back as null
        // instead of being forced to true or false.
        dest.writeValue(this.neosIssued);
    }

    protected Insurance(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.endDate = in.readString();
        this.premium = in.readString();
        this.provider = in.readString();
        this.insurancePolicyProviderName = in.readString();
        this.insurancePolicyTypeName = in.readString();
        this.insurancePolicyTypeCategoryName = in.readString();
        // Returns the Boolean or null that writeValue stored; the cast matches the type tag
        // written there.
        this.neosIssued = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR by name to rebuild Insurance objects from a parcel and
     * to size arrays of them.
     */
    public static final Creator<Insurance> CREATOR = new Creator<Insurance>() {
        @Override
        public Insurance createFromParcel(Parcel source) {
            return new Insurance(source);
        }

        @Override
        public Insurance[] newArray(int size) {
            return new Insurance[size];
        }
    };
}
