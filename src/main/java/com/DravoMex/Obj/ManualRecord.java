package com.DravoMex.Obj;

/**
 * A video recorded by hand on the phone: its start time, file path and duration text.
 */
public class ManualRecord {
    private long startTimeInSec;
    private String path;
    private String duration;

    public ManualRecord(long startTimeInSec, String path, String duration) {
        this.startTimeInSec = startTimeInSec;
        this.path = path;
        this.duration = duration;
    }

    public long getStartTimeInSec() {
        return startTimeInSec;
    }

    public String getPath() {
        return path;
    }

    /**
     * Duration as RecordItem shows it, minutes and seconds such as "01:30".
     */
    public String getDuration() {
        return duration;
    }
}
