/*
 * Callbacks TimelineRecyclerView raises for a committed selection, for each playback tick, and for
 * each scroll step during a drag.
 */
package com.brimelio.homeinsurance.ui.timeline;

public interface TimelineScrollListener {
    void onSelectedTimeChanged(long currentTime, boolean nowMode);

    void onCurrentTimeChanged(long currentTime, boolean nowMode);

    void onTimeSelecting(long currentTime, int currentIndex, float indexItemPercent);
}
