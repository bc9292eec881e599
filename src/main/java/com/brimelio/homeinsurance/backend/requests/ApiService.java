/*
 * Declares the Retrofit HTTP endpoints the app calls: sign-in and tokens, homes and rooms, things
 * and their states, trustees, invitations, geofences, incidents and events, insurance policies and
 * valuables, cameras, and setting up local devices. Retrofit builds the implementation from the
 * annotations, filling each request from @Path, @Query, @Body and @Url arguments. A Call runs only
 * when the caller executes or enqueues it, while Observable and Completable results send the
 * request on subscription. Paths with a leading slash resolve from the host root of the base URL
 * and paths without one resolve under the base URL's path. Absolute URLs skip the base URL and go
 * straight to fixed local-network device addresses.
 */
package com.brimelio.homeinsurance.backend.requests;

import com.brimelio.homeinsurance.backend.models.LoginPOJO;
import com.brimelio.homeinsurance.backend.models.OAuthTokenRequest;
import com.brimelio.homeinsurance.backend.models.OAuthTokenRequestPassword;
import com.brimelio.homeinsurance.backend.models.OAuthTokenRequestRefresh;
import com.brimelio.homeinsurance.backend.models.TokenResponse;
import com.brimelio.homeinsurance.backend.models.TrusteeToPut;
import com.brimelio.homeinsurance.backend.models.User;
import com.brimelio.homeinsurance.backend.models.camera.CameraRegistrationData;
import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFenceStateData;
import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFenceUpdateData;
import com.brimelio.homeinsurance.backend.models.home.HomeOccupation;
import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceAttachmentResponse;
import com.brimelio.homeinsurance.backend.models.insurance.policy.InsuranceRequest;
import com.brimelio.homeinsurance.backend.models.insurance.valuable_request.ValuableDataRequest;
import com.brimelio.homeinsurance.backend.models.leakbot.LeakbotRegistrationData;
import com.brimelio.homeinsurance.backend.models.notification.NotificationTarget;
import com.brimelio.homeinsurance.backend.models.self_install.HubRequest;
import com.brimelio.homeinsurance.backend.models.self_install.wifi_credentials.WiFiCredentialsData;
import com.brimelio.homeinsurance.backend.models.status.StatusPage;
import com.brimelio.homeinsurance.models.POJOState;
import com.brimelio.homeinsurance.models.RetailAppHomeModel;
import com.brimelio.homeinsurance.models.RetailAppUserSendModel;
import com.google.gson.JsonObject;

import java.util.HashMap;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Completable;
import rx.Observable;

/**
 * Retrofit can only create this interface when an RxJava 1 call adapter is registered, because
 * most methods return rx types, and a JSON converter such as Gson must be present to serialize the
 * model bodies and parse typed results like TokenResponse and User.
 */
public interface ApiService {

    /**
     * Like every interface field it is implicitly public static final. No method here reads it, so
     * a caller who wants pages of twenty has to pass it in, for example as the limit argument of
     * events.
     */
    int LIST_PAGINATION_LIMIT = 20;

    //Authentication
    @POST("oauth/token")
    Call<TokenResponse> oauthToken(@Body OAuthTokenRequest oAuthTokenRequest);

    /**
     * The HashMap is serialized as a flat JSON object with string values, so each key the server
     * expects must be put in the map under that exact name.
     */
    @POST("api/customer_app/users/activate")
    Observable<TokenResponse> authRetailAppUser(@Body HashMap<String, String> activate);

    /**
     * Uses the same oauth/token path as oauthToken, oauthTokenRefresh and oauthTokenRx. Only the
     * body class differs, so the grant that is sent depends entirely on how the request object
     * serializes.
     */
    @POST("oauth/token")
    Observable<TokenResponse> oauthTokenPassword(@Body OAuthTokenRequestPassword oAuthTokenRequestPassword);

    /**
     * Wrapping the result in Response means the Observable emits for error statuses too, not just
     * 2xx. The caller must check isSuccessful, and must read or close the ResponseBody to release
     * the connection.
     */
    @POST("oauth/token")
    Observable<Response<ResponseBody>> oauthTokenRefresh(@Body OAuthTokenRequestRefresh oAuthTokenRequestRefresh);

    @GET
    Call<StatusPage> getBackendStatus(@Url String Url);

    @GET
    @Headers("Content-Type:application/json")
    Call<ResponseBody> getPDFFile(@Url String url);

    /**
     * The Completable completes on a 2xx status and errors with an HttpException otherwise. It
     * never reads a response body.
     */
    @POST("api/customer_app/users/resend_confirmation")
    Completable resendVerificationCode(@Body HashMap<String, String> email);

    @POST("oauth/token")
    Observable<TokenResponse> oauthTokenRx(@Body OAuthTokenRequest oAuthTokenRequest);

    /**
     * The leading slash resolves this from the host root and drops any path in the base URL, while
     * oauth/token without a slash resolves under that path.
     */
    @POST("/oauth/revoke")
    Observable<Response<ResponseBody>> revokeOauth(@Body HashMap<String, String> token);

    /*
    * Retail APP API
    * */

    @POST("api/customer_app/users")
    Observable<Response<ResponseBody>> addRetailAppUser(@Body RetailAppUserSendModel retailAppUserSendModel);

    @POST("api/customer_app/homes")
    Observable<Response<ResponseBody>> addRetailAppHome(@Body RetailAppHomeModel retailAppHomeModel);

    /**
     * editHome, addHomeLocation, updateHomeOccupation and putHomesDetails all PUT to the same home
     * resource. They differ only in the body shape, so the fields the server changes follow from
     * whichever body is sent.
     */
    @PUT("api/customer_app/homes/{home_id}")
    Observable<Response<ResponseBody>> editHome(@Path("home_id") String homeId, @Body RetailAppHomeModel retailAppHomeModel);

    /**
     * Keys become JSON field names and the Double values are written as JSON numbers. A null value
     * is dropped or written as null depending on the converter's settings.
     */
    @PUT("api/customer_app/homes/{home_id}")
    Observable<Response<ResponseBody>> addHomeLocation(@Path("home_id") String homeId, @Body HashMap<String, Double> GPS);

    @GET("/api/customer_app/incident_responses")
    Observable<Response<ResponseBody>> getIncidentResponses();

    @GET("/api/user")
    Observable<Response<ResponseBody>> user();

    @GET("/api/customer_app/geofences")
    Observable<Response<ResponseBody>> getGeoFences();

    /**
     * The trailing slash is kept in the request path, which makes it a different URL from one
     * without it.
     */
    @GET("/api/customer_app/homes/{home_id}/rooms/")
    Observable<Response<ResponseBody>> getRoomsObservable(@Path("home_id") String id);

    @GET("/api/customer_app/homes/{id}/trustees")
    Observable<Response<ResponseBody>> getTrusteesObservable(@Path("id") String homeId);

    @POST("/api/customer_app/homes/{home_id}/rooms/")
    Observable<Response<ResponseBody>> postNewRoom(@Path("home_id") String homeIs, @Body HashMap<String, String> roomName);

    @POST("/api/customer_app/notification_targets")
    Observable<Response<ResponseBody>> postNewToken(@Body NotificationTarget notificationTarget);

    /**
     * Retrofit binds by annotation, not position, so putting the body before the home id here does
     * not change the request.
     */
    @POST("/api/customer_app/homes/{id}/trustees")
    Observable<Response<ResponseBody>> postTrustee(@Body TrusteeToPut body, @Path("id") String homeId);

    @PUT("/api/customer_app/homes/{home_id}/trustees/{id}")
    Observable<Response<ResponseBody>> updateTrustee(@Body TrusteeToPut body, @Path("home_id") String homeId, @Path("id") String trusteeID);

    /**
     * With a Void result no body is parsed. A non-2xx status still reaches the subscriber as an
     * HttpException, unlike the Response-wrapped methods.
     */
    @DELETE("/api/customer_app/homes/{home_id}/trustees/{id}")
    Observable<Void> deleteTrustee(@Path("home_id") String homeId, @Path("id") String trusteeID);

    @GET("/api/customer_app/homes/{id}/things")
    Observable<Response<ResponseBody>> thingsObservable(@Path("id") String homeId);

    /**
     * Requests the same resource as thingsObservable; the only difference is the placeholder name.
     */
    @GET("/api/customer_app/homes/{home_id}/things")
    Observable<Response<ResponseBody>> getThings(@Path("home_id") String homeId);

    @GET("/api/customer_app/homes/{home_id}/users")
    Observable<Response<ResponseBody>> getHomeOccupants(@Path("home_id") String homeId);

    /**
     * Shares its path with putThingStateCameraSettings, which sends a raw JsonObject instead of a
     * POJOState.
     */
    @PUT("/api/customer_app/homes/{home_id}/things/{thing_id}/state")
    Observable<Void> putThingState(@Path("home_id") String homeId, @Path("thing_id") String thingId, @Body POJOState pojoState);

    @GET("/api/customer_app/homes/{home_id}/things/{id}/state")
    Observable<Response<ResponseBody>> getThingState(@Path("home_id") String homeId, @Path("id") String thingId);

    @GET("/api/customer_app/homes/{id}/states")
    Observable<Response<ResponseBody>> getAllThingState(@Path("id") String homeId);

    /**
     * The argument named membershipId fills the home_id segment, and the map supplies the changed
     * fields.
     */
    @PUT("/api/customer_app/homes/{home_id}/things/{id}")
    Observable<Response<ResponseBody>> putThing(@Path("home_id") String membershipId, @Path("id") String thingId, @Body HashMap<String, String> nickName);

    @DELETE("/api/customer_app/homes/{home_id}/things/{thing_id}")
    Observable<Response<ResponseBody>> deleteThing(@Path("home_id") String homeId, @Path("thing_id") String thingId);

    //DMS
    @GET
    Observable<Response<ResponseBody>> getDMSVersion(@Url String url);

    @DELETE("/api/customer_app/homes/{home_id}/home_memberships/{id}")
    Observable<Response<ResponseBody>> revokeUserAccess(@Path("home_id") String membershipId, @Path("id") String userId);

    /**
     * The home_id segment is filled from the argument named membershipId and the id segment from
     * userId.
     */
    @PUT("/api/customer_app/homes/{home_id}/home_memberships/{id}")
    Observable<Response<ResponseBody>> putHomesNick(@Path("home_id") String membershipId, @Path("id") String userId, @Body HashMap<String, String> nickName);

    @PUT("/api/customer_app/homes/{home_id}")
    Observable<Response<ResponseBody>> updateHomeOccupation(@Path("home_id") String homeId, @Body HomeOccupation occupation);

    /**
     * The Boolean map is serialized as JSON true or false values under the keys the caller puts
     * in.
     */
    @POST("/api/customer_app/homes/{home_id}/test_mode")
    Observable<Response<ResponseBody>> changeTestMode(@Path("home_id") String homeId, @Body HashMap<String, Boolean> body);

    @POST("/roost/register")
    Observable<Response<ResponseBody>> getRoostDeviceId(@Body HashMap<String, String> roostId);

    @PUT("/api/customer_app/homes/{home_id}")
    Observable<Response<ResponseBody>> putHomesDetails(@Path("home_id") String membershipId, @Body HashMap<String, String> body);

    @POST("/api/customer_app/invitations")
    Observable<Response<ResponseBody>> postInvitation(@Body User invitation);

    @DELETE("/api/customer_app/invitations/{id}")
    Observable<Response<ResponseBody>> revokeInvitationAccess(@Path("id") String membershipId);

    @POST("/api/customer_app/invitations/{id}/resend")
    Observable<Response<ResponseBody>> resendInvitation(@Path("id") String membershipId);

    @GET("/api/customer_app/invitations")
    Observable<Response<ResponseBody>> getInvitations();

    /**
     * Unlike most methods here the reply is parsed into User, so a non-2xx status reaches the
     * subscriber as an error and not as a Response.
     */
    @PUT("/api/user")
    Observable<User> updateUser(@Body User user);

    /**
     * Nothing is sent until the caller executes or enqueues the returned Call. The Void type
     * discards any reply body.
     */
    @POST("/api/customer_app/users/reset_password")
    Call<Void> resetPassword(@Body LoginPOJO user);

    @POST("/api/customer_app/geofences/{geofence_id}/transition/")
    Observable<Response<ResponseBody>> updateState(@Path("geofence_id") String id, @Body GeoFenceStateData geoFenceStateData);

    @PUT("/api/customer_app/geofences/{id}")
    Observable<Response<ResponseBody>> updateGeoFence(@Path("id") String id, @Body GeoFenceUpdateData geoFenceUpdateData);

    @GET("/api/customer_app/homes/{home_id}")
    Observable<Response<ResponseBody>> getHome(@Path("home_id") String id);

    @GET("/api/customer_app/homes/")
    Observable<Response<ResponseBody>> getHomes();

    @GET("/api/customer_app/room_types")
    Observable<Response<ResponseBody>> getRoomsTypes();

    /**
     * Arguments bind by annotation, so the thing id comes first and the home id second, the
     * reverse of getThingState.
     */
    @GET("/api/customer_app/homes/{home_id}/things/{id}")
    Observable<Response<ResponseBody>> thing(@Path("id") String id, @Path("home_id") String homeId);


    @GET("/api/customer_app/tenant_details")
    Observable<Response<ResponseBody>> getTenantDetails();

    @GET("/api/homes/{id}/incidents")
    Observable<Response<ResponseBody>> incidents(@Path("id") String id);

    /**
     * This overload adds the active flag as a query parameter written as true or false. The
     * single-argument version sends no filter.
     */
    @GET("/api/homes/{id}/incidents")
    Observable<Response<ResponseBody>> incidents(@Path("id") String id,
                                                 @Query("active") boolean active);

    @GET("/api/homes/{home_id}/incidents/{incident_id}/log_entries")
    Observable<Response<ResponseBody>> getIncidentsLog(@Path("incident_id") String id, @Path("home_id") String homeId);

    @GET("api/users/{id}")
    Observable<Response<ResponseBody>> getUser(@Path("id") String id);

    /**
     * A null before is left out of the query. For example, events(id, 20, null) requests
     * /api/homes/{id}/events?limit=20, and passing a cursor string adds &before=that value.
     */
    @GET("/api/homes/{id}/events")
    Observable<Response<ResponseBody>> events(@Path("id") String id,
                                              @Query("limit") int limit,
                                              @Query("before") String before);

    @GET("/api/homes/{home_id}/events/{id}")
    Observable<Response<ResponseBody>> getEvent(@Path("home_id") String homeId,
                                                @Path("id") String eventId);

    /**
     * The type value becomes its own path segment after the incident id and is URL-encoded like
     * the ids, so it must be one segment the server knows.
     */
    @POST("/api/homes/{home_id}/incidents/{id}/{type}")
    Observable<Void> postIncident(@Path("home_id") String homeId, @Path("id") String id, @Path("type") String type);

    @PUT("/api/homes/{id}")
    Observable<Response<ResponseBody>> updateHome(@Path("id") String id, @Body HashMap<String, String> owner);

    @POST("/api/customer_app/homes/{home_id}/hubs")
    Observable<Response<ResponseBody>> postNewHub(@Path("home_id") String id, @Body HubRequest hpijJson);

    /**
     * An absolute URL goes straight to a fixed local-network address and ignores the base URL.
     * Interceptors on the shared OkHttp client still run.
     */
    @POST("http://192.168.1.1:81")
    Observable<Response<ResponseBody>> getRoostDeviceNetworks(@Body HashMap<String, String> body);

    /**
     * The address and verb are the same as getRoostDeviceNetworks, so the device can tell the two
     * apart only by the body map.
     */
    @POST("http://192.168.1.1:81")
    Observable<Response<ResponseBody>> connectDeviceWithNetwork(@Body HashMap<String, String> body);

    /*
    * Insurance API
    * */
    @GET("/api/customer_app/insurance_policies/{policy_id}/attachments")
    Observable<Response<ResponseBody>> getInsuranceAttachments(@Path("policy_id") String id);

    /**
     * Because attachmentFile is a plain RequestBody, its part header carries only the name
     * attachment and no filename. Each PartMap key becomes the name of an extra form part.
     */
    @POST("/api/customer_app/insurance_policies/{policy_id}/attachments")
    @Multipart
    Observable<InsuranceAttachmentResponse> postAttachment(@Path("policy_id") String id,
                                                           @Part("attachment") RequestBody attachmentFile,
                                                           @PartMap HashMap<String, RequestBody> attachment);

    /**
     * Builds the same multipart layout as postAttachment, but posts it under a valuable instead of
     * a policy.
     */
    @POST("/api/customer_app/valuables/{valuable_id}/attachments")
    @Multipart
    Observable<InsuranceAttachmentResponse> postValuablesAttachment(@Path("valuable_id") String id,
                                                                    @Part("attachment") RequestBody attachmentFile,
                                                                    @PartMap HashMap<String, RequestBody> attachment);

    @DELETE("/api/customer_app/valuables/{valuable_id}/attachments/{id}")
    Observable<Response<ResponseBody>> deleteValuableAttachment(@Path("valuable_id") String valuableId, @Path("id") String id);

    @DELETE("/api/customer_app/insurance_policies/{policy_id}/attachments/{id}")
    Observable<Response<ResponseBody>> deletePolicyAttachment(@Path("policy_id") String policyId, @Path("id") String id);

    @POST("/api/customer_app/valuables")
    Observable<Response<ResponseBody>> postValuable(@Body ValuableDataRequest valuableDataRequest);

    @PUT("/api/customer_app/valuables/{id}")
    Observable<Response<ResponseBody>> putValuable(@Path("id") String id, @Body ValuableDataRequest valuableDataRequest);

    @DELETE("/api/customer_app/valuables/{id}")
    Observable<Response<ResponseBody>> deleteValuable(@Path("id") String id);

    /**
     * Policy create, update and delete use /api/insurance_policies outside the customer_app
     * prefix, while policy attachments live under /api/customer_app/insurance_policies.
     */
    @POST("/api/insurance_policies")
    Observable<Response<ResponseBody>> postInsurance(@Body InsuranceRequest request);

    @PUT("/api/insurance_policies/{id}")
    Observable<Response<ResponseBody>> putInsurance(@Path("id") String id, @Body InsuranceRequest request);

    @DELETE("/api/insurance_policies/{id}")
    Observable<Response<ResponseBody>> deleteInsurance(@Path("id") String id);

    @GET("/api/insurance_policies_categories")
    Observable<Response<ResponseBody>> getInsuranceCategory();

    @GET("/api/insurance_providers")
    Observable<Response<ResponseBody>> getInsuranceProviders();

    @GET("/api/insurance_policies")
    Observable<Response<ResponseBody>> getInsurancePolicies();

    /*
    * Compact Camera API
    * */
    @PUT("/api/customer_app/homes/{home_id}/things/{id}/state")
    Observable<Void> putThingStateCameraSettings(@Path("id") String id, @Path("home_id") String homeId, @Body JsonObject body);

    /**
     * Binding is by annotation, so the first argument fills home_id and the second fills id,
     * whatever the parameter names say.
     */
    @GET("/api/admin/homes/{home_id}/things/{id}/state")
    Observable<Response<ResponseBody>> getHualaiCameraState(@Path("home_id") String id, @Path("id") String homeId);

    /**
     * With no leading slash, the smart_cam paths resolve under the base URL's path. The page value
     * is sent as text and is left out when null.
     */
    @GET("smart_cam/clips/{mac_address}")
    Observable<Response<ResponseBody>> getClips(@Path("mac_address") String macAddress, @Query("page") String page);

    @GET("smart_cam/clip_details/{clip_id}")
    Observable<Response<ResponseBody>> getClip(@Path("clip_id") String clipId);

    @GET("smart_cam/latest_firmware_version/{home_id}")
    Observable<Response<ResponseBody>> getLatestFirmwareVersion(@Path("home_id") String homeId);

    @GET("smart_cam/cameras/{home_id}/{thing_id}")
    Observable<Response<ResponseBody>> getCamerasMetadata(@Path("home_id") String homeId,
                                                          @Path("thing_id") String thingId);

    @GET("smart_cam/latest_thumbnail/{thing_id}")
    Observable<Response<ResponseBody>> getLatestThumbnail(@Path("thing_id") String thingId);

    /**
     * Unlike the other smart_cam endpoints, this path has a leading slash, so it resolves from the
     * host root and not under the base URL's path.
     */
    @DELETE("/smart_cam/delete_clip/{clipId}")
    Observable<Response<ResponseBody>> deleteCameraEventWithClipId(@Path("clipId") String id);

    /**
     * Credentials travel in the JSON body of a hub command on the thing, not in the URL.
     */
    @POST("/api/customer_app/homes/{home_id}/things/{thing_id}/hub_commands")
    Observable<Response<ResponseBody>> changeWiFiCredentials(@Path("home_id") String home_id,
                                                             @Path("thing_id") String thing_id,
                                                             @Body WiFiCredentialsData body);

    @POST("api/customer_app/homes/{home_id}/auto_arming")
    Observable<Response<ResponseBody>> updateGoeFenceAutoArming(@Path("home_id") String home_id,
                                                                @Body HashMap<String, Boolean> body);

    /*
    * Neo Camera API
    * */
    @GET("/neocam/cameras/{home_id}/{camera_id}/live_stream")
    Observable<Response<ResponseBody>> startCameraStream(@Path("home_id") String homeId,
                                                         @Path("camera_id") String id);

    @GET("/neocam/cameras/{home_id}/{camera_id}/stream_thumbnail")
    Observable<Response<ResponseBody>> getCameraThumbnails(@Path("home_id") String homeId,
                                                           @Path("camera_id") String cameraId);

    /**
     * The settings map becomes the JSON body; only the keys the caller puts in are sent.
     */
    @PUT("/neocam/cameras/{home_id}/{camera_id}/stream_settings")
    Observable<Response<ResponseBody>> putStreamSettings(@Path("home_id") String homeId,
                                                         @Path("camera_id") String cameraId,
                                                         @Body HashMap<String, String> body);

    @GET("/neocam/cameras/{home_id}/{camera_id}/stream_settings")
    Observable<Response<ResponseBody>> getCameraStreamSettings(@Path("home_id") String homeId,
                                                               @Path("camera_id") String cameraId);


    @GET("/neocam/cameras/{home_id}/{camera_id}/recording_info")
    Observable<Response<ResponseBody>> getCameraRecordingInfo(@Path("home_id") String homeId,
                                                              @Path("camera_id") String cameraId);

    /**
     * start_time and end_time are sent exactly as the caller formats them; a null value removes
     * that parameter.
     */
    @GET("/neocam/cameras/{home_id}/{camera_id}/record_timeline")
    Observable<Response<ResponseBody>> getCameraRecordTimeLine(@Path("home_id") String homeId,
                                                               @Path("camera_id") String cameraId,
                                                               @Query("start_time") String startTime,
                                                               @Query("end_time") String endTime);

    @GET("/neocam/cameras/{home_id}/{camera_id}/playback_thumbnails")
    Observable<Response<ResponseBody>> getCameraPlaybackThumbnails(@Path("home_id") String homeId,
                                                                   @Path("camera_id") String cameraId,
                                                                   @Query("start_time") String startTime,
                                                                   @Query("end_time") String endTime);

    /**
     * Takes only a start time, so the end of playback is left to the server.
     */
    @GET("/neocam/cameras/{home_id}/{camera_id}/playback_stream")
    Observable<Response<ResponseBody>> getCameraPlaybackStream(@Path("home_id") String homeId,
                                                               @Path("camera_id") String cameraId,
                                                               @Query("start_time") String startTime);


    /*
    * Leakbot API
    * */
    @GET("http://192.168.7.1/Login")
    Observable<Response<ResponseBody>> loginLeakbot();

    @GET("http://192.168.7.1/LoginStatus")
    Observable<Response<ResponseBody>> checkLoginStatus();

    @GET("http://192.168.7.1/Ping")
    Observable<Response<ResponseBody>> pingLeakbotConnection();

    @GET("http://192.168.7.1/NetList")
    Observable<Response<ResponseBody>> getLeakbotNetList();

    @GET()
    Observable<Response<ResponseBody>> pairLeakbotToWifi(@Url String url);

    @GET("http://192.168.7.1/deviceping")
    Observable<Response<ResponseBody>> pingLeakbot();

    /**
     * Registration goes through the relative backend path under the base URL, not to the local
     * device host.
     */
    @POST("leakbot/register")
    Observable<Response<ResponseBody>> registerLeakbot(@Body LeakbotRegistrationData body);

    /**
     * Posts camera registration data to the backend, resolved under the base URL's path like the
     * other smart_cam calls.
     */
    @POST("smart_cam/register")
    Observable<Response<ResponseBody>> registerCamera(@Body CameraRegistrationData body);

}
