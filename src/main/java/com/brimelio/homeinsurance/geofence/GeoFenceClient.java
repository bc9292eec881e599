/*
 * Wraps the Play services geofencing client to add and remove circular fences built from GeoFence
 * models. The constructor gets the client from LocationServices, so both public methods can be
 * called at once. registerGeoFence turns each model into one fence, using its home id as the
 * request id, and adds them with a broadcast PendingIntent aimed at GeofenceReceiver.
 * unregisterGeoFence removes fences by those same home ids. The caller's listeners are attached to
 * the Task the client returns.
 */
package com.brimelio.homeinsurance.geofence;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;

import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFence;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceClient {

    private Context context;
    private GeofencingClient geoFencingClient;
    /**
     * Created once and cached, so every addGeofences call uses the same broadcast intent.
     */
    private PendingIntent pendingIntent;

    public GeoFenceClient(Context context){
        this.context = context;
        registerGeoFencingClient();
    }


    public void registerGeoFence(List<GeoFence> geoFence,
                           OnSuccessListener<? super Void> onSuccessListener,
                           OnFailureListener onFailureListener){
        // Nothing is sent, and neither listener is called, when the list is null or empty or fine
        // location permission has not been granted.
        if(geoFence != null && geoFence.size() > 0 && ActivityCompat.checkSelfPermission(this.context,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED){
        geoFencingClient.addGeofences(getGeoFenceRequest(geoFence),
                getGeoFencePendingIntentReceiver())
                .addOnSuccessListener(onSuccessListener)
                .addOnFailureListener(onFailureListener);
        }
    }

    public void unregisterGeoFence(List<GeoFence> geoFence,
                                   OnSuccessListener<? super Void> onSuccessListener,
                                   OnFailureListener onFailureListener){
        // Removal works by request id, so it needs no location permission.
        if(geoFence != null && geoFence.size() > 0){
            geoFencingClient.removeGeofences(prepareGeoFenceIdsList(geoFence))
                    .addOnSuccessListener(onSuccessListener)
                    .addOnFailureListener(onFailureListener);
        }
        else{
            // A null or empty list counts as an immediate success with a null result, so callers
            // continue as if nothing had to be removed; onSuccessListener must therefore be
            // non-null.
            onSuccessListener.onSuccess(null);
        }
    }

    /**
     * The ids are home ids, the same values prepareLocation sets as request ids, so removal
     * matches the fences that were added.
     */
    private List<String> prepareGeoFenceIdsList(List<GeoFence> geoFences){
        List<String> ids = new ArrayList<>();

        for(GeoFence geoFence:geoFences){
            ids.add(geoFence.getHomeId());
        }

        return ids;
    }

    private void registerGeoFencingClient(){
        geoFencingClient = LocationServices.getGeofencingClient(this.context);
    }

    private GeofencingRequest getGeoFenceRequest(List<GeoFence> locations){
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();

        // Requesting both initial triggers makes the system report ENTER or EXIT right away for
        // where the device already is when the fences are added, instead of waiting for the first
        // crossing.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_EXIT);
        builder.addGeofences(prepareGeoLocations(locations));

        return builder.build();
    }

    private PendingIntent getGeoFencePendingIntentReceiver(){
        if (pendingIntent != null) {
            return pendingIntent;
        }
        Intent intent = new Intent(this.context, GeofenceReceiver.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching existing PendingIntent and
        // replaces its extras, so repeated registrations share one delivery target.
        pendingIntent = PendingIntent.getBroadcast(this.context,
                0,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }

    private List<Geofence> prepareGeoLocations(List<GeoFence> locations){
        List<Geofence> geofenceList = new ArrayList<>();
        for(GeoFence location:locations){
            geofenceList.add(prepareLocation(location));
        }
        return geofenceList;
    }

    /**
     * Each fence is a circle of the model's radius around its latitude and longitude, never
     * expires until it is removed, and reports both entering and leaving.
     */
    private Geofence prepareLocation(GeoFence location){
        return new Geofence.Builder()
                .setRequestId(String.valueOf(location.getHomeId()))
                .setCircularRegion(location.getLatitude(),
                        location.getLongitude(),
                        location.getRadiusFloat())
                .setLoiteringDelay(1000)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER |
                        Geofence.GEOFENCE_TRANSITION_EXIT)
                .build();
    }


}
