/*
 * Sends retail-app requests: OAuth tokens, adding a user and a home, editing a home, setting its
 * location and resending a verification code. Only addRetailAppUser and addRetailAppHome compose
 * BaseApiClient's refresh-token and error-response handlers. The other calls only set schedulers,
 * so their errors reach the subscriber as the service emits them. Request bodies are either model
 * objects or small HashMaps built fresh on each call, and nothing is written to DataManager.
 */
package com.brimelio.homeinsurance.backend.requests.client;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.OAuthTokenRequest;
import com.brimelio.homeinsurance.backend.models.TokenResponse;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.backend.models.retailapp.RetailAppUserResponseData;
import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.models.RetailAppHomeModel;
import com.brimelio.homeinsurance.models.RetailAppUserModel;
import com.brimelio.homeinsurance.models.RetailAppUserSendModel;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Completable;
import rx.Observable;

/**
 * @see ApiService
 * @see DataManager
 */
public class RetailAppApiClient extends BaseApiClient {

    public RetailAppApiClient(Context context, DataManager dataManager, ApiService apiService, SchedulersProvider schedulersProvider) {
        super(context, dataManager, apiService, schedulersProvider);
    }

    /**
     * The token request is built only from KeyUtils' client id and secret. No handler is composed,
     * so a failed token call does not pass through the refresh-token logic.
     */
    public Observable<TokenResponse> getOAuthToken(RetailAppUserModel retailAppUserModel) {
        OAuthTokenRequest oAuthTokenRequest = new OAuthTokenRequest(KeyUtils.getClientId(), KeyUtils.getClientSecret());
        return apiService.oauthTokenRx(oAuthTokenRequest)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler());
    }

    /**
     * The model is converted to a RetailAppUserSendModel before sending, so that class decides the
     * shape of the request body.
     */
    public Observable<RetailAppUserResponseData> addRetailAppUser(RetailAppUserModel retailAppUserModel) {
        return apiService.addRetailAppUser(new RetailAppUserSendModel(retailAppUserModel))
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<RetailAppUserResponseData>addRefreshTokenErrorHandler(new TypeToken<RetailAppUserResponseData>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    public Observable<Home> addRetailAppHome(RetailAppHomeModel retailAppHomeModel) {
        return apiService.addRetailAppHome(retailAppHomeModel)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Home>addRefreshTokenErrorHandler(new TypeToken<Home>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * Returns the raw Response with no handlers, so the caller must check the status itself.
     */
    public Observable<Response<ResponseBody>> editHome(String id, RetailAppHomeModel retailAppHomeModel) {
        return apiService.editHome(id, retailAppHomeModel)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler());
    }

    /**
     * The four credentials go into a string map under client_id, client_secret, username and
     * token. HashMap accepts null values, so a null argument is kept as an entry rather than
     * rejected here.
     */
    public Observable<TokenResponse> authRetailAppUser(String clientId, String clientSecret, String username, String token) {
        HashMap<String, String> data = new HashMap<>();
        data.put("client_id", clientId);
        data.put("client_secret", clientSecret);
        data.put("username", username);
        data.put("token", token);
        return apiService.authRetailAppUser(data)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler());
    }

    /**
     * Coordinates are kept as Double values under latitude and longitude rather than being turned
     * into strings.
     */
    public Observable<Response<ResponseBody>> addHomeLocation(String id, double latitude, double longitude) {
        HashMap<String, Double> data = new HashMap<>();
        data.put("latitude", latitude);
        data.put("longitude", longitude);
        return apiService.addHomeLocation(id, data)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler());
    }

    /**
     * Returns a Completable, so subscribers only ever get completion or an error, never a value.
     */
    public Completable resendVerificationCode(String email) {
        HashMap<String, String> data = new HashMap<>();
        data.put("email", email);
        return apiService.resendVerificationCode(data)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler());
    }

}
