/*
 * Supplies DataManager instances by taking an Application and an AnalyticsManager from their
 * providers and passing both to DataModule.providesDataManager. get forwards to the static
 * provideInstance, which resolves both providers and hands the values to proxyProvidesDataManager.
 * That method calls the module and rejects a null result. The static create and proxy methods let
 * a caller build the factory, or call the module directly, without other setup. Nothing is cached
 * here: each get asks the module again, so any reuse of one DataManager depends on whatever wraps
 * this factory.
 */
package com.brimelio.homeinsurance.modules;

import android.app.Application;

import com.brimelio.homeinsurance.data.AnalyticsManager;
import com.brimelio.homeinsurance.data.DataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidesDataManagerFactory implements Factory<DataManager> {
  private final DataModule module;

  private final Provider<Application> applicationProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public DataModule_ProvidesDataManagerFactory(
      DataModule module,
      Provider<Application> applicationProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public DataManager get() {
    return provideInstance(module, applicationProvider, analyticsManagerProvider);
  }

  public static DataManager provideInstance(
      DataModule module,
      Provider<Application> applicationProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return proxyProvidesDataManager(
        module, applicationProvider.get(), analyticsManagerProvider.get());
  }

  public static DataModule_ProvidesDataManagerFactory create(
      DataModule module,
      Provider<Application> applicationProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new DataModule_ProvidesDataManagerFactory(
        module, applicationProvider, analyticsManagerProvider);
  }

  public static DataManager proxyProvidesDataManager(
      DataModule instance, Application application, AnalyticsManager analyticsManager) {
    // Throws NullPointerException with this message if the module returns null, so consumers never
    // receive a null DataManager.
    return Preconditions.checkNotNull(
        instance.providesDataManager(application, analyticsManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
