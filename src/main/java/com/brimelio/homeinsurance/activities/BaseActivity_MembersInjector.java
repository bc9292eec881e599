/*
 * Fills the seven shared collaborators of a BaseActivity from providers passed in at construction.
 * The create factory and the constructor only keep the providers. On each injectMembers call,
 * get() is called once on each provider and the result goes into the matching field through a
 * public static setter. The setters can also be called one by one to set a single field, and they
 * run in a fixed order with no dependence between them.
 */
package com.brimelio.homeinsurance.activities;

import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.AnalyticsManager;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.data.ServicesStateManager;
import com.brimelio.homeinsurance.managers.BackendStatusManager;
import com.brimelio.homeinsurance.managers.chat.SupportChatManger;
import com.brimelio.homeinsurance.receivers.PusherReceiver;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Each provider is asked for its value only when injectMembers runs, not when this injector is
   * built.
   */
  private final Provider<ApiClient> apiClientProvider;

  private final Provider<DataManager> dataManagerProvider;

  private final Provider<PusherReceiver> pusherReceiverProvider;

  private final Provider<ServicesStateManager> servicesStateManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<SupportChatManger> supportChatProvider;

  private final Provider<BackendStatusManager> backendStatusManagerProvider;

  /**
   * Stores the providers in the order the static setters later use; none of them is called here.
   */
  public BaseActivity_MembersInjector(Provider<ApiClient> apiClientProvider,
      Provider<DataManager> dataManagerProvider, Provider<PusherReceiver> pusherReceiverProvider,
      Provider<ServicesStateManager> servicesStateManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SupportChatManger> supportChatProvider,
      Provider<BackendStatusManager> backendStatusManagerProvider) {
    this.apiClientProvider = apiClientProvider;
    this.dataManagerProvider = dataManagerProvider;
    this.pusherReceiverProvider = pusherReceiverProvider;
    this.servicesStateManagerProvider = servicesStateManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.supportChatProvider = supportChatProvider;
    this.backendStatusManagerProvider = backendStatusManagerProvider;
  }

  /**
   * Static factory that only forwards to the constructor, giving callers a MembersInjector typed
   * to BaseActivity.
   */
  public static MembersInjector<BaseActivity> create(Provider<ApiClient> apiClientProvider,
      Provider<DataManager> dataManagerProvider, Provider<PusherReceiver> pusherReceiverProvider,
      Provider<ServicesStateManager> servicesStateManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<SupportChatManger> supportChatProvider,
      Provider<BackendStatusManager> backendStatusManagerProvider) {
    return new BaseActivity_MembersInjector(apiClientProvider, dataManagerProvider, pusherReceiverProvider, servicesStateManagerProvider, analyticsManagerProvider, supportChatProvider, backendStatusManagerProvider);
  }

  /**
   * Resolves each provider at this moment and writes the result straight into the activity's
   * field, so the activity must exist before this call; a field whose provider throws, and every
   * field after it, stays unset.
   */
  @Override
  public void injectMembers(BaseActivity instance) {
    injectApiClient(instance, apiClientProvider.get());
    injectDataManager(instance, dataManagerProvider.get());
    injectPusherReceiver(instance, pusherReceiverProvider.get());
    injectServicesStateManager(instance, servicesStateManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectSupportChat(instance, supportChatProvider.get());
    injectBackendStatusManager(instance, backendStatusManagerProvider.get());
  }

  /**
   * Each static setter only assigns its argument to one field, with no null check, so passing null
   * clears that field.
   */
  public static void injectApiClient(BaseActivity instance, ApiClient apiClient) {
    instance.apiClient = apiClient;
  }

  public static void injectDataManager(BaseActivity instance, DataManager dataManager) {
    instance.dataManager = dataManager;
  }

  public static void injectPusherReceiver(BaseActivity instance, PusherReceiver pusherReceiver) {
    instance.pusherReceiver = pusherReceiver;
  }

  public static void injectServicesStateManager(BaseActivity instance,
      ServicesStateManager servicesStateManager) {
    instance.servicesStateManager = servicesStateManager;
  }

  public static void injectAnalyticsManager(BaseActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectSupportChat(BaseActivity instance, SupportChatManger supportChat) {
    instance.supportChat = supportChat;
  }

  public static void injectBackendStatusManager(BaseActivity instance,
      BackendStatusManager backendStatusManager) {
    instance.backendStatusManager = backendStatusManager;
  }
}
