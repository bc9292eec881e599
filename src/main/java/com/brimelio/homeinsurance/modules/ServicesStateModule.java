/*
 * Dagger module that binds one ServicesStateManager, built from the Application, for the whole
 * component.
 */
package com.brimelio.homeinsurance.modules;

import android.app.Application;

import com.brimelio.homeinsurance.data.ServicesStateManager;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ServicesStateModule {


    @Singleton
    @Provides
    public ServicesStateManager providesInternetStateManager(Application application) {

        return new ServicesStateManager(application);
    }

}
