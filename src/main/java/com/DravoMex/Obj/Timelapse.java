package com.DravoMex.Obj;

import java.util.ArrayList;

/**
 * The timelapse tasks known to the app, looked up by task ID when the camera reports on one.
 */
public class Timelapse {
    public static final ArrayList<TimelapseTask> timelapseList = new ArrayList<TimelapseTask>();

    /**
     * The task with this ID, or null.
     */
    public static TimelapseTask getTimeLapseFromList(long taskID) {
        synchronized (timelapseList) {
            for (TimelapseTask task : timelapseList) {
                if (task.getTaskID() == taskID) {
                    return task;
                }
            }
        }
        return null;
    }
}
