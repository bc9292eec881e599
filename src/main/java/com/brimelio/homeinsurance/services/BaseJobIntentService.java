/*
 * Base class for JobIntentService workers that need the API client, data manager and analytics
 * manager, which are filled from the application's Dagger component each time work is handled.
 */
package com.brimelio.homeinsurance.services;

import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.brimelio.homeinsurance.NeosApplication;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.AnalyticsManager;
import com.brimelio.homeinsurance.data.DataManager;

import javax.inject.Inject;

public class BaseJobIntentService extends JobIntentService {

    @Inject protected ApiClient apiClient;

    @Inject protected DataManager dataManager;

    @Inject protected AnalyticsManager analyticsManager;

    @Override
    protected void onHandleWork(Intent intent) {
        ((NeosApplication) NeosApplication.applicationContext.getApplicationContext()).getComponent().inject(this);
    }
}
