/*
 * Dagger factory for BackendStatusManager. Each get pulls an ApiClient from its provider and
 * passes it to BackendStatusModule.providesDataManager, which returns the manager. The static
 * methods run the same steps without a factory instance, and a null result fails with
 * NullPointerException.
 */
package com.brimelio.homeinsurance.modules;

import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.managers.BackendStatusManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class BackendStatusModule_ProvidesDataManagerFactory
        implements Factory<BackendStatusManager> {
    private final BackendStatusModule module;
    /**
     * Despite its name it supplies ApiClient instances, fetched only when get runs.
     */
    private final Provider<ApiClient> apiModuleProvider;

    public BackendStatusModule_ProvidesDataManagerFactory(BackendStatusModule module, Provider<ApiClient> apiModuleProvider) {
        this.module = module;
        this.apiModuleProvider = apiModuleProvider;
    }

    @Override
    public BackendStatusManager get() {
        return provideInstance(this.module, this.apiModuleProvider);
    }

    public static BackendStatusManager provideInstance(BackendStatusModule module, Provider<ApiClient> apiModuleProvider) {
        return proxyProvidesDataManager(module, apiModuleProvider.get());
    }

    public static BackendStatusModule_ProvidesDataManagerFactory create(BackendStatusModule module, Provider<ApiClient> apiModuleProvider) {
        return new BackendStatusModule_ProvidesDataManagerFactory(module, apiModuleProvider);
    }

    public static BackendStatusManager proxyProvidesDataManager(BackendStatusModule instance, ApiClient apiManager) {
        // checkNotNull throws NullPointerException with this message if providesDataManager
        // returns null.
        return Preconditions.checkNotNull(instance.providesDataManager(apiManager), "Cannot return null from a non-@Nullable @Provides method");
    }
}
