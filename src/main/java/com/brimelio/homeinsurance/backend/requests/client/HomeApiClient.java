/*
 * Wraps the home endpoints of ApiService in RxJava observables, each built the same way: the
 * request runs on the provider's subscriber scheduler, results arrive on its observer scheduler,
 * and the base class's refresh-token transformer and handleErrorResponse are composed in. The list
 * reads turn every error into an empty list. getHomesWithThings builds on that result. When at
 * least one home is active, it stores the list in the DataManager's data container and passes
 * control to the injected ThingApiClient to download things.
 */
package com.brimelio.homeinsurance.backend.requests.client;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.backend.models.home.HomeOccupation;
import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.data.DataManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

public class HomeApiClient extends BaseApiClient {

    /**
     * Used only by getHomesWithThings, to continue with the thing download once homes have loaded.
     */
    private ThingApiClient thingApiClient;

    public HomeApiClient(Context context, DataManager dataManager, ApiService apiService, ThingApiClient thingApiClient, SchedulersProvider schedulersProvider) {
        super(context, dataManager, apiService, schedulersProvider);
        this.thingApiClient = thingApiClient;
    }

    /**
     * subscribeOn decides where the request runs wherever it sits in the chain. observeOn moves
     * everything after it, including both composed handlers, onto the observer scheduler. The
     * anonymous TypeToken subclass keeps the full generic type at runtime for the transformer.
     */
    public Observable<Home> getHome(String homeId) {
        return apiService.getHome(homeId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Home>addRefreshTokenErrorHandler(new TypeToken<Home>(){}.getType()))
                .compose(this.handleErrorResponse());
    }

    /**
     * onErrorReturn comes last, so any failure that gets past the two composed handlers reaches
     * subscribers as an empty list, not an error. Callers cannot tell a failed request from an
     * account with no homes.
     */
    public Observable<List<Home>>  getHomes() {
        return apiService.getHomes()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Home>addRefreshTokenErrorHandlerArray(new TypeToken<List<Home>>() {}.getType()))
                .compose(this.handleErrorResponse())
                .onErrorReturn(t -> new ArrayList<>());
    }

    /**
     * Same error rule as getHomes: any failure becomes an empty occupant list.
     */
    public Observable<List<User>> getHomeOccupants(String homeId) {
        return apiService.getHomeOccupants(homeId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<User>addRefreshTokenErrorHandlerArray(new TypeToken<List<User>>() {}.getType()))
                .compose(this.handleErrorResponse())
                .onErrorReturn(t -> new ArrayList<>());
    }

    /**
     * The flag is wrapped in a HomeOccupation body object, and the updated Home is parsed from the
     * response.
     */
    public Observable<Home> updateHomeOccupation(String homeId, boolean isOccupied) {
        return apiService.updateHomeOccupation(homeId, new HomeOccupation(isOccupied))
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Home>addRefreshTokenErrorHandler(new TypeToken<Home>(){}.getType()))
                .compose(this.handleErrorResponse());
    }

    /**
     * There are three outcomes. An empty list, which is also what a failed getHomes yields, gives
     * API_ERROR_GET_HOMES. A non-empty list with no active home gives API_ERROR_ALL_HOMES_DISABLED
     * and stores nothing. Otherwise the whole list, inactive homes included, is saved and the
     * result comes from thingApiClient.downloadThingList.
     */
    public Observable<APIMultiRequestState> getHomesWithThings() {
        return getHomes()
                .flatMap(homes -> {
                    if (homes.size() > 0) {
                        if (isAtLeastOneHomeEnabled(homes)) {
                            // The list is stored before the thing download is returned, so the
                            // container keeps these homes even if that download later fails.
                            dataManager.getDataContainer().setHomesList(homes);
                            return thingApiClient.downloadThingList();
                        } else {
                            return Observable.just(APIMultiRequestState.API_ERROR_ALL_HOMES_DISABLED);
                        }
                    } else {
                        return Observable.just(APIMultiRequestState.API_ERROR_GET_HOMES);
                    }
                });
    }

    /**
     * Null entries are skipped, and an empty list returns false. For [null, inactive, active] the
     * loop passes the first two entries and returns true on the third.
     */
    public boolean isAtLeastOneHomeEnabled(List<Home> homes) {
        for(Home home : homes)
            if (home != null && home.isActive())
                return true;
        return false;
    }

    /**
     * Sends the new value under the key name, whereas setHomeNick uses nickname. The transformer
     * variant without a parse type is used, so callers get the raw Retrofit Response.
     */
    public Observable<Response<ResponseBody>> updateHome(String homeId, String nickname) {
        HashMap<String, String> map = new HashMap<>();
        map.put("name", nickname);

        return apiService.updateHome(homeId, map)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(this.handleErrorResponse());
    }

    /**
     * homeAddress goes to the service call as its own argument; only the nickname travels in the
     * map.
     */
    public Observable<Response<ResponseBody>> setHomeNick(String homeId, String homeAddress, String nickname) {
        HashMap<String, String> map = new HashMap<>();
        map.put("nickname", nickname);

        return apiService.putHomesNick(homeId, homeAddress, map)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(this.handleErrorResponse());
    }

    public Observable<Response<ResponseBody>> setHomeDetails(String homeId,
                                                             String nickname,
                                                             String addressLine1,
                                                             String addressLine2,
                                                             String city,
                                                             String postcode) {
        // HashMap accepts null values, so an address argument passed as null is still put under
        // its key.
        HashMap<String, String> map = new HashMap<>();
        map.put("nickname", nickname);
        map.put("addressline1", addressLine1);
        map.put("addressline2", addressLine2);
        map.put("city", city);
        map.put("postcode", postcode);

        return apiService.putHomesDetails(homeId, map)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(this.handleErrorResponse());
    }

    public Observable<Response<ResponseBody>> changeHomeTestMode(String homeId, boolean isEnable) {
        // Unlike the other bodies in this class, the map's value type is Boolean rather than
        // String, so the flag is not turned into text here.
        HashMap<String, Boolean> map = new HashMap<>();
        map.put("test_mode", isEnable);

        return apiService.changeTestMode(homeId, map)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(this.handleErrorResponse());
    }
}
