/*
 * Holds contact details, one email address and three telephone numbers, mapped from snake_case
 * JSON keys by Gson. There is no declared constructor, so the implicit no-argument one is used,
 * and any key absent from the JSON leaves its field null. Getters return the stored strings
 * unchanged, with no formatting or validation.
 */
package com.brimelio.homeinsurance.backend.models.insurance.policy;

import com.google.gson.annotations.SerializedName;

public class TenantDetails {

    @SerializedName("general_email")
    private String generalEmail;

    @SerializedName("general_telephone")
    private String generalTelephone;

    @SerializedName("claims_telephone")
    private String claimsTelephone;

    @SerializedName("technical_support_telephone")
    private String technicalSupportTelephone;

    public String getGeneralEmail() {
        return generalEmail;
    }

    public void setGeneralEmail(String email) {
        generalEmail = email;
    }

    public String getGeneralTelephone() {
        return generalTelephone;
    }

    public void setGeneralTelephone(String phone) {
        generalTelephone = phone;
    }

    public String getClaimsTelephone() {
        return claimsTelephone;
    }

    public void setClaimsTelephone(String telephone) {
        claimsTelephone = telephone;
    }

    public String getTechnicalSupportTelephone() {
        return technicalSupportTelephone;
    }

    public void setTechnicalSupportTelephone(String technicalSupportTelephone) {
        this.technicalSupportTelephone = technicalSupportTelephone;
    }
}
