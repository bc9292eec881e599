// Stand-in for the web-analytics tracker (com.google.android.gms.analytics.Tracker).
// No analytics service is reached: each hit is written to the log.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    private static final String TAG = "Tracker";

    private final String trackingId;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void send(Map<String, String> params) {
        Log.d(TAG, trackingId + ": " + params);
    }
}
