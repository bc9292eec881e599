/*
 * Carries four values that Gson writes under the keys name, room_id, hub_id and hidden. Under
 * Gson's default settings null fields are left out of the JSON, so a field that was never set is
 * not sent. room_id is a String here, unlike the Integer in Thing.
 */
package com.brimelio.homeinsurance.backend.models.thing;

import com.google.gson.annotations.SerializedName;

public class ThingToPut {
    @SerializedName("name")
    private String name;
    @SerializedName("room_id")
    private String roomId;
    @SerializedName("hub_id")
    private String hubId;
    @SerializedName("hidden")
    private Boolean hidden;

    public ThingToPut(String name, String roomId, String hubId, Boolean hidden) {
        this.name = name;
        this.roomId = roomId;
        this.hubId = hubId;
        this.hidden = hidden;
    }

    public ThingToPut() {}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getHubId() {
        return hubId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public Boolean getHidden() {
        return hidden;
    }

    public void setHidden(Boolean hidden) {
        this.hidden = hidden;
    }
}
