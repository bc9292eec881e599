/*
 * Supplies SupportChatManger instances by taking the Application and the DataManager from their
 * providers and calling SupportChatModule.providesDataManager. get forwards to the static
 * provideInstance, which resolves both providers and then calls proxyProvidesDataManager. That
 * method invokes the module and rejects a null result. The factory keeps no instance, so sharing
 * one manager depends on the scoping around it.
 */
package com.brimelio.homeinsurance.modules;

import android.app.Application;

import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.managers.chat.SupportChatManger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SupportChatModule_ProvidesDataManagerFactory implements Factory<SupportChatManger> {
  private final SupportChatModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<DataManager> dataManagerProvider;

  public SupportChatModule_ProvidesDataManagerFactory(
      SupportChatModule module,
      Provider<Application> applicationProvider,
      Provider<DataManager> dataManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public SupportChatManger get() {
    return provideInstance(module, applicationProvider, dataManagerProvider);
  }

  public static SupportChatManger provideInstance(
      SupportChatModule module,
      Provider<Application> applicationProvider,
      Provider<DataManager> dataManagerProvider) {
    // The Application is resolved before the DataManager, and both are fetched anew on every call.
    return proxyProvidesDataManager(module, applicationProvider.get(), dataManagerProvider.get());
  }

  public static SupportChatModule_ProvidesDataManagerFactory create(
      SupportChatModule module,
      Provider<Application> applicationProvider,
      Provider<DataManager> dataManagerProvider) {
    return new SupportChatModule_ProvidesDataManagerFactory(
        module, applicationProvider, dataManagerProvider);
  }

  public static SupportChatManger proxyProvidesDataManager(
      SupportChatModule instance, Application application, DataManager dataManager) {
    // A null return from the module fails here with NullPointerException instead of being handed
    // to consumers.
    return Preconditions.checkNotNull(
        instance.providesDataManager(application, dataManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
