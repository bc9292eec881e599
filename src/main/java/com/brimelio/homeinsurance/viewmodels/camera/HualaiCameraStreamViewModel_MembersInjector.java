/*
 * Static helpers that write a DataManager and an ApiClient straight into a
 * HualaiCameraStreamViewModel's fields, for Dagger's MembersInjector contract. Each helper sets
 * exactly one field and does no checks, so a null argument is stored as is.
 */
package com.brimelio.homeinsurance.viewmodels.camera;

import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;

import dagger.MembersInjector;

public final class HualaiCameraStreamViewModel_MembersInjector implements MembersInjector<HualaiCameraStreamViewModel> {
  @Override
  public void injectMembers(HualaiCameraStreamViewModel instance) {
    // Injection is done through the static inject methods.
  }

  public static void injectDataManager(HualaiCameraStreamViewModel instance,
      DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectApiClient(HualaiCameraStreamViewModel instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }
}
