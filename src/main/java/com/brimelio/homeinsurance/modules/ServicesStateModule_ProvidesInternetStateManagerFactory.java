/*
 * Supplies ServicesStateManager instances by taking the Application from its provider and calling
 * ServicesStateModule.providesInternetStateManager. get forwards to provideInstance, which
 * resolves the provider and passes the Application to proxyProvidesInternetStateManager. That
 * method rejects a null result from the module. create builds the factory from a module and a
 * provider without other setup.
 */
package com.brimelio.homeinsurance.modules;

import android.app.Application;

import com.brimelio.homeinsurance.data.ServicesStateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServicesStateModule_ProvidesInternetStateManagerFactory
    implements Factory<ServicesStateManager> {
  private final ServicesStateModule module;

  private final Provider<Application> applicationProvider;

  public ServicesStateModule_ProvidesInternetStateManagerFactory(
      ServicesStateModule module, Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public ServicesStateManager get() {
    return provideInstance(module, applicationProvider);
  }

  public static ServicesStateManager provideInstance(
      ServicesStateModule module, Provider<Application> applicationProvider) {
    return proxyProvidesInternetStateManager(module, applicationProvider.get());
  }

  public static ServicesStateModule_ProvidesInternetStateManagerFactory create(
      ServicesStateModule module, Provider<Application> applicationProvider) {
    return new ServicesStateModule_ProvidesInternetStateManagerFactory(
        module, applicationProvider);
  }

  public static ServicesStateManager proxyProvidesInternetStateManager(
      ServicesStateModule instance, Application application) {
    // Fails with NullPointerException carrying this message when the module returns null.
    return Preconditions.checkNotNull(
        instance.providesInternetStateManager(application),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
