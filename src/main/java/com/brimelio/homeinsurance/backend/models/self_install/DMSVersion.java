/*
 * Holds two strings read from the JSON keys branch and deployed. The class declares no
 * constructor, so Gson uses the implicit no-argument one, and a field stays null when its key is
 * absent.
 */
package com.brimelio.homeinsurance.backend.models.self_install;

import com.google.gson.annotations.SerializedName;

public class DMSVersion {

    @SerializedName("branch")
    private String branch;
    @SerializedName("deployed")
    private String deployed;

    public String getBranch() {
        return branch;
    }

    public void setBranch(String branch) {
        this.branch = branch;
    }

    public String getDeployed() {
        return deployed;
    }

    public void setDeployed(String deployed) {
        this.deployed = deployed;
    }

}
