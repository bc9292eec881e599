package com.brimelio.homeinsurance.backend.models.thing;

import com.google.gson.annotations.SerializedName;

/**
 * One room type a new room can be created from, e.g. "Kitchen".
 */
public class RoomTypes {

    @SerializedName("name")
    private String name;

    public String getName() {
        return name;
    }
}
