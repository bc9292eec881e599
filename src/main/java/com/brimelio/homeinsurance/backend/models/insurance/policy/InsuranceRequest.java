/*
 * Carries the fields of an insurance policy as a Gson-serialized request body, with each field
 * mapped to its snake_case JSON key. It has no logic: getters and setters read and write the
 * fields directly, and nothing checks formats or required values. Gson's default settings drop
 * fields left null, so a partly filled request sends only the keys that were set.
 */
package com.brimelio.homeinsurance.backend.models.insurance.policy;

import com.google.gson.annotations.SerializedName;

public class InsuranceRequest {

    @SerializedName("contact_number")
    private String mContactNumber;

    /**
     * Dates are plain strings sent exactly as given; no format is checked here.
     */
    @SerializedName("end_date")
    private String mEndDate;

    /**
     * The type id and the text policy_type are separate keys, as are the provider id and the
     * provider text, and both members of each pair may be sent together.
     */
    @SerializedName("insurance_policy_type_id")
    private String mInsurancePolicyTypeId;

    @SerializedName("insurance_provider_id")
    private String mInsuranceProviderId;

    @SerializedName("name")
    private String mName;

    /**
     * A Boolean object rather than a primitive, so it can be left out entirely instead of being
     * sent as false.
     */
    @SerializedName("neos_issued")
    private Boolean mNeosIssued;

    @SerializedName("policy_number")
    private String mPolicyNumber;

    @SerializedName("policy_type")
    private String mPolicyType;

    @SerializedName("provider")
    private String mProvider;

    @SerializedName("start_date")
    private String mStartDate;

    @SerializedName("user_id")
    private String mUserId;

    /**
     * Held as a string, so this class does no numeric parsing or rounding.
     */
    @SerializedName("premium")
    private String premium;

    public InsuranceRequest() {

    }

    public String getContactNumber() {
        return mContactNumber;
    }

    public void setContactNumber(String contactNumber) {
        mContactNumber = contactNumber;
    }

    public String getEndDate() {
        return mEndDate;
    }

    public void setEndDate(String endDate) {
        mEndDate = endDate;
    }

    public String getInsurancePolicyTypeId() {
        return mInsurancePolicyTypeId;
    }

    public void setInsurancePolicyTypeId(String insurancePolicyTypeId) {
        mInsurancePolicyTypeId = insurancePolicyTypeId;
    }

    public String getInsuranceProviderId() {
        return mInsuranceProviderId;
    }

    public void setInsuranceProviderId(String insuranceProviderId) {
        mInsuranceProviderId = insuranceProviderId;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public Boolean getNeosIssued() {
        return mNeosIssued;
    }

    public void setNeosIssued(Boolean neosIssued) {
        mNeosIssued = neosIssued;
    }

    public String getPolicyNumber() {
        return mPolicyNumber;
    }

    public void setPolicyNumber(String policyNumber) {
        mPolicyNumber = policyNumber;
    }

    public String getPolicyType() {
        return mPolicyType;
    }

    public void setPolicyType(String policyType) {
        mPolicyType = policyType;
    }

    public String getProvider() {
        return mProvider;
    }

    public void setProvider(String provider) {
        mProvider = provider;
    }

    public String getStartDate() {
        return mStartDate;
    }

    public void setStartDate(String startDate) {
        mStartDate = startDate;
    }

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }
}
