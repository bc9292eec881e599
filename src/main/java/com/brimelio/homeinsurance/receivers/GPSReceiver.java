/*
 * A broadcast receiver that passes location-provider changes to the single listener given at
 * construction; it must be registered with a context before onReceive runs.
 */
package com.brimelio.homeinsurance.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

/**
 * Reports changes of the location providers (GPS / network turned on or off) to its listener.
 */
public class GPSReceiver extends BroadcastReceiver {

    public interface LocationProviderChangeListener {
        void onLocationProviderChange();
    }

    private LocationProviderChangeListener listener;

    public GPSReceiver(LocationProviderChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored, and so is every intent when the listener is
        // null, so registering for extra actions triggers no callback.
        if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(intent.getAction()) && listener != null) {
            listener.onLocationProviderChange();
        }
    }
}
