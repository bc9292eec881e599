/*
 * Maps a call request code to one of the tenant's phone numbers and tells which codes need call
 * permission. A null TenantDetails is replaced by an empty one, so every number getter returns ""
 * instead of null.
 */
package com.brimelio.homeinsurance.viewmodels.insurance;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.insurance.policy.TenantDetails;
import com.brimelio.homeinsurance.viewmodels.BaseViewModel;

public class TenantDetailsViewModel extends BaseViewModel {

    private TenantDetails tenantDetails = new TenantDetails();

    public TenantDetailsViewModel(Context context) {
        super(context);
    }

    public TenantDetailsViewModel(Context context, TenantDetails tenantDetails) {
        super(context);
        if (tenantDetails != null) this.tenantDetails = tenantDetails;
    }

    // call request codes: 19421 claims, 19422 general, anything else technical support
    public String getPhoneNumberByCallType(int type) {
        switch (type){
            case 19421:
                return getClaimsTelephone();
            case 19422:
                return getGeneralTelephone();
            default:
                return getSupportTelephone();
        }
    }

    /* package local */ String getClaimsTelephone() {
        return tenantDetails.getClaimsTelephone() == null ? "" : tenantDetails.getClaimsTelephone();
    }

    /* package local */ String getGeneralTelephone() {
        return tenantDetails.getGeneralTelephone() == null ? "" : tenantDetails.getGeneralTelephone();
    }

    /* package local */ String getSupportTelephone() {
        return tenantDetails.getTechnicalSupportTelephone() == null ? "" : tenantDetails.getTechnicalSupportTelephone();
    }

    public boolean isCallPermissionRequest(int type) {
        // Only these three codes are accepted. Any other code returns false, even though
        // getPhoneNumberByCallType still hands it the support number.
        return type == 19421 || type == 19422 || type == 19423;
    }
}
