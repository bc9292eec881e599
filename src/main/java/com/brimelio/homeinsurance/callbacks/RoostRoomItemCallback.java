package com.brimelio.homeinsurance.callbacks;

/**
 * A room was tapped in the room list; the last row of the list is the custom room.
 */
public interface RoostRoomItemCallback {
    void onItemClick(String roomName, int position, boolean isCustomRoom);
}
