/*
 * Builds the data behind a scrollable recording timeline for one camera stream, plus access to the
 * stream and snapshot URLs. The timeline is a fixed list of equal time slots from three days
 * before to two days after the current hour. Each slot holds segments measured as fractions of the
 * slot, with state 1 for recorded and -1 for not recorded. setRecordTimelines paints the server's
 * recording ranges onto the slots. Once started, a one-second handler loop extends the recorded
 * segment at the current moment and notifies the adapter.
 */
package com.brimelio.homeinsurance.viewmodels.camera;

import android.content.Context;
import android.os.Handler;

import com.brimelio.homeinsurance.adapters.TimelineAdapter;
import com.brimelio.homeinsurance.backend.models.Attribute;
import com.brimelio.homeinsurance.backend.models.camera.RecordTimeline;
import com.brimelio.homeinsurance.backend.models.camera.TimelineCameraState;
import com.brimelio.homeinsurance.backend.models.camera.TimelineDateAndStatus;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.helpers.CameraDataHelper;
import com.brimelio.homeinsurance.helpers.DateHelper;
import com.brimelio.homeinsurance.ui.timeline.TimelineRecyclerView;
import com.brimelio.homeinsurance.viewmodels.BaseViewModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CameraStreamViewModel extends BaseViewModel {

    /**
     * Defaults to an empty Thing so the getters do not fail when the constructor receives null;
     * setCameraData has no such guard.
     */
    private Thing cameraData = new Thing();
    private List<TimelineDateAndStatus> dateList = new ArrayList<>();
    private TimelineAdapter adapter;
    private int screenSize;
    /**
     * Start of the first slot in milliseconds, kept so getStartTimeline can report it.
     */
    private long startTimeline;
    /**
     * When greater than zero, it replaces the device clock as "now" for rounding the timeline and
     * clamping record ends; at zero the current time is used.
     */
    private long currentTime;
    private boolean problemWithStream;
    private List<RecordTimeline> recordTimelines = new ArrayList<>();
    /**
     * A Handler created with no arguments binds to the Looper of the thread that constructs this
     * object, so construction must happen on a thread that has one, such as the main thread.
     */
    private Handler updateTimelineHandler = new Handler();

    /**
     * The order matters: slots must exist before states are painted onto them, and the adapter is
     * built last from the filled list. The adapter is created only when a context is present.
     */
    public CameraStreamViewModel(Context context, Thing cameraData, int screenSize) {
        super(context);
        if (cameraData != null) {
            this.cameraData = cameraData;
        }
        this.screenSize = screenSize;
        initAdapterData();
        prepareCameraTimelinesStates();
        initTimelineAdapter();
    }

    /**
     * Writes "true" or "false" into the "connected" attribute of the camera state; a missing state
     * or attribute list is silently ignored through the caught exception.
     */
    public void updateCameraStatus(boolean cameraStatus) {
        try {
            for (Attribute attr: cameraData.getThingState().getAttributes()) {
                if("connected".equalsIgnoreCase(attr.getId())) {
                    attr.setValue(cameraStatus ? "true" : "false");
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Existing segments are cleared first so that repeated calls replace the painted ranges
     * instead of stacking them. The same list is then handed to the adapter again.
     */
    public void setRecordTimelines(List<RecordTimeline> recordTimelines) {
        this.recordTimelines = recordTimelines;
        for (TimelineDateAndStatus item : dateList) {
            item.getTimelineStates().clear();
        }
        prepareCameraTimelinesStates();

        if (adapter != null) {
            adapter.setDateTimeList(dateList);
        }
    }

    public String getTitle() {
        return cameraData.getName();
    }

    public String getCameraUUID() { return cameraData.getUuid(); }

    public TimelineAdapter getAdapter() {
        return adapter;
    }

    /**
     * A stream is treated as usable when a snapshot URL, not a video URL, is present and
     * non-empty.
     */
    public boolean isStreamURLCorrect() {
        return getSnapshotUrl().length() > 0;
    }

    /**
     * Returns the value of the first attribute with id "video_url", or an empty string when there
     * is no state or no such attribute.
     */
    public String getVideoUrl() {
        if (cameraData.getThingState() != null) {
            List<Attribute> attributes = cameraData.getThingState().getAttributes();
            for (Attribute attribute: attributes) {
                if (attribute.getId().equals("video_url")) {
                    return attribute.getValue();
                }
            }
        }
        return "";
    }

    public String getSnapshotUrl() {
        if (cameraData.getThingState() != null) {
            List<Attribute> attributes = cameraData.getThingState().getAttributes();
            for (Attribute attribute: attributes) {
                if (attribute.getId().equals("snapshot_url")) {
                    return attribute.getValue();
                }
            }
        }
        return "";
    }

    public List<TimelineDateAndStatus> getDateList() {
        return dateList;
    }

    public void setCameraData(Thing cameraData) {
        this.cameraData = cameraData;
    }

    public Thing getCameraData() {
        return cameraData;
    }

    public boolean isNetatmoCamera(){ return CameraDataHelper.isNetatmoCamera(cameraData); }

    public boolean isProblemWithStream() {
        return problemWithStream;
    }

    public void setProblemWithStream(boolean problemWithStream) {
        this.problemWithStream = problemWithStream;
    }

    /**
     * Removing pending callbacks before posting keeps only one tick queued. Each tick reposts
     * itself through this method, giving a one-second loop that runs until
     * stopTimelineUpdateHandler is called.
     */
    public void startTimelineUpdateHandler() {
        if (context != null) {
            stopTimelineUpdateHandler();

            Runnable r = () -> {
                long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
                updateCameraStatus(currentTimeMillis);
                startTimelineUpdateHandler();
            };
            updateTimelineHandler.postDelayed(r, 1000);
        }
    }

    public void stopTimelineUpdateHandler() {
        if (context != null) {
            // A null token removes every pending callback and message on this handler, not just
            // the timeline tick.
            updateTimelineHandler.removeCallbacksAndMessages(null);
        }
    }

    public String getStartTimeline() {
        return DateHelper.dateToStringISO8601(new Date(startTimeline));
    }

    /**
     * The end of the range is always the current moment, not the last slot, which lies about two
     * days ahead.
     */
    public String getEndTimeline() {
        Date currentDate = new Date();
        return DateHelper.dateToStringISO8601(currentDate);
    }

    /**
     * Returns the recorded flag of the first range covering the time, with the start inclusive and
     * the end exclusive. A time covered by no range counts as available.
     */
    public boolean isVideoAvailable(long timeMillis) {
        for (RecordTimeline recordTimeline : this.recordTimelines) {
            long startTime = DateHelper.parseStreamDataFormats(recordTimeline.getStartTime()).getTime();
            long endTime = DateHelper.parseStreamDataFormats(recordTimeline.getEndTime()).getTime();
            if (timeMillis >= startTime && timeMillis < endTime) {
                return recordTimeline.getRecorded();
            }
        }
        return true;
    }

    /**
     * Both ends are rounded down to the hour, and the loop includes the end, so a one-hour slot
     * period would give 5 × 24 + 1 = 121 slots.
     */
    private void initAdapterData() {

        Calendar startDay = getCurrentTimeRoundToHours();
        startDay.add(Calendar.DATE, -3);
        Calendar endDay = getCurrentTimeRoundToHours();
        endDay.add(Calendar.DATE, 2);
        startTimeline = startDay.getTimeInMillis();

        long startTimestamp = startDay.getTimeInMillis();
        long endTimestamp = endDay.getTimeInMillis();

        for (long i = startTimestamp; i <= endTimestamp; i += (int) TimelineRecyclerView.ITEM_MILLIS_PERIOD) {
            TimelineDateAndStatus dateModel = new TimelineDateAndStatus();
            dateModel.setDate(i);
            dateList.add(dateModel);
        }
    }

    /**
     * For a slot period P, a range from slot start + P/4 to slot start + 3P/4 becomes one segment
     * from 0.25 to 0.75. A range spanning slots becomes from..1 in the first slot, 0..1 in each
     * middle slot and 0..to in the last.
     */
    private void prepareCameraTimelinesStates() {
        for (int i = 0; i < recordTimelines.size(); i++) {
            RecordTimeline recordTimeline = recordTimelines.get(i);

            long startTime = DateHelper.parseStreamDataFormats(recordTimeline.getStartTime()).getTime();
            long endTime = DateHelper.parseStreamDataFormats(recordTimeline.getEndTime()).getTime();

            long currentTimeMillis = currentTime > 0 ? currentTime : Calendar.getInstance().getTimeInMillis();
            // Clamping to now keeps ranges reported into the future from painting slots that have
            // not happened yet.
            endTime = endTime > currentTimeMillis ? currentTimeMillis : endTime;

            // a last record shorter than one minute counts as recorded
            if (Math.abs(endTime - startTime) < 60000L &&
                i == recordTimelines.size() - 1) {
                recordTimeline.setRecorded(true);
            }

            // Times outside the slot range map to index 0, so such ranges are painted onto the
            // first slot.
            int startIndex = getItemIdByTime(startTime);
            int endIndex = getItemIdByTime(endTime);

            if (endIndex == startIndex) {
                TimelineDateAndStatus startDateAndStatus = dateList.get(startIndex);
                float from = (startTime - startDateAndStatus.getDate()) / (float) TimelineRecyclerView.ITEM_MILLIS_PERIOD;
                float to = (endTime - startDateAndStatus.getDate()) / (float) TimelineRecyclerView.ITEM_MILLIS_PERIOD;
                int state = recordTimeline.getRecorded() == false ? - 1 : 1;
                dateList.get(endIndex).getTimelineStates().add(new TimelineCameraState(from, to, state));

            } else {
                for (int k = startIndex; k <= endIndex; k++) {
                    TimelineDateAndStatus itemDateAndStatus = dateList.get(k);
                    if (k > startIndex && k < endIndex) {
                        int state = recordTimeline.getRecorded() ? 1 : - 1;
                        itemDateAndStatus.getTimelineStates().add(new TimelineCameraState(0.f, 1.f, state));
                    } else if (k == startIndex) {
                        float from = (startTime - itemDateAndStatus.getDate()) / (float) TimelineRecyclerView.ITEM_MILLIS_PERIOD;
                        int state = recordTimeline.getRecorded() ? 1 : - 1;
                        itemDateAndStatus.getTimelineStates().add(new TimelineCameraState(from, 1.f, state));
                    } else if (k == endIndex) {
                        float to = (endTime - itemDateAndStatus.getDate()) / (float) TimelineRecyclerView.ITEM_MILLIS_PERIOD;
                        int state = recordTimeline.getRecorded() ? 1 : - 1;
                        itemDateAndStatus.getTimelineStates().add(new TimelineCameraState(0.f , to, state));
                    }
                }
            }
        }
    }

    /**
     * If the current slot has no segments, a recorded segment is opened from 0. A trailing
     * recorded segment is stretched to now, and a trailing unrecorded one is followed by a new
     * recorded segment starting at its end. The next slot is also refreshed.
     */
    private void updateCameraStatus(long currentTimeMillis) {
        int itemPosition = getItemIdByTime(currentTimeMillis);
        TimelineDateAndStatus timelineOneDayData = dateList.get(itemPosition);
        float currentStateRatio = (currentTimeMillis - timelineOneDayData.getDate()) / (float) TimelineRecyclerView.ITEM_MILLIS_PERIOD;

        if (timelineOneDayData.getTimelineStates().size() == 0) {
            TimelineCameraState timelineState = new TimelineCameraState();
            timelineState.setStartStatePercent(0.f);
            timelineState.setEndStatePercent(currentStateRatio);
            timelineState.setState(1);
            timelineOneDayData.getTimelineStates().add(timelineState);
        } else {
            List<TimelineCameraState> momentTimelineStates = timelineOneDayData.getTimelineStates();
            TimelineCameraState lastItemTimelineState = momentTimelineStates.get(momentTimelineStates.size() - 1);
            if (lastItemTimelineState.getState() == 1) {
                lastItemTimelineState.setEndStatePercent(currentStateRatio);
            } else {
                TimelineCameraState timelineState = new TimelineCameraState();
                timelineState.setStartStatePercent(lastItemTimelineState.getEndStatePercent());
                timelineState.setEndStatePercent(currentStateRatio);
                timelineState.setState(1);
                timelineOneDayData.getTimelineStates().add(timelineState);
            }
        }

        if (adapter != null) {
            adapter.notifyItemChanged(itemPosition);
            adapter.notifyItemChanged(itemPosition + 1);
        }
    }

    private void initTimelineAdapter() {
        if (context != null) {
            adapter = new TimelineAdapter(dateList, screenSize);
        }
    }

    /**
     * Clears minutes, seconds and milliseconds but keeps the hour, e.g. 14:37:12.500 becomes
     * 14:00:00.000.
     */
    private Calendar getCurrentTimeRoundToHours() {
        Calendar currentCalendar = Calendar.getInstance();
        if (currentTime > 0) {
            currentCalendar.setTimeInMillis(currentTime);
        }
        currentCalendar.set(Calendar.MINUTE, 0);
        currentCalendar.set(Calendar.SECOND, 0);
        currentCalendar.set(Calendar.MILLISECOND, 0);

        return currentCalendar;
    }

    /**
     * Returns the index of the last slot starting at or before the time. If the time is before the
     * first slot, or no slot starts after it (including a time inside the last slot), the result
     * is 0.
     */
    private int getItemIdByTime(long time) {
        for (int i = 0; i < dateList.size(); i++) {
            TimelineDateAndStatus item = dateList.get(i);
            if (item.getDate() > time) {
                if (i > 0) {
                    return i - 1;
                } else {
                    return 0;
                }
            }
        }
        return 0;
    }
}
