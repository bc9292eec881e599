/*
 * Dagger factory for SchedulersProvider. Each get calls ApiModule.provideSchedulersProvider, which
 * builds a new instance, and fails with NullPointerException if that returns null.
 */
package com.brimelio.homeinsurance.modules;

import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModule_ProvideSchedulersProviderFactory
  implements Factory<SchedulersProvider>
{
  private final ApiModule module;

  public ApiModule_ProvideSchedulersProviderFactory(ApiModule module)
  {
    this.module = module;
  }

  @Override
  public SchedulersProvider get()
  {
    return provideInstance(this.module);
  }

  public static SchedulersProvider provideInstance(ApiModule module) {
    return proxyProvideSchedulersProvider(module);
  }

  public static ApiModule_ProvideSchedulersProviderFactory create(ApiModule module)
  {
    return new ApiModule_ProvideSchedulersProviderFactory(module);
  }

  public static SchedulersProvider proxyProvideSchedulersProvider(ApiModule instance)
  {
    // checkNotNull throws NullPointerException with this message when the module method returns
    // null.
    return Preconditions.checkNotNull(instance.provideSchedulersProvider(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
