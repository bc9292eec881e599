package com.DravoMex.Obj;

/**
 * One daily time window of a timelapse task, from start hour:minute to end hour:minute.
 */
public class TimelapseTaskElement {
    private byte startHour;
    private byte startMinute;
    private byte endHour;
    private byte endMinute;

    public void setStartHour(byte startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(byte startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndHour(byte endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(byte endMinute) {
        this.endMinute = endMinute;
    }

    /**
     * The 4 bytes TimelapseTask.getFromPotocol reads back: start hour, start minute, end hour,
     * end minute.
     */
    public byte[] toByteArray() {
        return new byte[]{startHour, startMinute, endHour, endMinute};
    }
}
