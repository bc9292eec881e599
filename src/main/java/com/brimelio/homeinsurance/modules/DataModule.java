/*
 * Builds the DataManager from the Application and an AnalyticsManager; @Singleton makes a
 * component of that scope reuse the first instance it builds.
 */
package com.brimelio.homeinsurance.modules;

import android.app.Application;

import com.brimelio.homeinsurance.data.AnalyticsManager;
import com.brimelio.homeinsurance.data.DataManager;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class DataModule {

    @Provides
    @Singleton
    public DataManager providesDataManager(Application application, AnalyticsManager analyticsManager) {
        return new DataManager(application, analyticsManager);
    }
}
