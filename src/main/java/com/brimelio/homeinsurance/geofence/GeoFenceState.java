/*
 * Maps a device's recorded position relative to a fence to codes -1, 0 and 1; fromId returns
 * UNKNOWN for any other code.
 */
package com.brimelio.homeinsurance.geofence;

public enum GeoFenceState {
    UNKNOWN(-1),
    OUT(0),
    IN(1);

    private final int id;

    GeoFenceState(int id) { this.id = id; }

    public int getValue() { return id; }

    public static GeoFenceState fromId(int id) {
        for (GeoFenceState type : values()) {
            if (type.getValue() == id) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
