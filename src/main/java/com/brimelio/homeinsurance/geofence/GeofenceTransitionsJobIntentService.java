/*
 * Handles geofence transitions delivered through GeofenceReceiver as queued background work. For
 * each event it first stores, per triggering fence, an IN, OUT or UNKNOWN status keyed by the
 * fence's request id, which is a home id. ENTER and EXIT events are then turned into state data,
 * and each home id is matched to a stored geofence id. One analytics event and one API update are
 * sent per matched fence. The outcome of each request, whether an HTTP reply or an error, is
 * logged to analytics.
 */
package com.brimelio.homeinsurance.geofence;

import android.content.Context;
import android.content.Intent;

import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFence;
import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFenceStateData;
import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFenceType;
import com.brimelio.homeinsurance.services.BaseJobIntentService;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;

public class GeofenceTransitionsJobIntentService extends BaseJobIntentService {

    /**
     * Every enqueueWork call for this service must use the same job id, so the queued work stays
     * together under one id.
     */
    public static final int JOB_ID = 12345;

    public static void enqueueWork(Context context, Intent intent) {
        enqueueWork(context, GeofenceTransitionsJobIntentService.class, JOB_ID, intent);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        super.onHandleWork(intent);
        // Parses the geofencing event that Play services packed into the broadcast intent.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        // The local status is stored before any network call, so it is recorded even when no
        // request is sent later.
        updateLastTransitionState(geofencingEvent);

        // Get the transition type.
        int geofenceTransition = geofencingEvent.getGeofenceTransition();
        
        // Get state for transition type
        GeoFenceStateData geoFenceStateData = getTransitionData(geofenceTransition);

        if (geoFenceStateData != null) {
            sendStatusChangeRequest(getApplicationContext(), geofencingEvent, geoFenceStateData);
        }
    }

    private GeoFenceStateData getTransitionData(int geofenceTransition) {
        // 1 and 2 are the values of Geofence.GEOFENCE_TRANSITION_ENTER and
        // GEOFENCE_TRANSITION_EXIT; any other transition returns null and onHandleWork then sends
        // nothing.
        switch (geofenceTransition) {
            case 1:
                return new GeoFenceStateData(GeoFenceType.ENTERED);
            case 2:
                return new GeoFenceStateData(GeoFenceType.EXITED);
            default:
                return null;
        }
    }

    private void updateLastTransitionState(GeofencingEvent geofencingEvent) {
        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        // With no triggering fences nothing is stored, and the method returns early.
        if(geofencingEvent.getTriggeringGeofences() == null){
            return;
        }

        // One event has a single transition type, so every triggering fence in it gets the same
        // status.
        for(int i = 0; i < geofencingEvent.getTriggeringGeofences().size(); i++){
            switch (geofenceTransition) {
                case 1:
                    dataManager.getGeoFenceData().setLastStatus(getHomeId(geofencingEvent, i), GeoFenceState.IN);
                    break;
                case 2:
                    dataManager.getGeoFenceData().setLastStatus(getHomeId(geofencingEvent, i), GeoFenceState.OUT);
                    break;
                default:
                    dataManager.getGeoFenceData().setLastStatus(getHomeId(geofencingEvent, i), GeoFenceState.UNKNOWN);
                    break;
            }
        }
    }

    /**
     * Returns an empty string when the event or its fence list is null or empty; otherwise index
     * must be in range of that list.
     */
    private String getHomeId(GeofencingEvent geofencingEvent, int index){
        if(geofencingEvent != null && geofencingEvent.getTriggeringGeofences() != null
                && geofencingEvent.getTriggeringGeofences().size() > 0) {
            Geofence geofence = geofencingEvent.getTriggeringGeofences().get(index);
            return geofence.getRequestId();
        }
        return "";
    }

    /**
     * Builds a map from home id to stored geofence id; if two stored fences share a home id the
     * later one wins, and homes with no stored fence are left out. Keying by home id also merges
     * duplicate triggering fences.
     */
    private HashMap<String, String> getGeoFenceIds(GeofencingEvent geofencingEvent){
        HashMap<String, String> ids = new HashMap<>();

        for(int i = 0; i < geofencingEvent.getTriggeringGeofences().size(); i++){
            String homeId =  getHomeId(geofencingEvent, i);
            String geoFenceId = "";

            for(GeoFence geoFence:dataManager.getGeoFenceData().getGeoFences()){
                if(homeId.equalsIgnoreCase(String.valueOf(geoFence.getHomeId()))){
                    geoFenceId = geoFence.getId();
                }
            }

            if(geoFenceId != ""){
                ids.put(homeId, geoFenceId);
            }
        }

        return ids;
    }

    private void sendStatusChangeRequest(Context context,
                                         GeofencingEvent geofencingEvent,
                                         GeoFenceStateData geoFenceStateData){
        // Only fences found in the stored geofence data produce a request, so a trigger for an
        // unknown home is dropped here.
        HashMap<String, String> geoFenceIds = getGeoFenceIds(geofencingEvent);

        Set<Map.Entry<String, String>> geoFences = geoFenceIds.entrySet();

        for(Map.Entry<String, String> values:geoFences){
            String homeId = values.getKey();
            final String geoFenceId = values.getValue();

            analyticsManager.sendEvent("[Android] GeoFence detected", "State",
                    geoFenceStateData.getTransition().getType().toString()
                            + " " + geoFenceId);
            // Each fence gets its own request and subscriber; geoFenceId is final so the callbacks
            // can include it in their analytics events.
            apiClient.updateGoeFenceState(geoFenceId, geoFenceStateData)
                    .subscribe(new Subscriber<Response<ResponseBody>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Ends the subscription after the first error, so no further callbacks
                            // are handled.
                            unsubscribe();
                            analyticsManager.sendEvent("[Android] GeoFence request fail",
                                    "errorMessage", e.getMessage() + " " + geoFenceId);
                        }

                        @Override
                        public void onNext(Response<ResponseBody> response) {
                            // Unsubscribes after the first response. Because the body is wrapped
                            // in Response, an HTTP error status arrives here rather than in
                            // onError, and isSuccessful separates 2xx codes from the rest.
                            unsubscribe();
                            analyticsManager.sendEvent("[Android] GeoFence request " +
                                    (response.isSuccessful()?"success":"fail"), " ResponseCode", response.code() + " " + geoFenceId);
                        }
                    });
        }
    }
}
