/*
 * Fills the three @Inject fields of a BaseReceiver from providers stored at construction.
 * injectMembers asks each provider once per call and writes the result straight into the
 * receiver's protected fields. It does this through the static inject methods, which can also set
 * a single field on their own. The fields are written in the order API client, data manager,
 * analytics manager, and no value is checked for null.
 */
package com.brimelio.homeinsurance.receivers;

import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.AnalyticsManager;
import com.brimelio.homeinsurance.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseReceiver_MembersInjector implements MembersInjector<BaseReceiver> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public BaseReceiver_MembersInjector(
      Provider<ApiClient> apiClientProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.apiClientProvider = apiClientProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<BaseReceiver> create(
      Provider<ApiClient> apiClientProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new BaseReceiver_MembersInjector(
        apiClientProvider, dataManagerProvider, analyticsManagerProvider);
  }

  /**
   * Each call replaces all three fields, so a receiver that is injected again gets whatever its
   * providers return at that time.
   */
  @Override
  public void injectMembers(BaseReceiver instance) {
    injectApiClient(instance, apiClientProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectApiClient(BaseReceiver instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectDataManager(BaseReceiver instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectAnalyticsManager(
      BaseReceiver instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
