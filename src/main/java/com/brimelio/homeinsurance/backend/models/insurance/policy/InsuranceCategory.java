/*
 * Gson fills the three fields from the id, category_name and type_name keys; there are only
 * getters, so each parsed entry is read-only to the app.
 */
package com.brimelio.homeinsurance.backend.models.insurance.policy;

import com.google.gson.annotations.SerializedName;

/**
 * One insurance policy type (e.g. "Contents") within its category (e.g. "Home").
 */
public class InsuranceCategory {

    @SerializedName("id")
    private String id;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("type_name")
    private String typeName;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getTypeName() {
        return typeName;
    }
}
