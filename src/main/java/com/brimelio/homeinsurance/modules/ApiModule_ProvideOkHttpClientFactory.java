/*
 * Dagger factory for OkHttpClient. Each get pulls a DataManager from its provider and passes it to
 * ApiModule.provideOkHttpClient, which builds the interceptors and timeouts. A null result fails
 * with NullPointerException.
 */
package com.brimelio.homeinsurance.modules;

import com.brimelio.homeinsurance.data.DataManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class ApiModule_ProvideOkHttpClientFactory
  implements Factory<OkHttpClient>
{
  private final ApiModule module;
  private final Provider<DataManager> dataManagerProvider;

  public ApiModule_ProvideOkHttpClientFactory(ApiModule module, Provider<DataManager> dataManagerProvider)
  {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public OkHttpClient get()
  {
    return provideInstance(this.module, this.dataManagerProvider);
  }

  public static OkHttpClient provideInstance(ApiModule module, Provider<DataManager> dataManagerProvider)
  {
    // The DataManager is fetched at this point, so a client is built from whatever that provider
    // returns now.
    return proxyProvideOkHttpClient(module, dataManagerProvider.get());
  }

  public static ApiModule_ProvideOkHttpClientFactory create(ApiModule module, Provider<DataManager> dataManagerProvider)
  {
    return new ApiModule_ProvideOkHttpClientFactory(module, dataManagerProvider);
  }

  public static OkHttpClient proxyProvideOkHttpClient(ApiModule instance, DataManager dataManager)
  {
    return Preconditions.checkNotNull(instance.provideOkHttpClient(dataManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
