/*
 * Receives a broadcast, runs the base receiver's handling, then logs a debug message under the
 * REBOOT_RECEIVER tag.
 */
package com.brimelio.homeinsurance.geofence;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.brimelio.homeinsurance.receivers.BaseReceiver;

public class PhoneBootReceiver extends BaseReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        Log.d("REBOOT_RECEIVER", "Phone rebooted");
    }
}
