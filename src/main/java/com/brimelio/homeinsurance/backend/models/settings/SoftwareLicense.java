package com.brimelio.homeinsurance.backend.models.settings;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of the bundled licenses.json: a library used by the app and its licence.
 */
public class SoftwareLicense {

    @SerializedName("name")
    private String name;
    @SerializedName("description")
    private String description;
    @SerializedName("url")
    private String url;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }
}
