package com.brimelio.homeinsurance.geofence;

import com.google.gson.annotations.SerializedName;

/**
 * The last known geofence state of one home, kept in preferences as JSON.
 */
public class GeoFenceStateData {

    @SerializedName("home_id")
    private String homeId;

    @SerializedName("state")
    private int state;

    public GeoFenceStateData(String homeId, int state) {
        this.homeId = homeId;
        this.state = state;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
