/*
 * Wraps the API service's thing endpoints as RxJava observables: each request is subscribed and
 * observed on schedulers from the shared provider, then passed through the base class's
 * refresh-token and error-response transformers. Thing lists are built by zipping the thing list
 * with the list of thing states, matching each state to its thing by id, then adding stream
 * settings to camera things through the camera client. The download path fetches rooms first and
 * stores them in the data container before fetching things. Thing updates look up the room id in
 * that stored room list and create a room through the room client when no id is found.
 */
package com.brimelio.homeinsurance.backend.requests.client;

import android.content.Context;

import com.brimelio.homeinsurance.backend.deserializers.ThingStateCustomDeserializer;
import com.brimelio.homeinsurance.backend.models.self_install.DMSVersion;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.backend.models.thing.ThingState;
import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.helpers.CameraDataHelper;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.models.POJOState;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

public class ThingApiClient extends BaseApiClient {

    private String homeId;


    private RoomApiClient roomApiClient;

    private CameraApiClient cameraApiClient;

    public ThingApiClient(Context context, DataManager dataManager, ApiService apiService, RoomApiClient roomApiClient, CameraApiClient cameraApiClient, SchedulersProvider schedulersProvider) {
        super(context, dataManager, apiService, schedulersProvider);
        this.roomApiClient = roomApiClient;
        this.cameraApiClient = cameraApiClient;
    }


    /**
     * Fetches one thing and runs it through getCameraState, so a qualifying camera thing comes
     * back with its stream settings filled in.
     */
    public Observable<Thing> getThing(String thingId, String homeId) {
        return apiService.thing(thingId, homeId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Thing>addRefreshTokenErrorHandler(new TypeToken<Thing>() {
                }.getType()))
                .compose(handleErrorResponse())
                .compose(getCameraState(homeId));
    }


    /**
     * Emits a single status. It emits API_ERROR_GET_ROOMS for a null room list,
     * API_ERROR_GET_THINGS for a null thing list (getThings maps any error to null), and otherwise
     * API_NO_ERROR once both lists are stored. Rooms are saved before things are requested, so a
     * failure in the thing step still leaves the new room list in the container.
     */
    public Observable<APIMultiRequestState> downloadThingList() {
        String homeId = dataManager.getDataContainer().getHomeId();
        return roomApiClient.getRooms(homeId).flatMap(roomList -> {
            if (roomList == null) {
                return Observable.just(APIMultiRequestState.API_ERROR_GET_ROOMS);
            }
            dataManager.getDataContainer().setRoomList(roomList);
            return getThings(homeId).flatMap(thingList -> {
                if (thingList == null)
                    return Observable.just(APIMultiRequestState.API_ERROR_GET_THINGS);
                dataManager.getDataContainer().setThingList(thingList);
                return Observable.just(APIMultiRequestState.API_NO_ERROR);
            });
        });
    }


    public Observable<List<Thing>> getThings(String homeId) {
        // Zip pairs the first emission of each request before the merge. flatMapIterable splits
        // the merged list so the per-thing camera transformer can run, and toList gathers the
        // things again. Because the camera lookups go through flatMap, the rebuilt list can come
        // out in a different order from the server's. Any error becomes a null list, which callers
        // such as downloadThingList check for.
        return Observable.zip(getThingsObservable(homeId), getAllThingsState(homeId), this::margeThingsAndState)
                .flatMapIterable(list -> list)
                .compose(getCameraState(homeId))
                .toList()
                .onErrorReturn(throwable -> null);
    }

    /**
     * Mutates and returns the same list. Each thing takes the first state whose thing id equals
     * its id, and a thing with no matching state keeps whatever state it had. For example, with
     * things [A, B] and states [stateB, stateA], A finds stateA on the second check and B finds
     * stateB on the first. If either list is null, thingList is returned untouched, so the result
     * can be null.
     */
    public List<Thing> margeThingsAndState(List<Thing> thingList, List<ThingState> stateList) {
        if (thingList == null || stateList == null) return thingList;
        for (Thing thing : thingList) {
            for (ThingState state : stateList) {
                if (!thing.getId().equals(state.getThingId())) continue;
                thing.setThingState(state);
                break;
            }
        }
        return thingList;
    }


    public Observable<List<Thing>> getThingsObservable(String homeId) {
        return apiService.thingsObservable(homeId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Thing>addRefreshTokenErrorHandlerArray(new TypeToken<List<Thing>>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * The ThingStateCustomDeserializer is registered for ThingState, and the body is then read as
     * a list of that type.
     */
    public Observable<List<ThingState>> getAllThingsState(String homeId) {
        return apiService.getAllThingState(homeId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(addRefreshTokenErrorHandlerStreamDeserializerArray(
                        ThingState.class,
                        new ThingStateCustomDeserializer(),
                        new TypeToken<List<ThingState>>() {
                        }.getType()))
                .compose(handleErrorResponse());
    }


    public Observable<ThingState> getThingsState(String homeId, String thingId) {
        return apiService.getThingState(homeId, thingId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(addRefreshTokenErrorHandlerStreamDeserializer(
                        ThingState.class,
                        new ThingStateCustomDeserializer(),
                        new TypeToken<ThingState>() {
                        }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * Only the error-response transformer is composed here; no refresh-token handler wraps this
     * request.
     */
    public Observable<Void> putThingState(String homeId, String thingId, POJOState pojoState) {
        return apiService.putThingState(homeId, thingId, pojoState)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(handleErrorResponse());
    }

    public Observable<Thing> thingPut(HashMap<String, String> map, String homeId, String thingId) {
        return apiService.putThing(homeId, thingId, map)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Thing>addRefreshTokenErrorHandler(new TypeToken<Thing>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * Returns the raw response, using the handler variant that does not parse a body object.
     */
    public Observable<Response<ResponseBody>> deleteThing(String homeId, String deviceId) {
        return apiService.deleteThing(homeId, deviceId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(handleErrorResponse());
    }

    /**
     * When the name changed, the thing is first PUT with its name and room, creating the room if
     * needed. If the room also changed, camera settings are then pushed for the returned thing.
     * With a name change but no room change, the PUT result is returned without a camera-settings
     * update. With no name change, only camera settings are sent, and roomName and roomChanged are
     * not used.
     */
    public Observable<Thing> updateThingData(String homeId, Thing activeThing, String roomName, boolean nameChanged, boolean roomChanged) {
        if (nameChanged) {
            return updateThingAndAddRoomIfNeeded(homeId, activeThing.getId(), roomName, activeThing.getName())
                    .flatMap(thing -> {
                        if (roomChanged) {
                            // The thing here is the one parsed from the PUT response, so the
                            // stream settings to send are copied over from activeThing.
                            thing.setStreamSettings(activeThing.getStreamSettings());
                            return cameraApiClient.updateCameraSettings(homeId, thing);
                        }
                        return Observable.just(thing);
                    });
        } else {
            return cameraApiClient.updateCameraSettings(homeId, activeThing);
        }
    }


    public Observable<Thing> updateThingAndAddRoomIfNeeded(String homeId, String thingId, String roomName, String thingName) {
        // An empty room id is treated as "no room with this name in the stored list".
        String roomId = PrepareDataHelper.getRoomIdByName(roomName, homeId, dataManager.getDataContainer().getRoomList());
        if (roomId.length() > 0) {
            HashMap<String, String> map = new HashMap<>();
            map.put("name", thingName);
            map.put("room_id", roomId);
            return thingPut(map, homeId, thingId);
        } else {
            // Creates the room under roomName and assigns the thing to the id from that response.
            return roomApiClient.postNewRoom(homeId, roomName)
                    .flatMap(resultRoom -> {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("name", thingName);
                        map.put("room_id", resultRoom.getId());
                        return thingPut(map, homeId, thingId);
                    });
        }
    }

    /**
     * Fetches the home's DMSVersion through the same refresh-token and error chain as getThing.
     */
    public Observable<DMSVersion> getDMSVersion(String homeId) {
        return apiService.getDMSVersion(homeId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<DMSVersion>addRefreshTokenErrorHandler(new TypeToken<DMSVersion>() {
                }.getType()))
                .compose(handleErrorResponse());
    }


    // Attaches stream settings to camera things (except Netatmo); a failed lookup leaves them unset.
    private Observable.Transformer<Thing, Thing> getCameraState(String homeId) {
        // Emits exactly one thing for each input thing, and things that are not cameras pass
        // through unchanged. On a failed lookup the settings are set to null, which overwrites any
        // settings the thing already had.
        return obs -> obs.flatMap(thing -> {
            if (CameraDataHelper.isCameraThing(thing) && !CameraDataHelper.isNetatmoCamera(thing)) {
                return cameraApiClient.getCameraStreamSettings(homeId, thing.getUuid())
                        .onErrorReturn(throwable -> null)
                        .flatMap(resultState -> {
                            thing.setStreamSettings(resultState);
                            return Observable.just(thing);
                        });
            }
            return Observable.just(thing);
        });
    }


    /**
     * Unlike getThings, this returns the list as the server sends it, with no merged states and no
     * camera stream settings.
     */
    public Observable<List<Thing>> getAllThings(String homeId) {
        return apiService.getThings(homeId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<Thing>addRefreshTokenErrorHandlerArray(new TypeToken<List<Thing>>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * Sends a body of the form {"state":{"services":{...}}} with four entries, each shaped
     * {"value": bool}. The sound flag drives sound_detection and auto_enable_sound_detection, and
     * the motion flag drives the two motion keys. For example, motion=true and sound=false give
     * both motion entries true and both sound entries false.
     */
    public Observable<Void> putThingStateCameraSettings(String homeId, String thingId, boolean motion, boolean sound) {

        JsonObject jsonState = new JsonObject();
        HashMap<String, Object> root = new HashMap<>();
        HashMap<String, Object> content = new HashMap<>();


        HashMap<String, Boolean> soundSwitch = new HashMap<>();
        soundSwitch.put("value", sound);

        HashMap<String, Boolean> soundEnabler = new HashMap<>();
        soundEnabler.put("value", sound);

        HashMap<String, Boolean> motionSwitch = new HashMap<>();
        motionSwitch.put("value",  motion);

        HashMap<String, Boolean> motionEnabler = new HashMap<>();
        motionEnabler.put("value", motion);


        content.put("auto_enable_sound_detection", soundEnabler);
        content.put("auto_enable_motion_detection", motionEnabler);
        content.put("sound_detection", soundSwitch);
        content.put("motion_detection", motionSwitch);


        root.put("services", content);

        // Gson turns the nested HashMaps into nested JsonObjects, so the map keys become JSON
        // field names.
        JsonElement parceledState = new Gson().toJsonTree(root);
        jsonState.add("state", parceledState);


        return apiService.putThingStateCameraSettings(homeId, thingId, jsonState)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(handleErrorResponse());
    }
}
