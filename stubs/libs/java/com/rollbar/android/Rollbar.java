// Stand-in for the error-reporting client (com.rollbar.android.Rollbar).
// Nothing is sent anywhere: reports are written to the log.
package com.rollbar.android;

import android.content.Context;
import android.util.Log;

public class Rollbar {

    private static final String TAG = "Rollbar";
    private static final Rollbar INSTANCE = new Rollbar();

    private String environment;

    public static Rollbar init(Context context, String accessToken, String environment) {
        INSTANCE.environment = environment;
        return INSTANCE;
    }

    public static Rollbar instance() {
        return INSTANCE;
    }

    public void error(String message) {
        Log.e(TAG, environment == null ? message : "[" + environment + "] " + message);
    }
}
