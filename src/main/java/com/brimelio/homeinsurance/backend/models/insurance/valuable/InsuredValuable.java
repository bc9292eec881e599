/*
 * Links a valuable to an insurance policy, keeping the link id, the policy's id, name and end
 * date, and the valuable's id and name as read from JSON through the SerializedName keys. It also
 * carries a selection flag that callers can set and read. writeToParcel and the Parcel constructor
 * move the six JSON-backed fields in the same fixed order. The selection flag is not parcelled, so
 * a rebuilt copy always starts unselected.
 */
package com.brimelio.homeinsurance.backend.models.insurance.valuable;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class InsuredValuable implements Parcelable {

    public static final Creator<InsuredValuable> CREATOR = new Creator<InsuredValuable>() {
        @Override
        public InsuredValuable createFromParcel(Parcel in) {
            return new InsuredValuable(in);
        }

        @Override
        public InsuredValuable[] newArray(int size) {
            return new InsuredValuable[size];
        }
    };

    @SerializedName("id")
    protected String mId;

    @SerializedName("insurance_policy_end_date")
    protected String mInsurancePolicyEndDate;

    @SerializedName("insurance_policy_id")
    protected String mInsurancePolicyId;

    @SerializedName("insurance_policy_name")
    protected String mInsurancePolicyName;

    /**
     * Kept as a boxed Double so a missing JSON value stays null; it is parcelled with writeValue,
     * which records null as well as numbers.
     */
    @SerializedName("valuable_id")
    protected Double mValuableId;

    @SerializedName("valuable_name")
    protected String mValuableName;

    /**
     * Skipped by writeToParcel and the Parcel constructor, so it is false in any copy rebuilt from
     * a Parcel.
     */
    private boolean isItemSelected;

    public InsuredValuable() {

    }


    /**
     * Builds an entry from policy data alone; the link id and the valuable id and name stay null
     * until they are set.
     */
    public InsuredValuable(String insurancePolicyId, String insurancePolicyName, String insurancePolicyEndDate) {
        this.mInsurancePolicyEndDate = insurancePolicyEndDate;
        this.mInsurancePolicyId = insurancePolicyId;
        this.mInsurancePolicyName = insurancePolicyName;
    }

    protected InsuredValuable(Parcel in) {
        mId = in.readString();
        mInsurancePolicyEndDate = in.readString();
        mInsurancePolicyId = in.readString();
        mInsurancePolicyName = in.readString();
        // readValue returns an Object, so the cast relies on writeValue having written a Double or
        // null at this position.
        mValuableId = (Double) in.readValue(Double.class.getClassLoader());
        mValuableName = in.readString();
    }


    public int describeContents() {
        return 0;
    }


    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }


    public String getInsurancePolicyEndDate() {
        return mInsurancePolicyEndDate;
    }

    public void setInsurancePolicyEndDate(String insurancePolicyEndDate) {
        this.mInsurancePolicyEndDate = insurancePolicyEndDate;
    }


    public String getInsurancePolicyId() {
        return mInsurancePolicyId;
    }

    public void setInsurancePolicyId(String insurancePolicyId) {
        this.mInsurancePolicyId = insurancePolicyId;
    }


    public String getInsurancePolicyName() {
        return mInsurancePolicyName;
    }

    public void setInsurancePolicyName(String insurancePolicyName) {
        this.mInsurancePolicyName = insurancePolicyName;
    }


    public Double getValuableId() {
        return mValuableId;
    }

    public void setValuableId(Double valuableId) {
        this.mValuableId = valuableId;
    }


    public String getValuableName() {
        return mValuableName;
    }

    public void setValuableName(String valuableName) {
        this.mValuableName = valuableName;
    }


    public boolean isItemSelected() {
        return isItemSelected;
    }

    public void setItemSelected(boolean itemSelected) {
        isItemSelected = itemSelected;
    }

    /**
     * The write order here defines the Parcel layout that the Parcel constructor reads back; both
     * must be changed together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mInsurancePolicyEndDate);
        dest.writeString(mInsurancePolicyId);
        dest.writeString(mInsurancePolicyName);
        dest.writeValue(mValuableId);
        dest.writeString(mValuableName);
    }

}
