/*
 * Dagger module that builds the BackendStatusManager from the ApiClient; with @Singleton, a
 * component of that scope keeps one manager and reuses it for every injection.
 */
package com.brimelio.homeinsurance.modules;

import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.managers.BackendStatusManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class BackendStatusModule {

    @Singleton
    @Provides
    public BackendStatusManager providesDataManager(ApiClient apiClient) {
        return new BackendStatusManager(apiClient);
    }

}
