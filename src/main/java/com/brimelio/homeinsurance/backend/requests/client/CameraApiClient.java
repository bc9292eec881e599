/*
 * Wraps the camera endpoints of ApiService as Observables: live and playback streams, timelines,
 * thumbnails, stream settings, registration, metadata, firmware and clips. Each call observes and
 * subscribes on the schedulers from SchedulersProvider, goes through a base-class transformer that
 * parses the body or maps the failure, and then through handleErrorResponse for token refresh and
 * retry. The two thumbnail updaters copy a fetched URL into a Thing with CameraDataHelper and
 * return the unchanged Thing on error. updateCameraSettings sends the Thing's stream settings and
 * emits that same Thing once the server confirms.
 */
package com.brimelio.homeinsurance.backend.requests.client;

import android.content.Context;

import com.brimelio.homeinsurance.backend.deserializers.StreamCustomDeserializer;
import com.brimelio.homeinsurance.backend.models.GeneralConfirmMessage;
import com.brimelio.homeinsurance.backend.models.camera.CameraRegistrationData;
import com.brimelio.homeinsurance.backend.models.camera.CameraRegistrationResponseData;
import com.brimelio.homeinsurance.backend.models.camera.CameraStreamData;
import com.brimelio.homeinsurance.backend.models.camera.ClipModel;
import com.brimelio.homeinsurance.backend.models.camera.ClipsResponseModel;
import com.brimelio.homeinsurance.backend.models.camera.LatestFirmwareVersionResponseModel;
import com.brimelio.homeinsurance.backend.models.camera.RecordTimeline;
import com.brimelio.homeinsurance.backend.models.camera.ThumbnailResponse;
import com.brimelio.homeinsurance.backend.models.camera.stream_settings.StreamSettings;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.helpers.CameraDataHelper;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Observable;

public class CameraApiClient extends BaseApiClient {

    public CameraApiClient(Context context, DataManager dataManager, ApiService apiService, SchedulersProvider schedulersProvider) {
        super(context, dataManager, apiService, schedulersProvider);
    }

    /**
     * Requests a live stream and parses the reply as CameraStreamData; the anonymous TypeToken
     * subclass keeps the generic type at runtime for Gson.
     */
    public Observable<CameraStreamData> startCameraStream(String homeId, String cameraId) {
        return apiService.startCameraStream(homeId, cameraId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<CameraStreamData>addRefreshTokenErrorHandler(new TypeToken<CameraStreamData>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * The playback path is passed to the service as given; the reply has the same CameraStreamData
     * shape as a live stream.
     */
    public Observable<CameraStreamData> startPlaybackStream(String homeId, String cameraId, String playbackPath) {
        return apiService.getCameraPlaybackStream(homeId, cameraId, playbackPath)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<CameraStreamData>addRefreshTokenErrorHandler(new TypeToken<CameraStreamData>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * The array transformer needs a List type token, and the explicit type argument RecordTimeline
     * sets the element type the result is declared with.
     */
    public Observable<List<RecordTimeline>> getCameraStatuses(String homeId, String cameraId, String dateFrom, String dateTo) {
        return apiService.getCameraRecordTimeLine(homeId, cameraId, dateFrom, dateTo)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<RecordTimeline>addRefreshTokenErrorHandlerArray(new TypeToken<List<RecordTimeline>>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * Looks up the thumbnail by the Thing's uuid in the current home. Any failure, including a 401
     * the refresh could not fix, gives back the unchanged Thing.
     */
    public Observable<Thing> updateThumbnailURL(Thing thing) {
        return getCameraThumbnails(thing.getUuid())
                .flatMap(cameraStreamData -> Observable.just(CameraDataHelper.updateCameraThumbnail(thing, cameraStreamData.getVideoThumbnail())))
                .onErrorReturn(throwable -> thing);
    }

    /**
     * Only call here that uses StreamCustomDeserializer, registered for StreamSettings and its
     * subclasses. That transformer turns every failure other than 401 into a plain IOException, so
     * a 402 is not surfaced as a kill-switch error.
     */
    public Observable<StreamSettings> getCameraStreamSettings(String homeId, String cameraId) {
        return apiService.getCameraStreamSettings(homeId, cameraId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(addRefreshTokenErrorHandlerStreamDeserializer(StreamSettings.class, new StreamCustomDeserializer(), new TypeToken<StreamSettings>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * Takes the home id from the DataManager's data container, so that container must already hold
     * the current home.
     */
    private Observable<CameraStreamData> getCameraThumbnails(String cameraId) {
        return getCameraThumbnails(dataManager.getDataContainer().getHomeId(), cameraId);
    }

    /**
     * Same response type and error handling as startCameraStream; only the endpoint differs.
     */
    private Observable<CameraStreamData> getCameraThumbnails(String homeId, String cameraId) {
        return apiService.getCameraThumbnails(homeId, cameraId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<CameraStreamData>addRefreshTokenErrorHandler(new TypeToken<CameraStreamData>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * Unlike updateThumbnailURL, this uses the Thing's id rather than its uuid, and the endpoint
     * takes no home id; any failure yields the unchanged Thing.
     */
    public Observable<Thing> updateSmartCamThumbnailURL(Thing thing) {
        return getLatestSmartCamThumbnail(thing.getId())
                .flatMap(cameraThumbnailResponse -> Observable.just(CameraDataHelper.updateCameraThumbnail(thing, cameraThumbnailResponse.getThumbnailUrl())))
                .onErrorReturn(throwable -> thing);
    }

    /**
     * The reply is parsed as ThumbnailResponse, and its thumbnail URL is copied into the Thing by
     * the caller.
     */
    private Observable<ThumbnailResponse> getLatestSmartCamThumbnail(String uuid) {
        return apiService.getLatestThumbnail(uuid)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<ThumbnailResponse>addRefreshTokenErrorHandler(new TypeToken<ThumbnailResponse>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * Each setting is sent as text, so a width of 1280 goes out as "1280". getStreamSettings()
     * must not be null, or this throws before any request is made.
     */
    public Observable<Thing> updateCameraSettings(String homeId, Thing thing) {
        HashMap<String, String> data = new HashMap<>();
        data.put("width", String.valueOf(thing.getStreamSettings().getWidth()));
        data.put("height", String.valueOf(thing.getStreamSettings().getHeight()));
        data.put("quality", String.valueOf(thing.getStreamSettings().getQuality()));
        data.put("fps", String.valueOf(thing.getStreamSettings().getFps()));
        // The camera is addressed by the Thing's uuid, as in updateThumbnailURL.
        return apiService.putStreamSettings(homeId, thing.getUuid(), data)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(addRefreshTokenErrorHandler(new TypeToken<GeneralConfirmMessage>() {
                }.getType()))
                .compose(handleErrorResponse())
                .flatMap(unused -> Observable.just(thing));
    }

    /**
     * The four values are sent together as one CameraRegistrationData body.
     */
    public Observable<CameraRegistrationResponseData> registerCamera(String homeId, String serialNumber, String macAddress, String firmwareVersion) {
        CameraRegistrationData cameraRegistrationData = new CameraRegistrationData(homeId, serialNumber, macAddress, firmwareVersion);
        return apiService.registerCamera(cameraRegistrationData)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<CameraRegistrationResponseData>addRefreshTokenErrorHandler(new TypeToken<CameraRegistrationResponseData>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * Looks a camera up by MAC address; the reply uses the same CameraRegistrationData type that
     * registerCamera sends.
     */
    public Observable<CameraRegistrationData> getCameraMetadata(String homeId, String macAddress) {
        return apiService.getCamerasMetadata(homeId, macAddress)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<CameraRegistrationData>addRefreshTokenErrorHandler(new TypeToken<CameraRegistrationData>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    public Observable<ClipsResponseModel> getClips(String homeId, String cameraId) {
        return apiService.getClips(homeId, cameraId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<ClipsResponseModel>addRefreshTokenErrorHandler(new TypeToken<ClipsResponseModel>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * Same pattern, keyed only by the home.
     */
    public Observable<LatestFirmwareVersionResponseModel> getLatestFirmwareVersion(String homeId) {
        return apiService.getLatestFirmwareVersion(homeId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<LatestFirmwareVersionResponseModel>addRefreshTokenErrorHandler(new TypeToken<LatestFirmwareVersionResponseModel>() {}.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * Fetches a single clip by its id alone, without a home or camera id.
     */
    public Observable<ClipModel> getClip(String clipId) {
        return apiService.getClip(clipId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<ClipModel>addRefreshTokenErrorHandler(new TypeToken<ClipModel>() {
                }.getType()))
                .compose(handleErrorResponse());
    }

    /**
     * Delete returns the raw Response; the error body is read only on failure.
     */
    public Observable<Response<ResponseBody>> deleteCameraEventWithClipId(String clipId) {
        return apiService.deleteCameraEventWithClipId(clipId)
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(addRefreshTokenErrorHandlerWithoutParseObject())
                .compose(handleErrorResponse());
    }
}
