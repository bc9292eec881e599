/*
 * Pairs a Leakbot code with a home id, which Gson writes under the JSON keys leakbot_code and
 * home_id.
 */
package com.brimelio.homeinsurance.backend.models.leakbot;

import com.google.gson.annotations.SerializedName;

public class LeakbotRegistrationData {
    @SerializedName("leakbot_code")
    private String leakbotCode;
    @SerializedName("home_id")
    private String homeId;

    /**
     * Neither argument is checked. Under Gson's default settings a null value is simply left out
     * of the JSON.
     */
    public LeakbotRegistrationData(String leakbotCode, String homeId) {
        this.leakbotCode = leakbotCode;
        this.homeId = homeId;
    }

    public String getLeakbotCode() {
        return leakbotCode;
    }

    public void setLeakbotCode(String leakbotCode) {
        this.leakbotCode = leakbotCode;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }
}
