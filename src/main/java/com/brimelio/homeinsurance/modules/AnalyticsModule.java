/*
 * Builds an AnalyticsManager from the Application; AnalyticsModule_ProvidesDataManagerFactory
 * calls it and rejects a null result.
 */
package com.brimelio.homeinsurance.modules;

import android.app.Application;

import com.brimelio.homeinsurance.data.AnalyticsManager;

import javax.inject.Singleton;

public class AnalyticsModule {

    @Singleton
    public AnalyticsManager providesDataManager(Application application) {
        return new AnalyticsManager(application);
    }
}
