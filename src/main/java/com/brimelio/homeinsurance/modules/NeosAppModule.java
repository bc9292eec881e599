/*
 * Dagger module that exposes the Application given to its constructor as a singleton binding, so
 * that other providers can depend on it.
 */
package com.brimelio.homeinsurance.modules;

import android.app.Application;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class NeosAppModule {

    Application application;

    public NeosAppModule(Application application) {
        this.application = application;
    }

    @Provides @Singleton public Application providesApplication(){
        return application;
    }
}
