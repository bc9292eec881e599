/*
 * Fills the API client and data manager fields of FirebaseMyInstanceIdService from two providers
 * given at construction. injectMembers sets both fields, while the static helpers set one field
 * each with a caller-supplied value.
 */
package com.brimelio.homeinsurance.services;

import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseMyInstanceIdService_MembersInjector
    implements MembersInjector<FirebaseMyInstanceIdService> {
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DataManager> dataManagerProvider;

  public FirebaseMyInstanceIdService_MembersInjector(
      Provider<ApiClient> apiClientProvider, Provider<DataManager> dataManagerProvider) {
    // The asserts check only with Java assertions enabled; otherwise a null provider fails later,
    // at injectMembers.
    assert apiClientProvider != null;
    this.apiClientProvider = apiClientProvider;
    assert dataManagerProvider != null;
    this.dataManagerProvider = dataManagerProvider;
  }

  @Override
  public void injectMembers(FirebaseMyInstanceIdService instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each get() call is made on every injection, API client first, then data manager.
    instance.apiClient = apiClientProvider.get();
    instance.dataManager = dataManagerProvider.get();
  }

  /**
   * Neither static helper checks for null, so a null instance throws NullPointerException.
   */
  public static void injectApiClient(FirebaseMyInstanceIdService instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectDataManager(
      FirebaseMyInstanceIdService instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }
}
