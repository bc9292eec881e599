/*
 * Fills the apiClient field of a camera settings view model from a Provider. create wraps the
 * provider, and each injectMembers call takes one ApiClient from it and hands it to
 * injectApiClient, which writes the field directly.
 */
package com.brimelio.homeinsurance.viewmodels.camera;

import com.brimelio.homeinsurance.backend.requests.client.ApiClient;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HualaiCameraSettingsViewModel_MembersInjector
    implements MembersInjector<HualaiCameraSettingsViewModel> {
  private final Provider<ApiClient> apiClientProvider;

  public HualaiCameraSettingsViewModel_MembersInjector(Provider<ApiClient> apiClientProvider) {
    this.apiClientProvider = apiClientProvider;
  }

  public static MembersInjector<HualaiCameraSettingsViewModel> create(
      Provider<ApiClient> apiClientProvider) {
    return new HualaiCameraSettingsViewModel_MembersInjector(apiClientProvider);
  }

  @Override
  public void injectMembers(HualaiCameraSettingsViewModel instance) {
    // get() is called on every injection, so whether instances share one client depends on how the
    // provider is scoped.
    injectApiClient(instance, apiClientProvider.get());
  }

  public static void injectApiClient(
      HualaiCameraSettingsViewModel instance, ApiClient apiClient) {
    // Assigns the field with no setter, so apiClient must not be private for this package-level
    // write to compile.
    instance.apiClient = apiClient;
  }
}
