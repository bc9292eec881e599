/*
 * Fills the four injected fields of a BaseFragment from providers given at construction, as a
 * Dagger MembersInjector. injectMembers asks each provider for its value when it is called, one
 * field after another, so an instance gets whatever its providers return at that moment. The
 * static methods each assign a single field and can be called on their own. They write the fields
 * directly, which works because the fields are protected or public and this class is in the same
 * package.
 */
package com.brimelio.homeinsurance.fragments;

import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.data.ServicesStateManager;
import com.brimelio.homeinsurance.managers.chat.SupportChatManger;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  @Override
  public void injectMembers(BaseFragment instance) {
    injectApiClient(instance, apiClientProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectServicesStateManager(instance, servicesStateManagerProvider.get());
    injectSupportChat(instance, supportChatProvider.get());
  }

  /**
   * Providers are stored rather than values, so whether two fragments share an instance depends on
   * the provider.
   */
  private Provider<ApiClient> apiClientProvider;

  private Provider<DataManager> dataManagerProvider;

  private Provider<ServicesStateManager> servicesStateManagerProvider;

  private Provider<SupportChatManger> supportChatProvider;

  public BaseFragment_MembersInjector(
      Provider<ApiClient> apiClientProvider,
      Provider<DataManager> dataManagerProvider,
      Provider<ServicesStateManager> servicesStateManagerProvider,
      Provider<SupportChatManger> supportChatProvider) {
    this.apiClientProvider = apiClientProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.servicesStateManagerProvider = servicesStateManagerProvider;
    this.supportChatProvider = supportChatProvider;
  }

  public static void injectApiClient(BaseFragment instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectDataManager(BaseFragment instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectServicesStateManager(BaseFragment instance, ServicesStateManager servicesStateManager) {
    instance.servicesStateManager = servicesStateManager;
  }

  public static void injectSupportChat(BaseFragment instance, SupportChatManger supportChat) {
    instance.supportChat = supportChat;
  }
}
