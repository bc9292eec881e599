/*
 * Counts open activities to tell whether the app is in the foreground, and remembers when the
 * count last dropped so callers can ask whether it stayed in the background for more than ten
 * seconds.
 */
package com.brimelio.homeinsurance.managers.lifecycle;

import java.util.Calendar;

public class LifecycleManager {

    private final int REFRESH_DATA_INTERVAL = 10000;
    private int activityOpenCounter = 0;
    private int activityLastCounter = 0;
    private long lastOnStopTime = -1;


    /**
     * The old total is saved before the change so wasInBackground reports the state before this
     * update; only a counter of -1 stamps the stop time.
     */
    public void updateActivityState(int counter) {
        activityLastCounter = activityOpenCounter;
        activityOpenCounter += counter;

        updateLastStopTime(counter);
    }

    public boolean isInBackground() {
        return (activityOpenCounter < 1);
    }

    public boolean wasInBackground() {
        return (activityLastCounter < 1);
    }

    /**
     * False until some -1 update has recorded a stop time, because the time starts at -1.
     */
    public boolean wasInBackgroundForLongTime() {
        return (Calendar.getInstance().getTimeInMillis() - lastOnStopTime > REFRESH_DATA_INTERVAL && lastOnStopTime > 0);
    }

    private void updateLastStopTime(int counter) {
        if (counter == -1)
            lastOnStopTime = Calendar.getInstance().getTimeInMillis();
    }

}
