/*
 * A plain Gson body whose four address fields are written only through setters; a field never set
 * stays null, and the JSON keys come from the SerializedName values rather than the field names.
 */
package com.brimelio.homeinsurance.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body that creates or edits a retail home's address. Unset fields are left out.
 */
public class RetailAppHomeModel {

    @SerializedName("addressline1")
    private String addressline1;
    @SerializedName("addressline2")
    private String addressline2;
    /**
     * The town is sent under the key city.
     */
    @SerializedName("city")
    private String city;
    @SerializedName("postcode")
    private String postcode;

    public void setAddressline1(String addressline1) {
        this.addressline1 = addressline1;
    }

    public void setAddressline2(String addressline2) {
        this.addressline2 = addressline2;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }
}
