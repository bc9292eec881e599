/*
 * Registers a hub with a home and changes a device's Wi-Fi credentials through ApiService. Both
 * calls run on the provider's schedulers, compose the refresh-token handler variant that parses no
 * object and then the shared error-response handler. Both return the raw Response<ResponseBody>,
 * so callers read the outcome from the response rather than from a model.
 */
package com.brimelio.homeinsurance.backend.requests.client;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.self_install.HubRequest;
import com.brimelio.homeinsurance.backend.models.self_install.wifi_credentials.WiFiCredentialsData;
import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.data.DataManager;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

/**
 * @see ApiService
 * @see DataManager
 */
public class SelfInstallApiClient extends BaseApiClient {

    public SelfInstallApiClient(Context context, DataManager dataManager, ApiService apiService, SchedulersProvider schedulersProvider) {
        super(context, dataManager, apiService, schedulersProvider);
    }

    /**
     * The hub MAC is wrapped in a HubRequest body, while homeId goes to the service as a separate
     * argument.
     */
    public Observable<Response<ResponseBody>> addNewHub(String homeId, String hubMac) {
        return apiService.postNewHub(homeId, new HubRequest(hubMac))
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(handleErrorResponse());
    }

    /**
     * homeId and macAddress are separate arguments beside the body, and the whole
     * WiFiCredentialsData object is sent as given.
     */
    public Observable<Response<ResponseBody>> changeWifiPassword(String homeId, String macAddress, WiFiCredentialsData credentialsData) {
        return apiService.changeWiFiCredentials(homeId, macAddress, credentialsData)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(handleErrorResponse());
    }

}
