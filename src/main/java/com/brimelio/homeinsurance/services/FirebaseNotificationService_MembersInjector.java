/*
 * Fills the API client and data manager fields of FirebaseNotificationService from two providers
 * given at construction. injectMembers sets both fields, while the static helpers set one field
 * each with a value supplied by the caller.
 */
package com.brimelio.homeinsurance.services;

import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseNotificationService_MembersInjector
    implements MembersInjector<FirebaseNotificationService> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DataManager> dataManagerProvider;

  public FirebaseNotificationService_MembersInjector(
      Provider<ApiClient> apiClientProvider, Provider<DataManager> dataManagerProvider) {
    // The asserts check only with Java assertions enabled; otherwise a null provider surfaces as a
    // NullPointerException during injectMembers.
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(FirebaseNotificationService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Providers are queried on every injection, API client first, then data manager.
    instance.apiClient = apiClientProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Neither static helper checks for null, so a null instance throws NullPointerException.
   */
  public static void injectApiClient(FirebaseNotificationService instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectDataManager(
      FirebaseNotificationService instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
