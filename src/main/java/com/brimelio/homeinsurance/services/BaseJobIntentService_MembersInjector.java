/*
 * Fills the three @Inject fields of BaseJobIntentService from providers given once at
 * construction. injectMembers sets all three fields in one call, while the static helpers each set
 * a single field with a value supplied by the caller.
 */
package com.brimelio.homeinsurance.services;

import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.AnalyticsManager;
import com.brimelio.homeinsurance.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseJobIntentService_MembersInjector
    implements MembersInjector<BaseJobIntentService> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public BaseJobIntentService_MembersInjector(
      Provider<ApiClient> apiClientProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    // These asserts check only when Java assertions are enabled; otherwise a null provider is
    // stored and fails later with a NullPointerException inside injectMembers.
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
    assert analyticsManagerProvider != null;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  @Override
  public void injectMembers(BaseJobIntentService instance) {
    // A null target is rejected before any provider is asked for a value, so no provider work
    // happens for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each provider is queried anew on every call, in the order API client, data manager,
    // analytics manager; whether the same object comes back each time depends on the binding, not
    // on this class.
    instance.apiClient = apiClientProvider.get();
    instance.dataManager = dataManagerProvider.get();
    instance.analyticsManager = analyticsManagerProvider.get();
  }

  /**
   * This helper does no null check, so a null instance throws NullPointerException; the two
   * helpers below behave the same way.
   */
  public static void injectApiClient(BaseJobIntentService instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectDataManager(BaseJobIntentService instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectAnalyticsManager(
      BaseJobIntentService instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}
