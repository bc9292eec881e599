/*
 * Dagger module that binds one SupportChatManger per component, built from the Application and the
 * shared DataManager.
 */
package com.brimelio.homeinsurance.modules;

import android.app.Application;

import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.managers.chat.SupportChatManger;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class SupportChatModule {

    /**
     * Dagger matches this binding by its return type, SupportChatManger, so the method name
     * sharing DataModule's provider name causes no clash.
     */
    @Singleton
    @Provides
    public SupportChatManger providesDataManager(Application application, DataManager dataManager){
        return new SupportChatManger(application, dataManager);
    }

}
