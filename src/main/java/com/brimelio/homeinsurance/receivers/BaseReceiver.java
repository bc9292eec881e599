/*
 * Base broadcast receiver that fills its DataManager, ApiClient and AnalyticsManager fields from
 * the application's component whenever a broadcast arrives.
 */
package com.brimelio.homeinsurance.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.brimelio.homeinsurance.NeosApplication;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.AnalyticsManager;
import com.brimelio.homeinsurance.data.DataManager;

import javax.inject.Inject;

public class BaseReceiver extends BroadcastReceiver {

    @Inject
    protected DataManager dataManager;

    @Inject
    protected ApiClient apiClient;

    @Inject
    protected AnalyticsManager analyticsManager;

    /**
     * Subclasses must call super.onReceive first, because the fields stay null until this inject
     * call runs. The cast requires the application context to be a NeosApplication.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        ((NeosApplication) context.getApplicationContext()).getComponent().inject(this);
    }
}
