package com.brimelio.homeinsurance.backend.models.insurance.policy;

import com.google.gson.annotations.SerializedName;

/**
 * An insurance policy of the user. The premium is kept as yearly amount text.
 */
public class Insurance {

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
    @SerializedName("neos_issued")
    private Boolean neosIssued;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public String getInsurancePolicyTypeName() {
        return insurancePolicyTypeName;
    }

    public String getInsurancePolicyTypeCategoryName() {
        return insurancePolicyTypeCategoryName;
    }

    public Boolean getNeosIssued() {
        return neosIssued;
    }
}
