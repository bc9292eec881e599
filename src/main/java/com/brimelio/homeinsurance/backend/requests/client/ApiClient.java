/*
 * Acts as one front door to the backend: the constructor builds a client for each area (user,
 * camera, insurance, incidents, rooms, people, geofence, things, homes, self-install, leakbot,
 * retail app, roost), all sharing the same context, data manager, API service and schedulers. Most
 * public methods pass their call on to one of these clients. Beyond that, it chains requests into
 * multi-step flows that fill the shared DataManager cache with the token, current user, homes,
 * geofences, incident responses, active incidents and selected home, reporting progress as an
 * APIMultiRequestState. Several of these flows skip later steps once a step reports an error
 * state. Two calls use apiService directly: a callback-based backend status check and a
 * tenant-details request run through the base class's token and error handling.
 */
package com.brimelio.homeinsurance.backend.requests.client;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.TokenResponse;
import com.brimelio.homeinsurance.backend.models.Trustee;
import com.brimelio.homeinsurance.backend.models.TrusteeToPut;
import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.backend.models.activity_feed.Event;
import com.brimelio.homeinsurance.backend.models.camera.CameraRegistrationData;
import com.brimelio.homeinsurance.backend.models.camera.CameraRegistrationResponseData;
import com.brimelio.homeinsurance.backend.models.camera.CameraStreamData;
import com.brimelio.homeinsurance.backend.models.camera.ClipModel;
import com.brimelio.homeinsurance.backend.models.camera.ClipsResponseModel;
import com.brimelio.homeinsurance.backend.models.camera.LatestFirmwareVersionResponseModel;
import com.brimelio.homeinsurance.backend.models.camera.RecordTimeline;
import com.brimelio.homeinsurance.backend.models.camera.stream_settings.StreamSettings;
import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFenceStateData;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceAttachmentResponse;
import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceRequest;
import com.brimelio.homeinsurance.backend.models.insurance.policy.TenantDetails;
import com.brimelio.homeinsurance.backend.models.insurance.valuable.InsuredValuable;
import com.brimelio.homeinsurance.backend.models.insurance.valuable_request.ValuableDataRequest;
import com.brimelio.homeinsurance.backend.models.notification.NotificationTarget;
import com.brimelio.homeinsurance.backend.models.retailapp.RetailAppUserResponseData;
import com.brimelio.homeinsurance.backend.models.self_install.DMSVersion;
import com.brimelio.homeinsurance.backend.models.self_install.wifi_credentials.WiFiCredentialsData;
import com.brimelio.homeinsurance.backend.models.status.StatusPage;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.backend.models.thing.ThingState;
import com.brimelio.homeinsurance.backend.requests.APICallback;
import com.brimelio.homeinsurance.backend.requests.ApiService;
import com.brimelio.homeinsurance.backend.requests.SchedulersProvider;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.interfaces.insurance.PdfDataListener;
import com.brimelio.homeinsurance.models.POJOState;
import com.brimelio.homeinsurance.models.RetailAppHomeModel;
import com.brimelio.homeinsurance.models.RetailAppUserModel;
import com.brimelio.homeinsurance.models.RoostDeviceConnectDataModel;
import com.brimelio.homeinsurance.models.RoostDeviceNetworksModel;
import com.brimelio.homeinsurance.models.RoostDeviceResultModel;
import com.brimelio.homeinsurance.models.RoostRegisterModel;
import com.brimelio.homeinsurance.viewmodels.AttachmentViewModel;
import com.brimelio.homeinsurance.viewmodels.IncidentsLogSectionsViewModel;
import com.brimelio.homeinsurance.viewmodels.LoginWithHomeViewModel;
import com.brimelio.homeinsurance.viewmodels.PeopleViewModel;
import com.brimelio.homeinsurance.viewmodels.insurance.InsuranceDetailsViewModel;
import com.brimelio.homeinsurance.viewmodels.insurance.InsuranceViewModel;
import com.brimelio.homeinsurance.viewmodels.insurance.TenantDetailsViewModel;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Completable;
import rx.Observable;

/**
 * Takes context, dataManager, apiService and schedulersProvider from BaseApiClient, along with
 * helpers such as addRefreshTokenErrorHandler and handleErrorResponse. Every client below receives
 * the same objects, so they all read and write one DataManager.
 */
public class ApiClient extends BaseApiClient {
    /**
     * Each client is created once in the constructor and not reassigned in this class. The public
     * getters return these same instances, so any state a client keeps is shared between this
     * class and callers that use the client directly.
     */
    private UserApiClient userApiClient;
    private CameraApiClient cameraApiClient;
    private InsuranceApiClient insuranceApiClient;
    private IncidentApiClient incidentApiClient;
    private RoomApiClient roomApiClient;
    private PeopleApiClient peopleApiClient;
    private GeoFenceApiClient geoFenceApiClient;
    private ThingApiClient thingApiClient;
    private HomeApiClient homeApiClient;
    private SelfInstallApiClient selfInstallApiClient;
    private LeakbotApiClient leakbotApiClient;
    private RetailAppApiClient retailAppApiClient;
    private RoostApiClient roostApiClient;

    public ApiClient(Context context, ApiService apiService, DataManager dataManager,
                     SchedulersProvider schedulersProvider) {
        // BaseApiClient takes dataManager before apiService, the reverse of this constructor's
        // parameter order. The clients below follow the base order.
        super(context, dataManager, apiService, schedulersProvider);

        this.userApiClient = new UserApiClient(context, dataManager, apiService, schedulersProvider);
        this.cameraApiClient = new CameraApiClient(context, dataManager, apiService, schedulersProvider);
        this.insuranceApiClient = new InsuranceApiClient(context, dataManager, apiService, schedulersProvider);
        this.incidentApiClient = new IncidentApiClient(context, dataManager, apiService, schedulersProvider);
        this.roomApiClient = new RoomApiClient(context, dataManager, apiService, schedulersProvider);
        this.peopleApiClient = new PeopleApiClient(context, dataManager, apiService, schedulersProvider);
        this.geoFenceApiClient = new GeoFenceApiClient(context, dataManager, apiService, schedulersProvider);
        // thingApiClient receives the room and camera clients that are already built, so those two
        // must be constructed first. Moving this line above them would pass null, because object
        // fields that have not been assigned start as null.
        this.thingApiClient = new ThingApiClient(context, dataManager, apiService, roomApiClient,
                cameraApiClient, schedulersProvider);
        // In the same way, homeApiClient depends on thingApiClient and has to be built after it.
        this.homeApiClient = new HomeApiClient(context, dataManager, apiService, thingApiClient,
                schedulersProvider);
        this.selfInstallApiClient = new SelfInstallApiClient(context, dataManager, apiService, schedulersProvider);
        this.leakbotApiClient = new LeakbotApiClient(context, dataManager, apiService, schedulersProvider);
        this.retailAppApiClient = new RetailAppApiClient(context, dataManager, apiService, schedulersProvider);
        this.roostApiClient = new RoostApiClient(context, dataManager, apiService, schedulersProvider);
    }

    public PeopleApiClient getPeopleApiClient() {
        return peopleApiClient;
    }

    /**
     * Exposes the inherited scheduler provider so callers can run their own observables on the
     * same subscribe and observe schedulers.
     */
    public SchedulersProvider getSchedulersProvider() {
        return schedulersProvider;
    }

    public ThingApiClient getThingApiClient() {
        return thingApiClient;
    }

    public HomeApiClient getHomeApiClient() {
        return homeApiClient;
    }

    /**
     * Package-private, unlike the other getters, so only classes in this package can reach the
     * room client directly. Other code goes through getRoomTypes.
     */
    RoomApiClient getRoomApiClient() {
        return roomApiClient;
    }

    public GeoFenceApiClient getGeoFenceApiClient() {
        return geoFenceApiClient;
    }

    public LeakbotApiClient getLeakbotApiClient() {
        return leakbotApiClient;
    }

    /**
     * Uses callbacks rather than Rx. The full status URL is passed in, and Retrofit's enqueue runs
     * the request asynchronously and calls exactly one of onResponse or onFailure.
     */
    public void getBackendStatus(String statusUrlInString, final APICallback<StatusPage> callback) {
        apiService.getBackendStatus(statusUrlInString).enqueue(new Callback<StatusPage>() {
            @Override
            public void onResponse(Call<StatusPage> call, Response<StatusPage> response) {
                // A reply outside the 2xx range still arrives in onResponse, so its HTTP code and
                // message are passed to onError; for example, a 503 arrives with its reason
                // phrase.
                if(response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onError(response.code(), response.message());
                }
            }

            @Override
            public void onFailure(Call<StatusPage> call, Throwable t) {
                // A transport failure, such as having no connection, has no HTTP code, so -1
                // stands in as the code and the exception message is passed as the text. That
                // message may be null.
                callback.onError(-1, t.getMessage());
            }
        });
    }

    /**
     * Fetches a password token with the credentials and runs the full cache load only after the
     * token arrives. If the token request fails, the stream ends with that error and
     * getAllCacheData is never subscribed.
     */
    public Observable<APIMultiRequestState> loginUserAndGetAllThings(String username, String password) {

        return getPasswordToken(username, password).flatMap(tokenResponse -> {
            // The token is stored before getAllCacheData is built and subscribed, so every request
            // in that chain is sent after the token manager holds it.
            this.dataManager.getTokenManger().setToken(tokenResponse);
            return getAllCacheData();
        });

    }

    /*
     Perform these four steps to cache all required data.
    */
    public Observable<APIMultiRequestState> getAllCacheData() {
        //1. Get the user
        return getUserAndHomeData().flatMap(result -> {

            //If there was an error in the above request, do not send any requests.
            if (result != APIMultiRequestState.API_NO_ERROR) {
                return Observable.just(result);
            }

            // Incident responses are fetched only after the user, homes and geofence step reports
            // API_NO_ERROR. Any other state is re-emitted unchanged, and the flow ends there.
            return getIncidentResponses().flatMap(response -> {

                if (response != APIMultiRequestState.API_NO_ERROR) {
                    return Observable.just(response);
                }

                // Active incidents are requested for the selected home id, read from the data
                // container at this point, after the home steps have run. The result is saved with
                // setActiveIncidents, and the API_NO_ERROR that follows goes on to a call that
                // turns off test mode for that home.
                return getIncidents(dataManager.getDataContainer().getSelectedHomeId(), true).flatMap(incidents -> {
                    dataManager.getDataContainer().setActiveIncidents(incidents);
                    // The test-mode response is discarded, and onErrorReturn replaces any error
                    // from that call with the previous state, so a failed test-mode change never
                    // fails the cache load. An error from getIncidents, by contrast, ends the
                    // stream as an error rather than as a state.
                    return Observable.just(APIMultiRequestState.API_NO_ERROR);
                }).flatMap(state -> homeApiClient.changeHomeTestMode(dataManager.getDataContainer().getSelectedHomeId(), false).flatMap(response1 -> Observable.just(state)).onErrorReturn(throwable -> state));


            });

        });
    }

    public Observable<APIMultiRequestState> refreshCacheData() {
        // Reloads homes with things, then the thing list, one after the other. The state from
        // getHomesWithThings is not inspected; only the state from downloadThingList decides
        // whether active incidents are reloaded.
        return getHomesWithThings().flatMap(homesResult -> downloadThingList().flatMap(result -> {

                    //If there was an error in the above request, do not send any requests.
                    if (result != APIMultiRequestState.API_NO_ERROR) {
                        return Observable.just(result);
                    }

                    // Same incident step as in getAllCacheData, but without the test-mode call at
                    // the end.
                    return getIncidents(dataManager.getDataContainer().getSelectedHomeId(), true).flatMap(incidents -> {
                        dataManager.getDataContainer().setActiveIncidents(incidents);
                        return Observable.just(APIMultiRequestState.API_NO_ERROR);
                    });


                })
        );
    }


    /**
     * Fetches one home using getHomeId, stores it as the selected home, then reloads active
     * incidents for getSelectedHomeId. Any request error ends the stream as an error instead of an
     * APIMultiRequestState.
     */
    public Observable<APIMultiRequestState> refreshDataAfterInternetConnectionStateChange() {
        return homeApiClient.getHome(dataManager.getDataContainer().getHomeId())
                .flatMap(selectedHome -> {
                    dataManager.getDataContainer().setSelectedHome(selectedHome);

                    // Nested inside the home flatMap, so incidents are fetched only after the home
                    // request has emitted and been stored.
                    return getIncidents(dataManager.getDataContainer().getSelectedHomeId(), true)
                            .flatMap(incidents -> {
                                dataManager.getDataContainer().setActiveIncidents(incidents);
                                return Observable.just(APIMultiRequestState.API_NO_ERROR);
                            });
                });
    }

    /*
     Get the user and determine their home ID if successful.
    */
    public Observable<APIMultiRequestState> getUserAndHomeData() {
        //1. Get the user

        return getOnlyUser().flatMap(user -> {
            // A non-null user is stored as the current user before homes are loaded. A null user
            // skips the home request.
            if (user != null) {
                //2. Set the user information
                dataManager.setCurrentUser(user);
                return getHomesWithThings();
            } else {
                // This error state is not returned straight to the caller. Like the home result,
                // it passes into the trailing flatMap and is handed to getGeoFencePoints, whose
                // emitted state is the final result for both branches.
                return Observable.just(APIMultiRequestState.API_ERROR_GET_USER);
            }
        }).flatMap(this::getGeoFencePoints);
    }
    /**
     * Succeeds only when both the response object and its list are non-null. An empty list still
     * counts as success and is stored. A null in either place yields
     * API_ERROR_GET_INCIDENT_RESPONSES and leaves the cache untouched.
     */
    public Observable<APIMultiRequestState> getIncidentResponses() {
        return incidentApiClient.getIncidentResponses().flatMap(incidentResponseObject -> {
            if (incidentResponseObject != null && incidentResponseObject.getIncidentResponseList() != null) {
                dataManager.getDataContainer().setIncidentResponses(incidentResponseObject.getIncidentResponseList());
                return Observable.just(APIMultiRequestState.API_NO_ERROR);
            }
            return Observable.just(APIMultiRequestState.API_ERROR_GET_INCIDENT_RESPONSES);
        });

    }

    /**
     * User
     */
    public Observable<Response<ResponseBody>> registerNewToken(NotificationTarget target) {
        // Returns the raw Retrofit response, so checking the status is left to the caller.
        return userApiClient.registerNewToken(target);
    }

    /**
     * Returns the token without storing it. In this class, loginUserAndGetAllThings is the caller
     * that saves it to the token manager.
     */
    public Observable<TokenResponse> getPasswordToken(String username, String password) {
        return userApiClient.getPasswordToken(username, password);
    }

    /**
     * Callback-style: the result comes through APICallback rather than an Observable.
     */
    public void resetPassword(String email, APICallback<Boolean> callback) {
        userApiClient.resetPassword(email, callback);
    }

    /**
     * Camera
     */

    public Observable<CameraStreamData> startCameraStream(String homeId, String thingId) {
        // Camera calls from here down to getClip pass their arguments unchanged to
        // cameraApiClient.
        return cameraApiClient.startCameraStream(homeId, thingId);
    }

    public Observable<CameraStreamData> startPlaybackStream(String homeId, String thingId, String clipId) {
        return cameraApiClient.startPlaybackStream(homeId, thingId, clipId);
    }

    public Observable<List<RecordTimeline>> getCameraStatuses(String utcDate, String timeZone, String nextUrl, String homeId) {
        return cameraApiClient.getCameraStatuses(utcDate, timeZone, nextUrl, homeId);
    }

    public Observable<Thing> updateThumbnailURL(Thing thing) {
        return cameraApiClient.updateThumbnailURL(thing);
    }

    public Observable<Thing> getLatestThumbnail(Thing thing) {
        // This calls updateSmartCamThumbnailURL, not updateThumbnailURL, so this method and
        // updateThumbnailURL above reach different calls on the camera client.
        return cameraApiClient.updateSmartCamThumbnailURL(thing);
    }

    public Observable<StreamSettings> getCameraStreamSettings(String homeId, String thingId) {
        return cameraApiClient.getCameraStreamSettings(homeId, thingId);
    }

    public Observable<Thing> updateCameraSettings(String thingId, Thing thing) {
        return cameraApiClient.updateCameraSettings(thingId, thing);
    }

    public Observable<CameraRegistrationResponseData> registerCamera(String homeId,
                                                                     String serialNumber,
                                                                     String registrationCode,
                                                                     String modelName) {
        return cameraApiClient.registerCamera(homeId, serialNumber, registrationCode, modelName);
    }

    public Observable<CameraRegistrationData> getCameraMetadata(String homeId, String thingId) {
        return cameraApiClient.getCameraMetadata(homeId, thingId);
    }

    public Observable<ClipsResponseModel> getClips(String homeId, String cameraId) {
        return cameraApiClient.getClips(homeId, cameraId);
    }

    public Observable<LatestFirmwareVersionResponseModel> getLatestFirmwareVersion(String productCode) {
        return cameraApiClient.getLatestFirmwareVersion(productCode);
    }

    public Observable<ClipModel> getClip(final String clipId) {
        return cameraApiClient.getClip(clipId);
    }

    /**
     * Insurance
     */
    public Observable<List<InsuranceViewModel>> getInsurances() {
        // Insurance calls from here down to deleteValuableAttachment pass their arguments
        // unchanged to insuranceApiClient.
        return insuranceApiClient.getInsurances();
    }

    public Observable<List<InsuredValuable>> getValuablePolicies() {
        return insuranceApiClient.getValuablePolicies();
    }

    public Observable<List<AttachmentViewModel>> getInsuranceAttachments(String insuranceId) {
        return insuranceApiClient.getInsuranceAttachments(insuranceId);
    }

    public Observable<InsuranceAttachmentResponse> postPolicyAttachment(String policyId, String filePath, String attachmentType, File file) {
        return insuranceApiClient.postPolicyAttachment(policyId, filePath, attachmentType, file);
    }

    public Observable<InsuranceAttachmentResponse> postValuableAttachment(String policyId, String filePath, String attachmentType, boolean updateAttachment, final File file) {
        return insuranceApiClient.postValuableAttachment(policyId, filePath, attachmentType, updateAttachment, file);
    }

    public Observable<Response<ResponseBody>> deletePolicyAttachment(String policyId, String attachmentId) {
        return insuranceApiClient.deletePolicyAttachment(policyId, attachmentId);
    }

    public Observable<InsuranceDetailsViewModel> getInsuranceDetailsWithCategoryAndProviders(InsuranceDetailsViewModel insuranceDetailsViewModel) {
        return insuranceApiClient.getInsuranceDetailsWithCategoryAndProviders(insuranceDetailsViewModel);
    }

    public Observable<Response<ResponseBody>> deleteInsurance(String policyId) {
        return insuranceApiClient.deleteInsurance(policyId);
    }

    public Observable<Response<ResponseBody>> saveInsurance(String policyId, InsuranceRequest footprint) {
        return insuranceApiClient.saveInsurance(policyId, footprint);
    }

    public Observable<List<InsuranceAttachmentResponse>> addPolicyWithAttachments(InsuranceRequest footprint, List<AttachmentViewModel> attachments) {
        return insuranceApiClient.addPolicyWithAttachments(footprint, attachments);
    }

    public Observable<Response<ResponseBody>> deletedValuable(String valuablePolicyId) {
        return insuranceApiClient.deletedValuable(valuablePolicyId);
    }

    public Observable<Response<ResponseBody>> updateValuable(String valuablePolicyId, ValuableDataRequest valuablePolicyRequest) {
        return insuranceApiClient.updateValuable(valuablePolicyId, valuablePolicyRequest);
    }

    /**
     * Takes both the current attachments and the removed ones, and passes both lists to the
     * insurance client as given.
     */
    public Observable<List<InsuranceAttachmentResponse>> addValuablesWithAttachments(ValuableDataRequest valuableDataRequest,
                                                                                     List<AttachmentViewModel> attachments, List<AttachmentViewModel> removedAttachments) {
        return insuranceApiClient.addValuablesWithAttachments(valuableDataRequest, attachments, removedAttachments);
    }

    public Observable<Response<ResponseBody>> deleteValuableAttachment(String valuablePolicyId, String attachmentId) {
        return insuranceApiClient.deleteValuableAttachment(valuablePolicyId, attachmentId);
    }

    /**
     * Incidents
     */
    public Observable<IncidentsLogSectionsViewModel> getIncidentsLog(String startUrl, String homeId) {
        return incidentApiClient.getIncidentsLog(startUrl, homeId);
    }

    public Observable<List<Incident>> getArchivedIncidents(String nextUrl) {
        return incidentApiClient.getArchivedIncidents(nextUrl);
    }

    /**
     * The cache flows in this class call this with isActive true to fill the active incidents
     * list.
     */
    public Observable<List<Incident>> getIncidents(String homeId, boolean isActive) {
        return incidentApiClient.getIncidents(homeId, isActive);
    }

    /**
     * Returns Observable of Void, so the items carry no data; only completion or an error matters
     * to subscribers.
     */
    public Observable<Void> updateIncidentState(String op, String value, String incidentId) {
        return incidentApiClient.updateIncidentState(op, value, incidentId);
    }

    public Observable<Event> getEvent(String eventId, String eventNextUrl) {
        return incidentApiClient.getEvent(eventId, eventNextUrl);
    }

    public Observable<List<Event>> getEvents(String nextUrl, String incidentId) {
        return incidentApiClient.getEvents(nextUrl, incidentId);
    }

    /**
     * Listener-based, like resetPassword: the PDF data comes back through PdfDataListener rather
     * than a return value.
     */
    public void getPdfFile(String pdfUrl, PdfDataListener listener) {
        incidentApiClient.getPdfFile(pdfUrl, listener);
    }

    /**
     * Things
     */
    public Observable<Thing> getThing(String thingId, String homeId) {
        return thingApiClient.getThing(thingId, homeId);
    }

    /**
     * Returns a state rather than the things themselves. refreshCacheData uses this state to
     * decide whether to go on to incidents.
     */
    public Observable<APIMultiRequestState> downloadThingList() {
        return thingApiClient.downloadThingList();
    }

    public Observable<ThingState> getThingsState(String thingsListUrl, String stateNextUrl) {
        return thingApiClient.getThingsState(thingsListUrl, stateNextUrl);
    }

    public Observable<Void> putThingState(String op, String value, POJOState state) {
        return thingApiClient.putThingState(op, value, state);
    }

    /**
     * The map, URL and requestCode are passed to the thing client unchanged.
     */
    public Observable<Thing> thingPut(HashMap<String, String> stateHashMap, String url, String requestCode) {
        return thingApiClient.thingPut(stateHashMap, url, requestCode);
    }

    public Observable<Response<ResponseBody>> deleteThing(String op, String value) {
        return thingApiClient.deleteThing(op, value);
    }

    public Observable<Thing> updateThingData(String homeId, Thing thing, String nextUrl, boolean shouldSendNotification, boolean forceUpdate) {
        return thingApiClient.updateThingData(homeId, thing, nextUrl, shouldSendNotification, forceUpdate);
    }

    public Observable<DMSVersion> getDMSVersion(String linkUrl) {
        return thingApiClient.getDMSVersion(linkUrl);
    }


    /**
     * Rooms & Room Types
     */
    public Observable<List<String>> getRoomTypes() {
        // This is the only room call exposed here. Other room access within the package goes
        // through getRoomApiClient.
        return roomApiClient.getRoomTypes();
    }

    /**
     * People
     */
    public Observable<Void> deleteTrustee(String trusteeHomeLd, String trusteeLink) {
        return peopleApiClient.deleteTrustee(trusteeHomeLd, trusteeLink);
    }

    public Observable<Trustee> updateTrustee(TrusteeToPut trusteeToPut, String updateTrusteePermissionUrl, String trusteeId) {
        return peopleApiClient.updateTrustee(trusteeToPut, updateTrusteePermissionUrl, trusteeId);
    }

    public Observable<Trustee> postTrustee(TrusteeToPut trusteeToPut, String addTrusteePermissionUrl) {
        return peopleApiClient.postTrustee(trusteeToPut, addTrusteePermissionUrl);
    }

    public Observable<List<User>> getInvitations() {
        return peopleApiClient.getInvitations();
    }

    public Observable<User> postInvitation(User invitedPeopleToPost) {
        return peopleApiClient.postInvitation(invitedPeopleToPost);
    }

    public Observable<Response<ResponseBody>> resendInvitation(String invitationId) {
        return peopleApiClient.resendInvitation(invitationId);
    }

    public Observable<Response<ResponseBody>> revokeUserAccess(String userLink, String homeId1) {
        // After the revoke request emits, this reloads the selected home, stores it, and then
        // re-emits the revoke response. Subscribers therefore get that response only after the
        // cached home has been replaced. If the home reload fails, the returned Observable ends
        // with an error even though the revoke request has already returned.
        return peopleApiClient.revokeUserAccess(userLink, homeId1).flatMap(responseBodyResponse -> homeApiClient.getHome(dataManager.getDataContainer().getSelectedHomeId())
                .flatMap(selectedHome -> {

                    dataManager.getDataContainer().setSelectedHome(selectedHome);

                    return Observable.just(responseBodyResponse);
                }));
    }

    public Observable<Response<ResponseBody>> revokeInvitationAccess(String userLink) {
        // Follows the same reload-and-store pattern as revokeUserAccess, for an invitation.
        return peopleApiClient.revokeInvitationAccess(userLink).flatMap(responseBodyResponse -> homeApiClient.getHome(dataManager.getDataContainer().getSelectedHomeId())
                .flatMap(selectedHome -> {
                    dataManager.getDataContainer().setSelectedHome(selectedHome);
                    return Observable.just(responseBodyResponse);
                }));
    }

    /**
     * getUserAndHomeData calls this as the first step of the cache load; a null result there
     * becomes API_ERROR_GET_USER.
     */
    public Observable<User> getOnlyUser() {
        return peopleApiClient.getOnlyUser();
    }

    public Observable<PeopleViewModel> getPeople(Home selectedHome, boolean showAccessOptions) {
        return peopleApiClient.getPeople(selectedHome, showAccessOptions);
    }

    public Observable<User> putUser(User updatedUser) {
        return peopleApiClient.putUser(updatedUser);
    }

    /**
     * Unlike getOnlyUser, returns a LoginWithHomeViewModel built by the people client.
     */
    public Observable<LoginWithHomeViewModel> getUser() {
        return peopleApiClient.getUser();
    }


    /**
     * Home
     */
    public Observable<List<Home>> getHomes() {
        return homeApiClient.getHomes();
    }

    /**
     * Returns a state rather than the homes. getUserAndHomeData and refreshCacheData use it as
     * their home step.
     */
    public Observable<APIMultiRequestState> getHomesWithThings() {
        return homeApiClient.getHomesWithThings();
    }

    /**
     * An alternative to getHomesWithThings that loads the homes and geofence points without the
     * things.
     */
    public Observable<APIMultiRequestState> getHomesWithGeoFences() {

        return getHomes().flatMap(homes -> {
            // An empty list yields API_ERROR_GET_HOMES. Otherwise the list is cached and geofences
            // loaded only if the home client finds at least one enabled home; if none is enabled,
            // API_ERROR_ALL_HOMES_DISABLED is emitted and the list is not stored.
            if (homes.size() > 0) {
                if(homeApiClient.isAtLeastOneHomeEnabled(homes)){
                    dataManager.getDataContainer().setHomesList(homes);
                    // Geofence loading starts from API_NO_ERROR, so the state it returns is the
                    // overall result.
                    return getGeoFenceApiClient().getGeoFencePoints(APIMultiRequestState.API_NO_ERROR);
                } else {
                    return Observable.just(APIMultiRequestState.API_ERROR_ALL_HOMES_DISABLED);

                }


            } else {
                return Observable.just(APIMultiRequestState.API_ERROR_GET_HOMES);
            }
        });
    }

    public Observable<Response<ResponseBody>> updateHome(String homeId, String nickName) {
        return homeApiClient.updateHome(homeId, nickName);
    }

    public Observable<Response<ResponseBody>> setHomeNick(String url, String id, String nickName) {
        return homeApiClient.setHomeNick(url, id, nickName);
    }

    public Observable<Response<ResponseBody>> setHomeDetails(String homeId, String addressLine1, String addressLine2, String city, String postalCode, String countryCode) {
        return homeApiClient.setHomeDetails(homeId, addressLine1, addressLine2, city, postalCode, countryCode);
    }

    /**
     * getAllCacheData also calls this on the home client, with enabled set to false, as its last
     * step.
     */
    public Observable<Response<ResponseBody>> changeHomeTestMode(String homeId, boolean enabled) {
        return homeApiClient.changeHomeTestMode(homeId, enabled);
    }

    /**
     * GoeFence
     */
    public Observable<APIMultiRequestState> getGeoFencePoints(APIMultiRequestState result) {
        // Takes the state from the previous step so it can be placed straight into a flatMap
        // chain, as in getUserAndHomeData.
        return geoFenceApiClient.getGeoFencePoints(result);
    }

    public Observable<Response<ResponseBody>> updateGoeFenceState(String geoFenceUrl, GeoFenceStateData geoFenceStateData) {
        return geoFenceApiClient.updateGoeFenceState(geoFenceUrl, geoFenceStateData);
    }

    public Observable<Response<ResponseBody>> updateGoeFenceAutoArming(String geoFenceUrl, boolean isAutoArmingOn) {
        return geoFenceApiClient.updateGoeFenceAutoArming(geoFenceUrl, isAutoArmingOn);
    }

    /**
     * Hub and Wi-Fi calls go to selfInstallApiClient, even though they sit under the geofence
     * heading.
     */
    public Observable<Response<ResponseBody>> addNewHub(String homeId, String newHubId) {
        return selfInstallApiClient.addNewHub(homeId, newHubId);
    }

    public Observable<Response<ResponseBody>> changeWifiPassword(String nickName, String thingId, WiFiCredentialsData wiFiCredentialsData) {
        return selfInstallApiClient.changeWifiPassword(nickName, thingId, wiFiCredentialsData);
    }

    public Observable<TenantDetailsViewModel> getTenantDetails() {
        // Built directly on apiService rather than a client. The request gets the provider's
        // observe and subscribe schedulers, then passes through the base class's refresh-token
        // handler and error-response transformer. The anonymous TypeToken subclass keeps
        // TenantDetails as a runtime Type, which generic erasure would otherwise lose, so the
        // handler can use it. Each result is then wrapped in a TenantDetailsViewModel with the
        // stored context.
        return apiService.getTenantDetails()
                .observeOn(schedulersProvider.provideObserverScheduler())
                .subscribeOn(schedulersProvider.provideSubscriberScheduler())
                .compose(this.<TenantDetails>addRefreshTokenErrorHandler(new TypeToken<TenantDetails>() {
                }.getType()))
                .compose(handleErrorResponse())
                .flatMap(tenantDetails -> Observable.just(new TenantDetailsViewModel(context, tenantDetails)));
    }

    /**
     * Gets a token for the retail user first, stores it with setResetPasswordTokenToken, and only
     * then sends the request to create the user. If the token request fails, the stream ends
     * before any user is added.
     */
    public Observable<RetailAppUserResponseData> addRetailAppUser(RetailAppUserModel retailAppUserModel) {
        return retailAppApiClient.getOAuthToken(retailAppUserModel).flatMap(tokenResponse -> {
            dataManager.getTokenManger().setResetPasswordTokenToken(tokenResponse);
            return retailAppApiClient.addRetailAppUser(retailAppUserModel);
        });
    }

    public Observable<Home> addRetailAppHome(RetailAppHomeModel retailAppHomeModel) {
        return retailAppApiClient.addRetailAppHome(retailAppHomeModel);
    }

    public Observable<Response<ResponseBody>> editHome(String homeId, RetailAppHomeModel retailAppHomeModel) {
        return retailAppApiClient.editHome(homeId, retailAppHomeModel);
    }

    public Observable<TokenResponse> authRetailAppUser(String clientId, String clientSecret, String verCode, String code) {
        return retailAppApiClient.authRetailAppUser(clientId, clientSecret, verCode, code);
    }

    public Observable<Response<ResponseBody>> addHomeLocation(String homeId, double lat, double lng) {
        return retailAppApiClient.addHomeLocation(homeId, lat, lng);
    }

    /**
     * Returns a Completable, so there is no value, only completion or an error.
     */
    public Completable resendVerificationCode(String phoneNumber) {
        return retailAppApiClient.resendVerificationCode(phoneNumber);
    }

    /**
     * Occupants come from the home client, not the people client.
     */
    public Observable<List<User>> getHomeOccupants(String homeId) {
        return homeApiClient.getHomeOccupants(homeId);
    }

    /**
     * The Roost calls (getting a device id for a room and postal code, listing networks, and
     * connecting) are separate methods; this class does not enforce any order between them.
     */
    public Observable<RoostRegisterModel> getRoostDeviceId(String roomName, String postalCode) {
        return roostApiClient.getRoostDeviceId(roomName, postalCode);
    }

    public Observable<RoostDeviceNetworksModel> getRoostDeviceNetworks() {
        return roostApiClient.getRoostDeviceNetworks();
    }

    public Observable<RoostDeviceResultModel> connectDeviceWithNetwork(RoostDeviceConnectDataModel roostDeviceConnectDataModel) {
        return roostApiClient.connectDeviceWithNetwork(roostDeviceConnectDataModel);
    }

    /**
     * Passes the update to the thing client, which holds the room client it needs for the room
     * part.
     */
    public Observable<Thing> updateThingAndAddRoomIfNeeded(String thingId, String thingName, String oldDeviceName, String roomSelectedType) {
        return thingApiClient.updateThingAndAddRoomIfNeeded(thingId, thingName, oldDeviceName, roomSelectedType);
    }

    public Observable<List<Thing>> getAllThings(String brandNewNextUrl) {
        return thingApiClient.getAllThings(brandNewNextUrl);
    }

    public Observable<Response<ResponseBody>> deleteCameraEventWithClipId(String clipId) {
        return cameraApiClient.deleteCameraEventWithClipId(clipId);
    }

    public Observable<Response<ResponseBody>> revokeOauth(String clientIdString, String accessToken, String refreshToken) {
        return userApiClient.revokeOauth(clientIdString, accessToken, refreshToken);
    }
}
