/*
 * Dagger member injector for SmartCamArmDisarm. injectMembers assigns nothing itself, so
 * dataManager and apiClient are set only when the static inject methods are called, and each
 * writes the given value straight into the instance's field.
 */
package com.brimelio.homeinsurance.helpers.hualai;

import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;

import dagger.MembersInjector;

public final class SmartCamArmDisarm_MembersInjector implements MembersInjector<SmartCamArmDisarm> {
  @Override
  public void injectMembers(SmartCamArmDisarm instance) {
    // Injection is done through the static inject methods.
  }

  public static void injectDataManager(SmartCamArmDisarm instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectApiClient(SmartCamArmDisarm instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }
}
