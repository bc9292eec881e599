/*
 * Provider entry that Gson fills from the id and name keys; there are no setters, so its values
 * come only from parsing.
 */
package com.brimelio.homeinsurance.backend.models.insurance.policy;

import com.google.gson.annotations.SerializedName;

/**
 * One known insurance provider.
 */
public class InsuranceProviders {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
