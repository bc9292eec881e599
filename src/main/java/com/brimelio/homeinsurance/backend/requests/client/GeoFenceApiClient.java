/*
 * Fetches and updates geofences through ApiService and keeps the copy held by DataManager in step
 * with the results. getGeoFencePoints(state) is one step in a chain of requests that passes an
 * APIMultiRequestState along. It fetches only when earlier steps reported no error, stores the
 * fences whose homes have geofencing enabled, and hides its own failure so the chain goes on.
 * updateGeoFenceData writes the returned fence back into the stored data, while the state and
 * auto-arming updates return the raw response.
 */
package com.brimelio.homeinsurance.backend.requests.client;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFence;
import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFenceStateData;
import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFenceUpdateData;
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

public class GeoFenceApiClient extends BaseApiClient {

    public GeoFenceApiClient(Context context, DataManager dataManager, ApiService apiService, SchedulersProvider schedulersProvider) {
        super(context, dataManager, apiService, schedulersProvider);
    }

    /**
     * A failed fetch is turned into a null item, which leaves the stored fences as they were and
     * still reports API_NO_ERROR.
     */
    public Observable<APIMultiRequestState> getGeoFencePoints(APIMultiRequestState state) {
        if (state == APIMultiRequestState.API_NO_ERROR) {
            return getGeoFencePoints()
                    .onErrorReturn(throwable -> null)
                    .flatMap(geoFences -> {
                        if (geoFences == null) {
                            return Observable.just(APIMultiRequestState.API_NO_ERROR);
                        }
                        dataManager.getGeoFenceData().setGeoFences(filterGeoFenceList(geoFences));
                        return Observable.just(APIMultiRequestState.API_NO_ERROR);
                    });
        } else {
            // Any other state is passed on unchanged, with no request made.
            return Observable.just(state);
        }
    }

    /**
     * Keeps only fences whose home has the "geofencing" feature on: for fences in homes A (on) and
     * B (off), only A's are kept. An empty input gives an empty list.
     */
    private List<GeoFence> filterGeoFenceList(List<GeoFence> listOfGeoFence) {
        List<GeoFence> geoFenceList = new ArrayList<>();
        for (GeoFence geoFence : listOfGeoFence) {
            if (dataManager.getDataContainer().isFeatureEnable(geoFence.getHomeId(), "geofencing")) {
                geoFenceList.add(geoFence);
            }
        }
        return geoFenceList;
    }

    public Observable<List<GeoFence>> getGeoFencePoints() {
        return apiService.getGeoFences()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<GeoFence>addRefreshTokenErrorHandlerArray(new TypeToken<List<GeoFence>>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * The stored fence is updated only after handleErrorResponse lets a parsed result through, so
     * a failed update leaves the stored data unchanged.
     */
    public Observable<GeoFence> updateGeoFenceData(String uuid, GeoFenceUpdateData data) {
        return apiService.updateGeoFence(uuid, data)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<GeoFence>addRefreshTokenErrorHandler(new TypeToken<GeoFence>() {
                }.getType()))
                .compose(handleErrorResponse()).flatMap(geoFence -> {
                    dataManager.getGeoFenceData().updateGeofence(geoFence);
                    return Observable.just(geoFence);
                });
    }

    public Observable<Response<ResponseBody>> updateGoeFenceState(String uuid, GeoFenceStateData data) {
        return apiService.updateState(uuid, data)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(handleErrorResponse());
    }

    public Observable<Response<ResponseBody>> updateGoeFenceAutoArming(String uuid, boolean status) {
        // The request body is a map holding only the auto_arming flag.
        HashMap<String, Boolean> map = new HashMap<>();
        map.put("auto_arming", status);
        return apiService.updateGoeFenceAutoArming(uuid, map)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(handleErrorResponse());
    }
}
