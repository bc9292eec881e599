/*
 * Dagger factory for ApiClient. Each get pulls the Application, ApiService, DataManager and
 * SchedulersProvider from their providers in that order and passes them to
 * ApiModule.provideApiManager. The static provideInstance and proxyProvideApiManager run the same
 * steps without a factory instance. A null result raises NullPointerException.
 */
package com.brimelio.homeinsurance.modules;

import android.app.Application;

import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApiModule_ProvideApiManagerFactory
  implements Factory<ApiClient>
{
  private final ApiModule module;
  /**
   * All four providers are resolved only when get runs, never in the constructor.
   */
  private final Provider<Application> applicationProvider;
  private final Provider<ApiService> apiServiceProvider;
  private final Provider<DataManager> dataManagerProvider;
  private final Provider<SchedulersProvider> schedulersProvider;

  public ApiModule_ProvideApiManagerFactory(ApiModule module, Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider, Provider<DataManager> dataManagerProvider, Provider<SchedulersProvider> schedulersProvider)
  {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.apiServiceProvider = apiServiceProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public ApiClient get()
  {
    return provideInstance(this.module, this.applicationProvider, this.apiServiceProvider, this.dataManagerProvider, this.schedulersProvider);
  }

  public static ApiClient provideInstance(ApiModule module, Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider, Provider<DataManager> dataManagerProvider, Provider<SchedulersProvider> schedulersProvider)
  {
        // Every get asks each provider again; whether the arguments are shared instances depends
        // on those providers, since this factory keeps nothing between calls.
        return proxyProvideApiManager(module, applicationProvider.get(), apiServiceProvider.get(), dataManagerProvider.get(), schedulersProvider.get());
  }

  public static ApiModule_ProvideApiManagerFactory create(ApiModule module, Provider<Application> applicationProvider, Provider<ApiService> apiServiceProvider, Provider<DataManager> dataManagerProvider, Provider<SchedulersProvider> schedulersProvider)
  {
    return new ApiModule_ProvideApiManagerFactory(module, applicationProvider, apiServiceProvider, dataManagerProvider, schedulersProvider);
  }

  public static ApiClient proxyProvideApiManager(ApiModule instance, Application application, ApiService apiService, DataManager dataManager, SchedulersProvider schedulersProvider)
  {
        // checkNotNull throws NullPointerException with this message if provideApiManager returns
        // null.
        return Preconditions.checkNotNull(instance.provideApiManager(application, apiService, dataManager, schedulersProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
