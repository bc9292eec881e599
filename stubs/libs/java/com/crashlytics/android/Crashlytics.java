// Stand-in for the crash-reporting client (com.crashlytics.android.Crashlytics).
// Nothing is sent anywhere: handled exceptions are written to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {

    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.w(TAG, "Handled exception", throwable);
    }
}
