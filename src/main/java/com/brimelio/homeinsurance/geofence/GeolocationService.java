/*
 * Registers and unregisters geofences in response to start commands, doing the work only once a
 * Google Play services connection is made. onStartCommand reads the requested action from the
 * intent into lastAction and connects the client. onConnected later reads that same field to
 * choose what to do, so a second command arriving before the connection completes replaces the
 * first. The geofences and the permission flag come from dataManager, and GeoFenceClient sends the
 * requests. Each success and failure listener disconnects the client, so a connection lasts for
 * one request round.
 */
package com.brimelio.homeinsurance.geofence;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.brimelio.homeinsurance.services.BaseService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

public class GeolocationService extends BaseService implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    public static final int GEO_FENCE_ACTION_START = 1;
    public static final int GEO_FENCE_ACTION_STOP = 2;
    public static final int GEO_FENCE_ACTION_UPDATE = 3;
    public static final String GEO_FENCE_ACTION_DATA_KEY = "geolocation_service_action_data_key";

    protected GoogleApiClient googleApiClient;
    private GeoFenceClient geoFenceClient;
    /**
     * Action from the latest start command, or -1 when the intent carried no action extra; read
     * later in onConnected.
     */
    private int lastAction;
    /**
     * True from the moment a register request is issued until an unregister request is issued; it
     * does not depend on the request's outcome.
     */
    private boolean isRegister;
    /**
     * A stop command is ignored until this is true, so stopping before any registration in this
     * service instance does nothing.
     */
    private boolean hasRegisteredGeoFencesOnce;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and works only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The client must exist before onStartCommand runs, because connect is skipped while
        // googleApiClient is null.
        buildGoogleApiClient();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            lastAction = intent.getIntExtra(GEO_FENCE_ACTION_DATA_KEY, -1);
            // Start and update always connect; stop connects only after a registration was
            // attempted, and unknown values such as -1 are ignored.
            if (lastAction == GEO_FENCE_ACTION_START ||
                    (lastAction == GEO_FENCE_ACTION_STOP && hasRegisteredGeoFencesOnce) ||
                    (lastAction == GEO_FENCE_ACTION_UPDATE)) {
                connectGoogleLocationService();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onConnected(Bundle bundle) {
        switch (lastAction) {
            case GEO_FENCE_ACTION_START:
                // Nothing will be registered here, so no listener will disconnect; the client is
                // disconnected directly instead.
                if (isRegister || !dataManager.getGeoFenceData().isGeoFenceAllowed()) {
                    disconnectGoogleLocationService();
                    break;
                }
                registerGeoFence();
                break;
            case GEO_FENCE_ACTION_STOP:
                unregisterGeoFence();
                break;
            case GEO_FENCE_ACTION_UPDATE:
                // Unregistering first clears isRegister, which lets the guard in registerGeoFence
                // pass when geofences are still allowed.
                unregisterGeoFence();
                registerGeoFence();
                break;
            default:
                break;
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi((Api) LocationServices.API)
                .build();
    }

    private void connectGoogleLocationService() {
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    private void disconnectGoogleLocationService() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    private GeoFenceClient getGeoFenceClient() {
        // Created lazily on first use and reused for every later request.
        if (geoFenceClient == null) {
            geoFenceClient = new GeoFenceClient(this);
        }
        return geoFenceClient;
    }

    private void registerGeoFence() {
        if (dataManager.getGeoFenceData().isGeoFenceAllowed() && !isRegister) {
            geoFenceClient = getGeoFenceClient();
            geoFenceClient.registerGeoFence(dataManager.getGeoFenceData().getGeoFences(),
                    registerGeoFenceSuccessCallback(),
                    changeGeoFenceFailCallback());
            // Set right after the request is issued, so another start command is skipped even
            // while this request is still pending.
            isRegister = true;
        }
    }

    private void unregisterGeoFence() {
        geoFenceClient = getGeoFenceClient();
        geoFenceClient.unregisterGeoFence(dataManager.getGeoFenceData().getGeoFences(),
                unregisterGeoFenceSuccessCallback(),
                changeGeoFenceFailCallback());
        isRegister = false;
    }

    private OnSuccessListener<? super Void> registerGeoFenceSuccessCallback() {
        // The flag is set when the listener is built, which happens before the registration result
        // arrives.
        hasRegisteredGeoFencesOnce = true;
        return aVoid -> disconnectGoogleLocationService();
    }

    private OnSuccessListener<? super Void> unregisterGeoFenceSuccessCallback() {
        return aVoid -> disconnectGoogleLocationService();
    }

    private OnFailureListener changeGeoFenceFailCallback() {
        return e -> disconnectGoogleLocationService();
    }
}
