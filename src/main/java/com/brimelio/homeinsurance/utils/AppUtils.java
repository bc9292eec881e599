/*
 * Finishes the given activity, then ends the whole process with status 0.
 */
package com.brimelio.homeinsurance.utils;

import android.app.Activity;

public class AppUtils
{
    public static void exitApplication(Activity activity)
    {
        activity.finish();
        System.exit(0);
    }
}
