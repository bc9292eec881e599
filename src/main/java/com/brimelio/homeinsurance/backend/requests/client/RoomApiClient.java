/*
 * Fetches and creates rooms of a home and lists room type names through ApiService, using the
 * usual scheduler and BaseApiClient handler chain. A newly created room is appended to the room
 * list in DataManager's data container, so that shared list grows only when a post succeeds. Room
 * types are reduced to their non-null names.
 */
package com.brimelio.homeinsurance.backend.requests.client;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.thing.Room;
import com.brimelio.homeinsurance.backend.models.thing.RoomTypes;
import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.data.DataManager;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;

/**
 * @see ApiService
 * @see DataManager
 */
public class RoomApiClient extends BaseApiClient {

    public RoomApiClient(Context context, DataManager dataManager, ApiService apiService, SchedulersProvider schedulersProvider) {
        super(context, dataManager, apiService, schedulersProvider);
    }

    /**
     * onErrorReturn turns any failure into an emitted null list, so callers get null rather than
     * onError and must tell it apart from an empty list.
     */
    public Observable<List<Room>> getRooms(String homeId) {
        return apiService.getRoomsObservable(homeId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Room>addRefreshTokenErrorHandlerArray(new TypeToken<List<Room>>() {
                }.getType()))
                .compose(handleErrorResponse())
                .onErrorReturn(error -> null);
    }

    public Observable<Room> postNewRoom(String homeId, String name) {
        HashMap<String, String> body = new HashMap<>();
        body.put("name", name);
        body.put("room_type", name);
        return apiService.postNewRoom(homeId, body)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Room>addRefreshTokenErrorHandler(new TypeToken<Room>() {
                }.getType()))
                .compose(handleErrorResponse())
                .flatMap(room -> {
                    // Runs only after a successful response has passed the error handlers, so a
                    // failed post leaves the shared list unchanged. Because observeOn comes
                    // earlier in the chain, the add happens on the observer scheduler.
                    dataManager.getDataContainer().getRoomList().add(room);
                    return Observable.just(room);
                });
    }

    /**
     * Maps RoomTypes to plain names, skipping null entries and entries with a null name while
     * keeping order. For example, [Kitchen, null, (no name), Bath] gives [Kitchen, Bath], and an
     * empty response gives an empty list.
     */
    public Observable<List<String>> getRoomTypes() {
        return apiService.getRoomsTypes()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<RoomTypes>addRefreshTokenErrorHandlerArray(new TypeToken<List<RoomTypes>>() {
                }.getType()))
                .compose(handleErrorResponse())
                .flatMap(roomsTypes -> {
                    List<String> roomTitles = new ArrayList<>();
                    for (RoomTypes room : roomsTypes) {
                        if (room != null && room.getName() != null) {
                            roomTitles.add(room.getName());
                        }
                    }
                    return Observable.just(roomTitles);
                });
    }

}
