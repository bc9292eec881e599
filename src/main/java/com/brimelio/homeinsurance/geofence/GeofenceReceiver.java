/*
 * Passes every geofence broadcast, after the base receiver's handling, to the transition job
 * service for background processing.
 */
package com.brimelio.homeinsurance.geofence;

import android.content.Context;
import android.content.Intent;

import com.brimelio.homeinsurance.receivers.BaseReceiver;

public class GeofenceReceiver extends BaseReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        GeofenceTransitionsJobIntentService.enqueueWork(context, intent);
    }
}
