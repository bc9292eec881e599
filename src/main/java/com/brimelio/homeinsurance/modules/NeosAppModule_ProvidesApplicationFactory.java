/*
 * Dagger factory that returns the Application held by NeosAppModule and needs no other dependency.
 * get goes through provideInstance to the static proxy, which calls providesApplication and throws
 * a NullPointerException with the stated message if it returns null.
 */
package com.brimelio.homeinsurance.modules;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NeosAppModule_ProvidesApplicationFactory implements Factory<Application> {
  private final NeosAppModule module;

  public NeosAppModule_ProvidesApplicationFactory(NeosAppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return provideInstance(module);
  }

  public static Application provideInstance(NeosAppModule module) {
    return proxyProvidesApplication(module);
  }

  public static NeosAppModule_ProvidesApplicationFactory create(NeosAppModule module) {
    return new NeosAppModule_ProvidesApplicationFactory(module);
  }

  public static Application proxyProvidesApplication(NeosAppModule instance) {
    return Preconditions.checkNotNull(
        instance.providesApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
