/*
 * Supplies PusherReceiver instances by resolving DataManager, ApiClient and ServicesStateManager
 * from their providers and passing them to PusherModule.providesPusher. get forwards to the static
 * provideInstance, which calls the providers in the order data manager, API client, services state
 * manager and then invokes proxyProvidesPusher. That proxy calls the module and refuses a null
 * result. The factory holds no built instance, so reuse of a single receiver depends on the
 * provider that wraps it.
 */
package com.brimelio.homeinsurance.modules;

import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.data.ServicesStateManager;
import com.brimelio.homeinsurance.receivers.PusherReceiver;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PusherModule_ProvidesPusherFactory implements Factory<PusherReceiver> {
  private final PusherModule module;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<ApiClient> apiClientProvider;

  private final Provider<ServicesStateManager> servicesStateManagerProvider;

  public PusherModule_ProvidesPusherFactory(
      PusherModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<ServicesStateManager> servicesStateManagerProvider) {
    this.module = module;
    this.dataManagerProvider = dataManagerProvider;
    this.apiClientProvider = apiClientProvider;
    this.servicesStateManagerProvider = servicesStateManagerProvider;
  }

  @Override
  public PusherReceiver get() {
    return provideInstance(
        module, dataManagerProvider, apiClientProvider, servicesStateManagerProvider);
  }

  public static PusherReceiver provideInstance(
      PusherModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<ServicesStateManager> servicesStateManagerProvider) {
    // Each call resolves all three dependencies again, so an unscoped provider yields a new
    // dependency object every time.
    return proxyProvidesPusher(
        module,
        dataManagerProvider.get(),
        apiClientProvider.get(),
        servicesStateManagerProvider.get());
  }

  public static PusherModule_ProvidesPusherFactory create(
      PusherModule module,
      Provider<DataManager> dataManagerProvider,
      Provider<ApiClient> apiClientProvider,
      Provider<ServicesStateManager> servicesStateManagerProvider) {
    return new PusherModule_ProvidesPusherFactory(
        module, dataManagerProvider, apiClientProvider, servicesStateManagerProvider);
  }

  public static PusherReceiver proxyProvidesPusher(
      PusherModule instance,
      DataManager dataManager,
      ApiClient apiClient,
      ServicesStateManager servicesStateManager) {
    // A null from providesPusher raises NullPointerException here instead of reaching an injected
    // field.
    return Preconditions.checkNotNull(
        instance.providesPusher(dataManager, apiClient, servicesStateManager),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
