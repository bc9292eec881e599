/*
 * Backs the insurance policy detail and edit screen around a single Insurance, replaced by an
 * empty one when null is passed. Categories and providers are set from outside and used to turn
 * the names the user picked into ids when getRequestData builds the request. The premium is always
 * stored as a yearly amount, and priceMonthly decides whether display and input are divided or
 * multiplied by 12. For that reason setPriceMonthly should be called before setPremium or
 * getPremium.
 */
package com.brimelio.homeinsurance.viewmodels.insurance;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.insurance.policy.Insurance;
import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceCategory;
import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceProviders;
import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceRequest;
import com.brimelio.homeinsurance.helpers.DateHelper;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.viewmodels.BaseViewModel;
import com.aviva.connectedhome.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class InsuranceDetailsViewModel extends BaseViewModel {

    private List<InsuranceCategory> categories = new ArrayList<>();
    private List<InsuranceProviders> providers = new ArrayList<>();
    private Insurance insurance = new Insurance();
    private boolean priceMonthly;

    public InsuranceDetailsViewModel(Context context, Insurance insurance) {
        super(context);
        if (insurance != null) this.insurance = insurance;
    }

    public Insurance getInsurance() {
        return insurance;
    }


    /**
     * A matching provider id is sent with an empty free-text provider. With no match, the typed
     * provider name is sent with an empty id, so exactly one of the two carries the value. An
     * unknown cover type gives an empty type id.
     */
    public InsuranceRequest getRequestData() {
        String providerId = getPolicyProviderIdByName(insurance.getInsurancePolicyProviderName());

        InsuranceRequest request = new InsuranceRequest();
        request.setName(createInsuranceName());
        request.setEndDate(getRenewalDate());
        request.setPremium(insurance.getPremium());
        if (providerId != null && providerId.length() > 0) {
            request.setInsuranceProviderId(providerId);
            request.setProvider("");
        } else {
            request.setProvider(insurance.getInsurancePolicyProviderName());
            request.setInsuranceProviderId("");
        }
        request.setInsurancePolicyTypeId(getPolicyTypeByName(getTypeOfCover()));
        return request;
    }

    public void setCategories(List<InsuranceCategory> categories) {
        this.categories = categories;
    }

    public void setPriceMonthly(boolean priceMonthly) {
        this.priceMonthly = priceMonthly;
    }

    public String getPolicyName() {
        // A policy without an id (not yet saved) shows an empty name rather than the default one.
        if (insurance.getId() == null) return "";

        return createInsuranceName();
    }

    public String getCategory() {
        return insurance.getInsurancePolicyTypeCategoryName() != null ? insurance.getInsurancePolicyTypeCategoryName() : "";
    }

    public String getTypeOfCover() {
        return insurance.getInsurancePolicyTypeName() != null ? insurance.getInsurancePolicyTypeName() : "";
    }

    public String getProvider() {
        // Prefers the provider name linked to the policy, then falls back to the free-text
        // provider field, then to "".
        if (insurance.getInsurancePolicyProviderName() != null && insurance.getInsurancePolicyProviderName().length() > 0)
            return insurance.getInsurancePolicyProviderName();
        else
            return insurance.getProvider() != null ? insurance.getProvider() : "";
    }

    public String getRenewalDate() {
        return DateHelper.prepareDateText(context, insurance.getEndDate(), 4);
    }

    public boolean updateRenewalData(int year, int month, int month_dayOfMonth) {
        return updateRenewalData(year, month, month_dayOfMonth, Calendar.getInstance().getTimeInMillis());
    }

    /* package local */ boolean updateRenewalData(int year, int month, int month_dayOfMonth, long currentTimeInMilliseconds) {
        // The month arrives zero-based, so 0 becomes "1". Parts are not zero-padded, and the
        // string is parsed by DateHelper.parseDateDaysOnly.
        String date = year + "-" + (month + 1) + "-" + month_dayOfMonth;

        // check if selectedDate is later then now
        if (DateHelper.parseDateDaysOnly(date).getTime() > currentTimeInMilliseconds) {
            insurance.setEndDate(date);
            return true;
        } else return false;
    }

    public String getPremium() {
        // A missing, zero or negative stored premium shows as an empty field instead of a
        // formatted zero.
        if (getPrice() <= 0) return "";

        return String.format(Locale.UK, context.getString(R.string.device_details_premium_currency), getPrice());
    }

    public void setPremium(String premiumText) {
        // Input is converted to the yearly amount. For example, a monthly entry of "10" is stored
        // as "120.0", and getPremium then shows 10 again. A result of zero or less clears the
        // premium to null.
        float price = PrepareDataHelper.stringNumberToFloat(premiumText) * (priceMonthly ? 12 : 1);
        insurance.setPremium(price <= 0 ? null : String.valueOf(price));
    }

    public String getId() {
        return hasId() ? insurance.getId() : "";
    }

    public boolean isEditable() {
        // Needs a saved policy (non-empty id) and getNeosIssued false.
        return getId().length() > 0 && !insurance.getNeosIssued();
    }

    public boolean hasAttachment() {
        return hasId();
    }


    /**
     * The four switch getters form a mirror pair: the left and right sides swap background and
     * text resources depending on priceMonthly.
     */
    public int getSwitchBackgroundLeftColor() {
        return priceMonthly ? R.drawable.switch_transparent_background_left : R.drawable.switch_price_background_left;
    }

    public int getSwitchTextLeftColor() {
        return priceMonthly ? R.color.colorSwitchSelected : R.color.colorSwitchUnchecked;
    }

    public int getSwitchBackgroundRightColor() {
        return priceMonthly ? R.drawable.switch_price_background_right : R.drawable.switch_transparent_background_right;
    }

    public int getSwitchTextRightColor() {
        return priceMonthly ? R.color.colorSwitchUnchecked : R.color.colorSwitchSelected;
    }

    private boolean hasId() {
        return insurance != null && insurance.getId() != null;
    }

    private float getPrice() {
        float price = PrepareDataHelper.stringNumberToFloat(insurance.getPremium());

        // Converts the yearly amount back to a monthly amount when priceMonthly is set. For
        // example, "120" gives 10.
        return price / (priceMonthly ? 12 : 1);
    }

    /**
     * Returns the type names of every category whose name matches, ignoring case, with duplicates
     * kept. A null category gives an empty list.
     */
    public List<String> getCategoriesType(String category) {
        List<String> res = new ArrayList<>();
        // check if category is not null
        if (category != null) for (InsuranceCategory data : categories) {
            // search by category name
            if (category.equalsIgnoreCase(data.getCategoryName())) {
                res.add(data.getTypeName());
            }
        }
        return res;
    }


    public List<InsuranceProviders> getProviders() {
        return providers;
    }

    public void setProviders(List<InsuranceProviders> providers) {
        this.providers = providers;
    }


    /**
     * The first case-insensitive match wins. With no match, "" is returned, which getRequestData
     * sends as the type id.
     */
    private String getPolicyTypeByName(String typeName) {
        for (InsuranceCategory category : categories) {
            if (typeName.equalsIgnoreCase(category.getTypeName())) return category.getId();
        }
        return "";
    }

    private String getPolicyProviderIdByName(String providerName) {
        if (providerName != null) {
            for (InsuranceProviders provider : providers) {
                if (providerName.equalsIgnoreCase(provider.getName())) return provider.getId();
            }
        }
        return "";
    }

    /**
     * Falls back to the localized default name filled with the category, which may itself be ""
     * when the policy has none.
     */
    private String createInsuranceName() {
        return insurance.getName() != null && insurance.getName().length() > 0 ?
                insurance.getName() : String.format(context.getString(R.string.insurance_details_default_name), getCategory());
    }
}
