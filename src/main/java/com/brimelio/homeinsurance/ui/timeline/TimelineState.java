/*
 * Timeline modes; the playback tick advances only in the two playing states.
 */
package com.brimelio.homeinsurance.ui.timeline;

public enum TimelineState {
    PLAYING_PREV,
    PLAYING_LIVE,
    SELECTING,
    STOPPED
}
