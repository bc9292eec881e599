/*
 * Classifies a Thing by comparing its type string, ignoring case, against three fixed values;
 * isRoostDevice is true when any one of the three checks matches, and a null Thing always gives
 * false.
 */
package com.brimelio.homeinsurance.helpers;

import com.brimelio.homeinsurance.backend.models.thing.Thing;

public class RoostDeviceHelper {

    public static boolean isRoostDevice(Thing thing) {
        return isFloodSensor(thing) || isSmartBattery(thing) || isGarageSensor(thing);
    }

    public static boolean isFloodSensor(Thing thing) {
        return thing != null && "roost.water".equalsIgnoreCase(thing.getThingType());
    }

    public static boolean isSmartBattery(Thing thing) {
        return thing != null && "roost.battery.smoke".equalsIgnoreCase(thing.getThingType());
    }

    public static boolean isGarageSensor(Thing thing) {
        return thing != null && "roost.garage".equalsIgnoreCase(thing.getThingType());
    }

}
