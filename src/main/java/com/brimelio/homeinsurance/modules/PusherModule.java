/*
 * Dagger module that builds the PusherReceiver from the DataManager, ApiClient and
 * ServicesStateManager bindings.
 */
package com.brimelio.homeinsurance.modules;

import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.data.ServicesStateManager;
import com.brimelio.homeinsurance.receivers.PusherReceiver;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class PusherModule {

    @Singleton
    @Provides
    public PusherReceiver providesPusher(DataManager dataManager, ApiClient apiClient, ServicesStateManager servicesStateManager){
        return new PusherReceiver(dataManager, apiClient, servicesStateManager);
    }

}
