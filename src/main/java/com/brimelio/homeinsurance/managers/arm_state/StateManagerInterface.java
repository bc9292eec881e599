/*
 * Contract shared by both switch managers: callers feed in a home or an alarm Thing, request arm
 * or disarm, read the switch position and stop countdowns.
 */
package com.brimelio.homeinsurance.managers.arm_state;

import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.backend.models.thing.Thing;

public interface StateManagerInterface {
    void stopArmingTimers();
    void updateHome(Home home);
    void updateAlarmState(boolean arm);
    void updateAlarmThing(Thing thing);
    boolean isSliderOn();
}
