/*
 * Gson fills the start and end times as raw strings and the primitive recorded flag, which
 * defaults to false when the key is absent. setRecorded is the only way to change a span after it
 * is read.
 */
package com.brimelio.homeinsurance.backend.models.camera;

import com.google.gson.annotations.SerializedName;

/**
 * One span of a camera's record timeline and whether it was recorded.
 */
public class RecordTimeline {

    @SerializedName("start_time")
    private String startTime;
    @SerializedName("end_time")
    private String endTime;
    @SerializedName("recorded")
    private boolean recorded;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public boolean getRecorded() {
        return recorded;
    }

    public void setRecorded(boolean recorded) {
        this.recorded = recorded;
    }
}
