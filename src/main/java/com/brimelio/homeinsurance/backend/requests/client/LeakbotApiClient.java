/*
 * Wraps each device pairing and registration call of ApiService in one shared Rx pipeline. The
 * request is started on the subscriber scheduler and results are delivered on the observer
 * scheduler. BaseApiClient's refresh-token error handler is then composed with the expected
 * response type, followed by the shared error-response handler. The methods keep no state of their
 * own: apart from building a URL or a request body they only pass values through. No order of
 * ping, network list, pairing, status and registration calls is enforced here, so the caller sets
 * the sequence.
 */
package com.brimelio.homeinsurance.backend.requests.client;

import android.content.Context;
import android.net.Uri;

import com.brimelio.homeinsurance.backend.models.leakbot.LeakbotRegistrationData;
import com.brimelio.homeinsurance.backend.models.leakbot.LeakbotRegistrationResponseData;
import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.models.self_install.Leakbot.LeakbotNetworkListModel;
import com.brimelio.homeinsurance.models.self_install.Leakbot.LeakbotOnConnectResponseModel;
import com.brimelio.homeinsurance.models.self_install.Leakbot.LeakbotPingResponseModel;
import com.brimelio.homeinsurance.models.self_install.Leakbot.LeakbotStatusResponseModel;
import com.google.gson.reflect.TypeToken;

import rx.Observable;

/**
 * @see ApiService
 * @see DataManager
 */
public class LeakbotApiClient extends BaseApiClient {

    /**
     * Hands every collaborator to BaseApiClient, whose apiService, schedulersProvider and handler
     * methods each call below relies on.
     */
    public LeakbotApiClient(Context context, DataManager dataManager, ApiService apiService, SchedulersProvider schedulersProvider) {
        super(context, dataManager, apiService, schedulersProvider);
    }

    /**
     * observeOn comes before the composed handlers, so the handlers and the subscriber run on the
     * observer scheduler. subscribeOn only decides where the request is started, so its position
     * in the chain does not change that.
     */
    public Observable<LeakbotPingResponseModel> pingLeakbot() {
        // The anonymous TypeToken subclass keeps the full generic type at runtime, which a class
        // literal cannot do for generic types, and the handler receives it as a Type.
        return apiService.pingLeakbot()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<LeakbotPingResponseModel>addRefreshTokenErrorHandler(new TypeToken<LeakbotPingResponseModel>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * Same pipeline as pingLeakbot; only the parsed response type differs.
     */
    public Observable<LeakbotNetworkListModel> getLeakbotNetList() {
        return apiService.getLeakbotNetList()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<LeakbotNetworkListModel>addRefreshTokenErrorHandler(new TypeToken<LeakbotNetworkListModel>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * ssid and password are passed through Uri.encode before formatting so reserved characters
     * cannot split the query. For example, an ssid of "My Net&Co" becomes "My%20Net%26Co". The
     * service is given the whole absolute URL rather than a relative path.
     */
    public Observable<LeakbotOnConnectResponseModel> pairLeakbotToWifi(String ssid, String password) {
        return apiService.pairLeakbotToWifi(String.format("http://192.168.7.1/Pair?ssid=%s&password=%s", Uri.encode(ssid), Uri.encode(password)))
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<LeakbotOnConnectResponseModel>addRefreshTokenErrorHandler(new TypeToken<LeakbotOnConnectResponseModel>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * pingLeakbotConnection, loginLeakbot and checkLoginStatus all parse into
     * LeakbotStatusResponseModel, so callers tell the results apart by which method they
     * subscribed to, not by the type.
     */
    public Observable<LeakbotStatusResponseModel> pingLeakbotConnection() {
        return apiService.pingLeakbotConnection()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<LeakbotStatusResponseModel>addRefreshTokenErrorHandler(new TypeToken<LeakbotStatusResponseModel>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    public Observable<LeakbotStatusResponseModel> loginLeakbot() {
        return apiService.loginLeakbot()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<LeakbotStatusResponseModel>addRefreshTokenErrorHandler(new TypeToken<LeakbotStatusResponseModel>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    public Observable<LeakbotStatusResponseModel> checkLoginStatus() {
        return apiService.checkLoginStatus()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<LeakbotStatusResponseModel>addRefreshTokenErrorHandler(new TypeToken<LeakbotStatusResponseModel>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * clusterNumber and hubMac are wrapped in a LeakbotRegistrationData body as soon as the method
     * is called, before anyone subscribes.
     */
    public Observable<LeakbotRegistrationResponseData> registerLeakbot(String clusterNumber, String hubMac) {
        LeakbotRegistrationData data = new LeakbotRegistrationData(clusterNumber, hubMac);
        return apiService.registerLeakbot(data)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<LeakbotRegistrationResponseData>addRefreshTokenErrorHandler(new TypeToken<LeakbotRegistrationResponseData>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

}
