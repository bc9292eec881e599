package com.brimelio.homeinsurance.backend.models.thing;

import com.google.gson.annotations.SerializedName;

/**
 * A room of a home that things can be placed in.
 */
public class Room {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("home_id")
    private Integer homeId;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getHomeId() {
        return homeId;
    }
}
