/*
 * Builds the app-wide object graph with Dagger and hands its shared objects to Android components
 * and helpers on request. A Builder collects the modules, initialize wires one lazily created,
 * memoized Provider per object type in dependency order, and each public inject overload forwards
 * to a private method that calls the matching MembersInjector with values from those providers.
 * Because every provider is wrapped by DoubleCheck, each object type yields one instance for the
 * life of one component, so every activity, fragment, service and helper injected by it shares the
 * same DataManager, ApiClient and so on.
 */
package com.brimelio.homeinsurance.components;

import android.app.Application;

import com.brimelio.homeinsurance.NeosApplication;
import com.brimelio.homeinsurance.NeosApplication_MembersInjector;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.BaseActivity_MembersInjector;
import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.AnalyticsManager;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.data.ServicesStateManager;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.fragments.BaseFragment_MembersInjector;
import com.brimelio.homeinsurance.helpers.hualai.HualaiInstallHelper;
import com.brimelio.homeinsurance.helpers.hualai.HualaiInstallHelper_MembersInjector;
import com.brimelio.homeinsurance.helpers.hualai.SmartCamArmDisarm;
import com.brimelio.homeinsurance.helpers.hualai.SmartCamArmDisarm_MembersInjector;
import com.brimelio.homeinsurance.managers.BackendStatusManager;
import com.brimelio.homeinsurance.managers.chat.SupportChatManger;
import com.brimelio.homeinsurance.modules.AnalyticsModule;
import com.brimelio.homeinsurance.modules.AnalyticsModule_ProvidesDataManagerFactory;
import com.brimelio.homeinsurance.modules.ApiModule;
import com.brimelio.homeinsurance.modules.ApiModule_ProvideApiManagerFactory;
import com.brimelio.homeinsurance.modules.ApiModule_ProvideApiServiceFactory;
import com.brimelio.homeinsurance.modules.ApiModule_ProvideOkHttpClientFactory;
import com.brimelio.homeinsurance.modules.ApiModule_ProvideRetrofitFactory;
import com.brimelio.homeinsurance.modules.ApiModule_ProvideSchedulersProviderFactory;
import com.brimelio.homeinsurance.modules.BackendStatusModule;
import com.brimelio.homeinsurance.modules.BackendStatusModule_ProvidesDataManagerFactory;
import com.brimelio.homeinsurance.modules.DataModule;
import com.brimelio.homeinsurance.modules.DataModule_ProvidesDataManagerFactory;
import com.brimelio.homeinsurance.modules.NeosAppModule;
import com.brimelio.homeinsurance.modules.NeosAppModule_ProvidesApplicationFactory;
import com.brimelio.homeinsurance.modules.PusherModule;
import com.brimelio.homeinsurance.modules.PusherModule_ProvidesPusherFactory;
import com.brimelio.homeinsurance.modules.ServicesStateModule;
import com.brimelio.homeinsurance.modules.ServicesStateModule_ProvidesInternetStateManagerFactory;
import com.brimelio.homeinsurance.modules.SupportChatModule;
import com.brimelio.homeinsurance.modules.SupportChatModule_ProvidesDataManagerFactory;
import com.brimelio.homeinsurance.receivers.BaseReceiver;
import com.brimelio.homeinsurance.receivers.BaseReceiver_MembersInjector;
import com.brimelio.homeinsurance.receivers.PusherReceiver;
import com.brimelio.homeinsurance.services.BaseJobIntentService;
import com.brimelio.homeinsurance.services.BaseJobIntentService_MembersInjector;
import com.brimelio.homeinsurance.services.BaseService;
import com.brimelio.homeinsurance.services.BaseService_MembersInjector;
import com.brimelio.homeinsurance.services.FirebaseMyInstanceIdService;
import com.brimelio.homeinsurance.services.FirebaseMyInstanceIdService_MembersInjector;
import com.brimelio.homeinsurance.services.FirebaseNotificationService;
import com.brimelio.homeinsurance.services.FirebaseNotificationService_MembersInjector;
import com.brimelio.homeinsurance.viewmodels.camera.HualaiCameraSettingsViewModel;
import com.brimelio.homeinsurance.viewmodels.camera.HualaiCameraSettingsViewModel_MembersInjector;
import com.brimelio.homeinsurance.viewmodels.camera.HualaiCameraStreamViewModel;
import com.brimelio.homeinsurance.viewmodels.camera.HualaiCameraStreamViewModel_MembersInjector;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Instances can only be made by the Builder's build method, because the constructor is private.
 */
public final class DaggerNeosAppComponent implements NeosAppComponent {
  /**
   * Holds the Application supplied by NeosAppModule, the root input that most providers below
   * depend on.
   */
  private Provider<Application> providesApplicationProvider;

  /**
   * Despite its name, this supplies the AnalyticsManager, built from the Application.
   */
  private Provider<AnalyticsManager> providesDataManagerProvider;

  /**
   * Supplies the DataManager, built from the Application and the AnalyticsManager; the
   * OkHttpClient, ApiClient and PusherReceiver providers all take it as input.
   */
  private Provider<DataManager> providesDataManagerProvider2;

  /**
   * Supplies the SupportChatManger, built from the Application and the DataManager.
   */
  private Provider<SupportChatManger> providesDataManagerProvider3;

  private Provider<OkHttpClient> provideOkHttpClientProvider;

  private Provider<Retrofit> provideRetrofitProvider;

  private Provider<ApiService> provideApiServiceProvider;

  private Provider<SchedulersProvider> provideSchedulersProvider;

  /**
   * Supplies the ApiClient, combining the Application, ApiService, DataManager and
   * SchedulersProvider; the PusherReceiver and BackendStatusManager providers depend on it.
   */
  private Provider<ApiClient> provideApiManagerProvider;

  private Provider<ServicesStateManager> providesInternetStateManagerProvider;

  private Provider<PusherReceiver> providesPusherProvider;

  /**
   * Supplies the BackendStatusManager, built only from the ApiClient.
   */
  private Provider<BackendStatusManager> providesDataManagerProvider4;

  /**
   * Wires all providers once; by the time this runs, build has filled in every module field of the
   * Builder.
   */
  private DaggerNeosAppComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Assigns each provider field only after every provider its factory receives has been set; the
   * factories keep the Provider reference they are given, so moving an assignment above one of its
   * inputs would hand a null provider to that factory and fail when the object is first requested.
   * Nothing is constructed here: DoubleCheck.provider defers creation to the first get() call and
   * then returns that same instance on every later call.
   */
  private void initialize(final Builder builder) {
    this.providesApplicationProvider =
        DoubleCheck.provider(
            NeosAppModule_ProvidesApplicationFactory.create(builder.neosAppModule));

    // Needs the Application provider assigned in the step above.
    this.providesDataManagerProvider =
        DoubleCheck.provider(
            AnalyticsModule_ProvidesDataManagerFactory.create(
                builder.analyticsModule, providesApplicationProvider));

    // DataManager depends on both the Application and the AnalyticsManager, so it must come after
    // both.
    this.providesDataManagerProvider2 =
        DoubleCheck.provider(
            DataModule_ProvidesDataManagerFactory.create(
                builder.dataModule, providesApplicationProvider, providesDataManagerProvider));

    this.providesDataManagerProvider3 =
        DoubleCheck.provider(
            SupportChatModule_ProvidesDataManagerFactory.create(
                builder.supportChatModule, providesApplicationProvider, providesDataManagerProvider2));

    // The HTTP stack is a chain: OkHttpClient from the DataManager, then Retrofit from the
    // OkHttpClient, then ApiService from Retrofit, each step taking the previous provider.
    this.provideOkHttpClientProvider =
        DoubleCheck.provider(
            ApiModule_ProvideOkHttpClientFactory.create(builder.apiModule, providesDataManagerProvider2));

    this.provideRetrofitProvider =
        DoubleCheck.provider(
            ApiModule_ProvideRetrofitFactory.create(builder.apiModule, provideOkHttpClientProvider));

    this.provideApiServiceProvider =
        DoubleCheck.provider(
            ApiModule_ProvideApiServiceFactory.create(builder.apiModule, provideRetrofitProvider));

    // SchedulersProvider needs only the module, but it must still be set before the ApiClient step
    // that consumes it.
    this.provideSchedulersProvider =
        DoubleCheck.provider(ApiModule_ProvideSchedulersProviderFactory.create(builder.apiModule));

    // With five inputs this step must follow the Application, ApiService, DataManager and
    // SchedulersProvider assignments; for example, the first get() here also creates OkHttpClient,
    // Retrofit and ApiService if they do not exist yet.
    this.provideApiManagerProvider =
        DoubleCheck.provider(
            ApiModule_ProvideApiManagerFactory.create(
                builder.apiModule,
                providesApplicationProvider,
                provideApiServiceProvider,
                providesDataManagerProvider2,
                provideSchedulersProvider));

    this.providesInternetStateManagerProvider =
        DoubleCheck.provider(
            ServicesStateModule_ProvidesInternetStateManagerFactory.create(
                builder.servicesStateModule, providesApplicationProvider));

    // Depends on the ApiClient and the ServicesStateManager, so it sits after both.
    this.providesPusherProvider =
        DoubleCheck.provider(
            PusherModule_ProvidesPusherFactory.create(
                builder.pusherModule,
                providesDataManagerProvider2,
                provideApiManagerProvider,
                providesInternetStateManagerProvider));

    // Placed last; it needs only the ApiClient, which is already set.
    this.providesDataManagerProvider4 =
        DoubleCheck.provider(
            BackendStatusModule_ProvidesDataManagerFactory.create(
                builder.backendStatusModule, provideApiManagerProvider));
  }

  /**
   * Each public inject overload delegates to the private method for the same target type and
   * discards the instance it returns.
   */
  @Override
  public void inject(NeosApplication application) {
    injectNeosApplication(application);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    injectBaseFragment(baseFragment);
  }

  @Override
  public void inject(FirebaseMyInstanceIdService firebaseMyInstanceIdService) {
    injectFirebaseMyInstanceIdService(firebaseMyInstanceIdService);
  }

  @Override
  public void inject(FirebaseNotificationService firebaseNotificationService) {
    injectFirebaseNotificationService(firebaseNotificationService);
  }

  @Override
  public void inject(BaseService baseService) {
    injectBaseService(baseService);
  }

  @Override
  public void inject(BaseReceiver baseReceiver) {
    injectBaseReceiver(baseReceiver);
  }

  @Override
  public void inject(BaseJobIntentService baseJobIntentService) {
    injectBaseJobIntentService(baseJobIntentService);
  }

  @Override
  public void inject(HualaiCameraStreamViewModel hualaiCameraStreamViewModel) {
    injectHualaiCameraStreamViewModel(hualaiCameraStreamViewModel);
  }

  @Override
  public void inject(HualaiInstallHelper hualaiInstallHelper) {
    injectHualaiInstallHelper(hualaiInstallHelper);
  }

  @Override
  public void inject(HualaiCameraSettingsViewModel hualaiCameraSettingsViewModel) {
    injectHualaiCameraSettingsViewModel(hualaiCameraSettingsViewModel);
  }

  @Override
  public void inject(SmartCamArmDisarm smartCamArmDisarm) {
    injectSmartCamArmDisarm(smartCamArmDisarm);
  }

  /**
   * Gives the application only the SupportChatManger; getting it first creates the Application,
   * AnalyticsManager and DataManager if none exist yet.
   */
  private NeosApplication injectNeosApplication(NeosApplication instance) {
    NeosApplication_MembersInjector.injectSupportChat(instance, providesDataManagerProvider3.get());
    return instance;
  }

  /**
   * Injects seven dependencies, the widest set here; calling get() on the PusherReceiver provider
   * builds the ApiClient and ServicesStateManager as needed, so the first activity injected can
   * create most of the graph.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectApiClient(instance, provideApiManagerProvider.get());
    BaseActivity_MembersInjector.injectDataManager(instance, providesDataManagerProvider2.get());
    BaseActivity_MembersInjector.injectPusherReceiver(instance, providesPusherProvider.get());
    BaseActivity_MembersInjector.injectServicesStateManager(
        instance, providesInternetStateManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, providesDataManagerProvider.get());
    BaseActivity_MembersInjector.injectSupportChat(instance, providesDataManagerProvider3.get());
    BaseActivity_MembersInjector.injectBackendStatusManager(
        instance, providesDataManagerProvider4.get());
    return instance;
  }

  /**
   * Fragments get the same ApiClient, DataManager, ServicesStateManager and SupportChatManger
   * instances as activities, but no PusherReceiver, AnalyticsManager or BackendStatusManager.
   */
  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectApiClient(instance, provideApiManagerProvider.get());
    BaseFragment_MembersInjector.injectDataManager(instance, providesDataManagerProvider2.get());
    BaseFragment_MembersInjector.injectServicesStateManager(
        instance, providesInternetStateManagerProvider.get());
    BaseFragment_MembersInjector.injectSupportChat(instance, providesDataManagerProvider3.get());
    return instance;
  }

  private FirebaseMyInstanceIdService injectFirebaseMyInstanceIdService(
      FirebaseMyInstanceIdService instance) {
    FirebaseMyInstanceIdService_MembersInjector.injectApiClient(
        instance, provideApiManagerProvider.get());
    FirebaseMyInstanceIdService_MembersInjector.injectDataManager(
        instance, providesDataManagerProvider2.get());
    return instance;
  }

  private FirebaseNotificationService injectFirebaseNotificationService(
      FirebaseNotificationService instance) {
    FirebaseNotificationService_MembersInjector.injectApiClient(
        instance, provideApiManagerProvider.get());
    FirebaseNotificationService_MembersInjector.injectDataManager(
        instance, providesDataManagerProvider2.get());
    return instance;
  }

  /**
   * The base service receives only the DataManager.
   */
  private BaseService injectBaseService(BaseService instance) {
    BaseService_MembersInjector.injectDataManager(instance, providesDataManagerProvider2.get());
    return instance;
  }

  /**
   * Receivers get the ApiClient, DataManager and AnalyticsManager, the same instances activities
   * receive.
   */
  private BaseReceiver injectBaseReceiver(BaseReceiver instance) {
    BaseReceiver_MembersInjector.injectApiClient(instance, provideApiManagerProvider.get());
    BaseReceiver_MembersInjector.injectDataManager(instance, providesDataManagerProvider2.get());
    BaseReceiver_MembersInjector.injectAnalyticsManager(instance, providesDataManagerProvider.get());
    return instance;
  }

  private BaseJobIntentService injectBaseJobIntentService(BaseJobIntentService instance) {
    BaseJobIntentService_MembersInjector.injectApiClient(instance, provideApiManagerProvider.get());
    BaseJobIntentService_MembersInjector.injectDataManager(
        instance, providesDataManagerProvider2.get());
    BaseJobIntentService_MembersInjector.injectAnalyticsManager(
        instance, providesDataManagerProvider.get());
    return instance;
  }

  private HualaiCameraStreamViewModel injectHualaiCameraStreamViewModel(
      HualaiCameraStreamViewModel instance) {
    HualaiCameraStreamViewModel_MembersInjector.injectApiClient(
        instance, provideApiManagerProvider.get());
    HualaiCameraStreamViewModel_MembersInjector.injectDataManager(
        instance, providesDataManagerProvider2.get());
    return instance;
  }

  private HualaiInstallHelper injectHualaiInstallHelper(HualaiInstallHelper instance) {
    HualaiInstallHelper_MembersInjector.injectApiClient(instance, provideApiManagerProvider.get());
    HualaiInstallHelper_MembersInjector.injectDataManager(instance, providesDataManagerProvider2.get());
    return instance;
  }

  /**
   * The settings view model is given only the ApiClient, while the stream view model also gets the
   * DataManager.
   */
  private HualaiCameraSettingsViewModel injectHualaiCameraSettingsViewModel(
      HualaiCameraSettingsViewModel instance) {
    HualaiCameraSettingsViewModel_MembersInjector.injectApiClient(
        instance, provideApiManagerProvider.get());
    return instance;
  }

  private SmartCamArmDisarm injectSmartCamArmDisarm(SmartCamArmDisarm instance) {
    SmartCamArmDisarm_MembersInjector.injectDataManager(instance, providesDataManagerProvider2.get());
    SmartCamArmDisarm_MembersInjector.injectApiClient(instance, provideApiManagerProvider.get());
    return instance;
  }

  /**
   * Collects the modules before the component is built; only NeosAppModule can be set from
   * outside, so every other module is always a fresh default instance.
   */
  public static final class Builder {
    private NeosAppModule neosAppModule;

    private AnalyticsModule analyticsModule;

    private DataModule dataModule;

    private SupportChatModule supportChatModule;

    private ApiModule apiModule;

    private ServicesStateModule servicesStateModule;

    private PusherModule pusherModule;

    private BackendStatusModule backendStatusModule;

    private Builder() {
    }

    /**
     * Requires NeosAppModule, then creates each of the other seven modules with its no-argument
     * constructor when unset; since none of them has a setter, that happens on every call.
     */
    public NeosAppComponent build() {
      // Without NeosAppModule there is no source for the Application at the root of the graph, so
      // building fails here with the module's canonical class name in the message.
      if (neosAppModule == null) {
        throw new IllegalStateException(NeosAppModule.class.getCanonicalName() + " must be set");
      }
      if (analyticsModule == null) {
        this.analyticsModule = new AnalyticsModule();
      }
      if (dataModule == null) {
        this.dataModule = new DataModule();
      }
      if (supportChatModule == null) {
        this.supportChatModule = new SupportChatModule();
      }
      if (apiModule == null) {
        this.apiModule = new ApiModule();
      }
      if (servicesStateModule == null) {
        this.servicesStateModule = new ServicesStateModule();
      }
      if (pusherModule == null) {
        this.pusherModule = new PusherModule();
      }
      if (backendStatusModule == null) {
        this.backendStatusModule = new BackendStatusModule();
      }
      return new DaggerNeosAppComponent(this);
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException at once for a null module instead
     * of letting build fail later; the builder is returned for chaining.
     */
    public Builder neosAppModule(NeosAppModule neosAppModule) {
      this.neosAppModule = Preconditions.checkNotNull(neosAppModule);
      return this;
    }
  }
}
