/*
 * Dagger members injector for HualaiInstallHelper. It holds providers for ApiClient and
 * DataManager, and injectMembers takes one value from each and writes it into the helper's
 * apiClient and dataManager fields. The static inject methods let each field be set alone, and
 * create builds the injector from the two providers.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HualaiInstallHelper_MembersInjector
    implements MembersInjector<HualaiInstallHelper> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DataManager> dataManagerProvider;

  public HualaiInstallHelper_MembersInjector(
      Provider<ApiClient> apiClientProvider, Provider<DataManager> dataManagerProvider) {
    this.apiClientProvider = apiClientProvider;
    this.dataManagerProvider = dataManagerProvider;
  }

  public static MembersInjector<HualaiInstallHelper> create(
      Provider<ApiClient> apiClientProvider, Provider<DataManager> dataManagerProvider) {
    return new HualaiInstallHelper_MembersInjector(apiClientProvider, dataManagerProvider);
  }

  @Override
  public void injectMembers(HualaiInstallHelper instance) {
    // Each call to injectMembers asks the providers again, so whether two helpers share an
    // instance depends on how each provider is scoped.
    injectApiClient(instance, apiClientProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
  }

  public static void injectApiClient(HualaiInstallHelper instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectDataManager(HualaiInstallHelper instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
