/*
 * Dagger factory for AnalyticsManager. Each get pulls the Application from its provider and passes
 * it to the module's providesDataManager. A null return fails fast with NullPointerException.
 * Nothing is cached here, so every get yields a new manager.
 */
package com.brimelio.homeinsurance.modules;

import android.app.Application;

import com.brimelio.homeinsurance.data.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AnalyticsModule_ProvidesDataManagerFactory
  implements Factory<AnalyticsManager>
{
  private final AnalyticsModule module;
  /**
   * Resolved only when get runs, not when the factory is built.
   */
  private final Provider<Application> applicationProvider;

  public AnalyticsModule_ProvidesDataManagerFactory(AnalyticsModule module, Provider<Application> applicationProvider)
  {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AnalyticsManager get()
  {
    return provideInstance(this.module, this.applicationProvider);
  }

  public static AnalyticsManager provideInstance(AnalyticsModule module, Provider<Application> applicationProvider) {
    return proxyProvidesDataManager(module, applicationProvider.get());
  }

  public static AnalyticsModule_ProvidesDataManagerFactory create(AnalyticsModule module, Provider<Application> applicationProvider)
  {
    return new AnalyticsModule_ProvidesDataManagerFactory(module, applicationProvider);
  }

  /**
   * Preconditions.checkNotNull throws NullPointerException with this message when the module
   * returns null.
   */
  public static AnalyticsManager proxyProvidesDataManager(AnalyticsModule instance, Application application)
  {
    return Preconditions.checkNotNull(instance.providesDataManager(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
