/*
 * Turns a horizontally scrolled list of hour-long items into a time picker and playback cursor. A
 * touch moves the state to SELECTING, and each scroll step converts the screen centre into a time
 * and reports it. When scrolling settles, the chosen time is applied at once if live, or after a
 * one-second delay if past. A repeating one-second handler advances the cursor while playing and
 * scrolls the list to match. The state, currentTime and currentXPosition are shared across these
 * paths.
 */
package com.brimelio.homeinsurance.ui.timeline;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.brimelio.homeinsurance.backend.models.camera.TimelineDateAndStatus;
import com.aviva.connectedhome.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimelineRecyclerView extends RecyclerView {
    /**
     * Length of one item, an hour in milliseconds; it turns a fraction of an item into a time
     * offset.
     */
    public static float ITEM_MILLIS_PERIOD = 60 * 60 * 1000;
    /**
     * Both values are in milliseconds: the tick period while playing, and the wait before a past
     * selection is applied.
     */
    private final int AUTO_SCROLL_INTERVAL = 1000;
    private final int SET_TIME_DELAY = 1000;
    private long currentTime;
    private int screenWidth;
    private List<TimelineDateAndStatus> dateTimeList = new ArrayList<>();
    private TimelineScrollListener timelineScrollListener = new TimelineScrollListener() {
        @Override public void onTimeSelecting(long millis, int position, float offset) { }
        @Override public void onSelectedTimeChanged(long millis, boolean isPlayLiveMode) { }
        @Override public void onCurrentTimeChanged(long millis, boolean isPlayLiveMode) { }
    };

    /**
     * True while a delayed past selection is pending; cleared when it runs or is cancelled.
     */
    private boolean timeSetDelayStarted;
    /**
     * Pixel offset matching the current time, updated on each scroll step and used as the starting
     * point when scrolling to a date.
     */
    private int currentXPosition;
    private Handler autoScrollHandler = new Handler();
    /**
     * A separate handler, so pending selections can be cancelled without stopping the auto-scroll
     * loop.
     */
    private Handler tameSetDelay = new Handler();
    private boolean changeDateEnable = true;

    private Context context;
    private TimelineState currentState = TimelineState.STOPPED;

    /**
     * The code-only constructor does not start the auto-scroll loop; only the XML one does.
     */
    public TimelineRecyclerView(Context context) {
        super(context);
        this.context = context;
    }

    public TimelineRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Starts the repeating tick as soon as the view is inflated; it keeps rescheduling itself
        // until stopAutoScrollTimeline is called.
        startAutoScrollTimeline();
    }

    public TimelineState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(TimelineState currentState) {
        this.currentState = currentState;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // With date changes disabled, the event is consumed so the list cannot be dragged.
        if (!changeDateEnable) {
            return true;
        }

        // Down and move mark the user as selecting and cancel any pending delayed selection, so a
        // new drag overrides the previous one; release falls through, and the settle is handled in
        // onScrollStateChanged.
        if (e.getAction() == MotionEvent.ACTION_DOWN || e.getAction() == MotionEvent.ACTION_MOVE) {
            currentState = TimelineState.SELECTING;
            cancelSetTimeDelay();
        }

        return super.onTouchEvent(e);
    }

    private void addScrollListener() {
        screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Needs a LinearLayoutManager to be set already; it is cast and captured once here.
        LinearLayoutManager layoutManager = (LinearLayoutManager) getLayoutManager();
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int index = layoutManager.findFirstVisibleItemPosition();
                View indexView = layoutManager.findViewByPosition(index);
                // At index 0 the width comes from the next item; otherwise it comes from the first
                // visible item itself.
                View neighbourView = (index == 0) ? layoutManager.findViewByPosition(index + 1) : indexView;

                // offset of the screen centre from the end of the first visible item, in items
                float currentOffsetChange = ((screenWidth / 2) - (indexView.getWidth() + indexView.getX()))
                        / neighbourView.getWidth();

                // Turns the offset into an item index. With first visible 3 and an offset of 1.4
                // items, ceil adds 2, giving 5. An exact whole offset such as 2.0 adds 3, so a
                // centre on an item boundary counts toward the later item. A non-positive offset
                // leaves the first visible index.
                double roundedChange = layoutManager.findFirstVisibleItemPosition();
                if (currentOffsetChange > 0) {
                    int offsetInt = (int) currentOffsetChange;
                    roundedChange += (currentOffsetChange - offsetInt == 0)
                            ? offsetInt + 1
                            : Math.ceil(currentOffsetChange);
                }

                int currentIndex = (int) Math.round(roundedChange);
                // Fraction of the way through the current item, from 0 to 1: an offset of 1.4
                // gives 0.4, and -0.3 gives 0.7 by adding 1.
                float currentOffset = currentOffsetChange - (int) currentOffsetChange
                        + ((currentOffsetChange < 0) ? 1 : 0);
                // For example, 0.4 of an hour is 1,440,000 ms, added to the start time of item
                // currentIndex.
                long currentTime = (long) (ITEM_MILLIS_PERIOD * currentOffset);
                long finalCurrentTime = getItemValue(currentIndex) + currentTime;
                // Pixel position measured from item 1's start: width 200, index 5 and fraction 0.4
                // give 200 * 4 + 80 = 880.
                currentXPosition = (int) (neighbourView.getWidth() * (currentIndex - 1)
                        + neighbourView.getWidth() * currentOffset);

                // Only scrolls made while selecting update currentTime and notify; scrolls driven
                // by smoothScrollToDate during playback are not reported.
                if (currentState == TimelineState.SELECTING) {
                    TimelineRecyclerView.this.currentTime = finalCurrentTime;
                    timelineScrollListener.onTimeSelecting(finalCurrentTime, currentIndex, currentOffset);
                }
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Acts once scrolling has stopped while the state is still SELECTING.
        if (getScrollState() == RecyclerView.SCROLL_STATE_IDLE && currentState == TimelineState.SELECTING) {
            long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
            // A chosen time at or after the wall clock counts as live, and the clock time is then
            // applied in place of the scrolled time.
            boolean currentIsPlayLiveMode = currentTime >= currentTimeMillis;
            if (isPlayLiveMode() != currentIsPlayLiveMode
                    || !currentIsPlayLiveMode) {
                startTimeSetDelay(currentIsPlayLiveMode ? Calendar.getInstance().getTimeInMillis()
                        : currentTime, currentIsPlayLiveMode);
            }
        }
    }

    @Override
    public void smoothScrollBy(int dx, int dy) {
        super.smoothScrollBy(dx, dy);
    }

    public void setChangeDateEnable(boolean changeDateEnable) {
        this.changeDateEnable = changeDateEnable;
    }

    public void setDateTimeList(List<TimelineDateAndStatus> dateTimeList) {
        this.dateTimeList = dateTimeList;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public int getCurrentXPosition() {
        return currentXPosition;
    }

    public boolean isTimeSetDelayStarted() {
        return timeSetDelayStarted;
    }

    public boolean isPlayLiveMode() {
        return currentState == TimelineState.PLAYING_LIVE;
    }

    /**
     * Also installs the scroll listener, so each call adds another one; a LinearLayoutManager must
     * already be set.
     */
    public void setTimeChangeListener(TimelineScrollListener listener) {
        this.timelineScrollListener = listener;
        addScrollListener();
    }

    /**
     * Applies the wall-clock time as a live selection; the state becomes STOPPED and the listener
     * hears it through onSelectedTimeChanged.
     */
    public void goToLive() {
        Log.d("VIDEOS_STATE", "goToLive");
        selectNewPlayTime(Calendar.getInstance().getTimeInMillis(), true);
    }

    /**
     * Same path as goToLive, but with a caller-chosen time marked as not live.
     */
    public void playPrev(long timeInMillis) {
        Log.d("VIDEOS_STATE", "goToLive");
        selectNewPlayTime(timeInMillis, false);
    }


    /**
     * Items 0 and 1 both map to the first date, and item n to entry n - 1. Any other index,
     * negative or past the end, maps to the current clock time, and a null or empty list gives -1.
     */
    private long getItemValue(int position) {
        if (dateTimeList == null || dateTimeList.size() == 0) {
            return -1;
        }

        if (position > 0 && position <= dateTimeList.size()) {
            return dateTimeList.get(position - 1).getDate();
        } else if (position == 0) {
            return dateTimeList.get(0).getDate();
        } else {
            return Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * First entry later than time, minus one, assuming ascending dates. This gives -1 when time
     * precedes every entry, and the last index when no entry is later.
     */
    private int getItemByTime(long time) {
        for (int i = 0; i < dateTimeList.size(); i++) {
            if (dateTimeList.get(i).getDate() > time) {
                return i - 1;
            }
        }

        // An empty list also gives 0 here.
        return Math.max(dateTimeList.size() - 1, 0);
    }

    /**
     * Scrolls by the difference between the target's pixel position and the current one, treating
     * a negative current position as 0.
     */
    public void smoothScrollToDate(final long time) {
        int roundedCurrentOffsetWidth = (getCurrentXPosition() < 0) ? 0 : getCurrentXPosition();
        smoothScrollBy(getScrollPosition(time) - roundedCurrentOffsetWidth, 0);
    }

    @SuppressWarnings("WeakerAccess")
    public int getScrollPosition(long time) {
        // Fraction of the hour past its start, so 10:15 gives 0.25. The result is the item index
        // times the rounded item size plus that fraction of it: index 3 with a 100-pixel item
        // gives 325.
        float percent = (time - getTimeRoundToHours(time).getTimeInMillis()) / ITEM_MILLIS_PERIOD;
        return (int) (getItemByTime(time) * Math
                .round(context.getResources().getDimension(R.dimen.timeline_item_size))
                + percent * Math.round(context.getResources().getDimension(R.dimen.timeline_item_size)));
    }

    /**
     * Truncates to the start of the hour in the default time zone by zeroing the minutes, seconds
     * and milliseconds.
     */
    private Calendar getTimeRoundToHours(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        return calendar;
    }

    private void startAutoScrollTimeline() {
        autoScrollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // While playing, live mode snaps to the clock and past playback adds one interval
                // to currentTime; the list then scrolls and the listener receives the new time.
                if (currentState != TimelineState.SELECTING && currentState != TimelineState.STOPPED) {
                    long currentSelectedTime = (isPlayLiveMode()) ? Calendar.getInstance().getTimeInMillis() : currentTime + AUTO_SCROLL_INTERVAL;
                    updateTimelinePosition(currentSelectedTime);
                    timelineScrollListener.onCurrentTimeChanged(currentTime, isPlayLiveMode());
                    autoScrollHandler.removeCallbacks(this);
                }
                // Reposts itself on every run, including the SELECTING and STOPPED states, so the
                // loop keeps polling the state.
                startAutoScrollTimeline();
            }
        }, AUTO_SCROLL_INTERVAL);
    }

    private void startTimeSetDelay(long selectedTime, boolean currentIsPlayLiveMode) {
        // Live selections apply at once; past ones wait SET_TIME_DELAY, which lets a new touch
        // cancel them through cancelSetTimeDelay.
        if (currentIsPlayLiveMode) {
            selectNewPlayTime(selectedTime, true);
        } else {
            timeSetDelayStarted = true;
            tameSetDelay.postDelayed(() -> {
                selectNewPlayTime(selectedTime, false);
                timeSetDelayStarted = false;
            }, SET_TIME_DELAY);
        }
    }

    /**
     * Removes every pending tick, which ends the repeating loop.
     */
    public void stopAutoScrollTimeline() {
        autoScrollHandler.removeCallbacksAndMessages(null);
    }

    private void selectNewPlayTime(long selectedTime, boolean currentIsPlayLiveMode) {
        // Moving to STOPPED halts the playback tick until a playing state is set through
        // setCurrentState.
        currentState = TimelineState.STOPPED;
        updateTimelinePosition(selectedTime);
        timelineScrollListener.onSelectedTimeChanged(currentTime, currentIsPlayLiveMode);
    }

    /**
     * Stores the time as currentTime and scrolls the list to show it.
     */
    private void updateTimelinePosition(long currentSelectedTime) {
        this.currentTime = currentSelectedTime;
        smoothScrollToDate(currentTime);
    }

    private void cancelSetTimeDelay() {
        tameSetDelay.removeCallbacksAndMessages(null);
        timeSetDelayStarted = false;
    }
}
