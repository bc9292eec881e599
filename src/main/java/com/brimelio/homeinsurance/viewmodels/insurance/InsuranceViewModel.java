/*
 * Wraps one Insurance for a list row, exposing its premium as a number and its category with "" in
 * place of null. A null insurance is replaced by an empty one, and in that case currentTime stays
 * at -1.
 */
package com.brimelio.homeinsurance.viewmodels.insurance;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.insurance.policy.Insurance;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.viewmodels.BaseViewModel;

public class InsuranceViewModel extends BaseViewModel {
    private Insurance insurance = new Insurance();
    private long currentTime = -1;

    public InsuranceViewModel(Context context, Insurance insurance) {
        super(context);
        if (insurance != null) {
            this.insurance = insurance;
            // Captured only when a real insurance is supplied, so -1 marks a view model built
            // without one.
            currentTime = System.currentTimeMillis();
        }
    }

    public float getPrice() {
        String value = insurance.getPremium();
        // A null or empty premium gives 0 without calling the parser.
        if (value != null && value.length() > 0) return PrepareDataHelper.stringNumberToFloat(value);
        else return 0;
    }

    public Insurance getInsurance() {
        return insurance;
    }

    public String getCategory() {
        String category = insurance.getInsurancePolicyTypeCategoryName();
        return category == null ? "" : category;
    }

}
