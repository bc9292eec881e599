/*
 * Stores the app's geofence settings in preferences and reports changes through three
 * PublishSubjects: the on/off permission, the list of geofence points, and the last geofence state
 * of each home. Geofence points are written with the encrypting setter and home states with plain
 * setString. Each write reads the whole list, changes it and writes it all back. Changing the
 * permission or a geofence also starts GeolocationService with an integer action code in the
 * intent. Only the geofence-list methods check the Context; when it is null they fall back to an
 * in-memory copy.
 */
package com.brimelio.homeinsurance.data;

import android.content.Context;
import android.content.Intent;

import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFence;
import com.brimelio.homeinsurance.geofence.GeoFenceState;
import com.brimelio.homeinsurance.geofence.GeoFenceStateData;
import com.brimelio.homeinsurance.geofence.GeolocationService;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import rx.subjects.PublishSubject;

public class GeoFenceData {

    private final String MESSAGE_STATE_PREF = "MESSAGE_STATE_PREF";
    private final String GEO_FENCE_PERMISSION = "GEO_FENCE_PERMISSION";
    private final String GEO_POINTS_PREF = "GEO_POINTS_PREF";
    private final String GEO_LAST_STATE_PREF = "GEO_LAST_STATE_LIST_PREF";

    private Context context;
    private PublishSubject<Boolean> geoFenceSettingsStateChangeObservable;
    private PublishSubject<List<GeoFence>> geoFenceLocationChangeObservable;
    private PublishSubject<GeoFenceState> geoFenceLastStatusChangeObservable;
    /**
     * In-memory copy, read back only when context is null; setGeoFences always replaces it.
     */
    private List<GeoFence> geoFences = new ArrayList<>();
    private Gson gson = new Gson();

    public GeoFenceData(Context context) {
        geoFenceSettingsStateChangeObservable = PublishSubject.create();
        geoFenceLocationChangeObservable = PublishSubject.create();
        geoFenceLastStatusChangeObservable = PublishSubject.create();
        this.context = context;
    }

    /**
     * With a Context, each call parses preferences again and returns a new list that callers may
     * change. A missing value or malformed JSON gives an empty list instead of an error.
     */
    public List<GeoFence> getGeoFences() {
        if (context != null) {
            String geoFencesJson = new PrefsHelper(context).getDecryptedString(GEO_POINTS_PREF, "");
            if (!geoFencesJson.isEmpty()) {
                Type type = new TypeToken<List<GeoFence>>() {}.getType();

                try {
                    return gson.fromJson(geoFencesJson, type);
                } catch (JsonSyntaxException ex) {
                    return new ArrayList<>();
                }
            } else {
                return new ArrayList<>();
            }
        } else {
            return geoFences;
        }
    }

    /**
     * Returns the first geofence whose home id matches, ignoring case. Returns null when homeId is
     * null or nothing matches.
     */
    public GeoFence getGeoFenceForHome(String homeId) {
        if (homeId != null) {
            List<GeoFence> geoFencesCashData = getGeoFences();

            for (GeoFence geoFencePoint : geoFencesCashData) {
                if (geoFencePoint != null && geoFencePoint.getHomeId().equalsIgnoreCase(homeId)) {
                    return geoFencePoint;
                }
            }
        }

        return null;
    }

    /**
     * The in-memory copy is replaced even without a Context. Saving and the location-change event
     * happen only when a Context exists.
     */
    public void setGeoFences(List<GeoFence> geoFences) {
        this.geoFences = geoFences;

        if (context != null) {
            new PrefsHelper(context).setEncryptedString(GEO_POINTS_PREF, gson.toJson(geoFences));
            geoFenceLocationChangeObservable.onNext(geoFences);
        }
    }

    /**
     * Replaces by id. The first entry whose id matches, ignoring case, is removed and the new
     * geofence is appended, so it moves to the end of the list; with no match it is simply added.
     * The list is then saved and emitted, and the service is started with action 3.
     */
    public void updateGeofence(GeoFence newGeofence) {
        if (newGeofence != null) {
            List<GeoFence> geoFences = getGeoFences();

            for (int i = 0; i < geoFences.size(); i++) {
                GeoFence currentGeofencePoint = geoFences.get(i);
                if (currentGeofencePoint != null && currentGeofencePoint.getId() != null && currentGeofencePoint.getId().equalsIgnoreCase(newGeofence.getId())) {
                    geoFences.remove(i);

                    // Leaving right after the removal keeps the index loop from running on the
                    // shortened list.
                    break;
                }
            }

            geoFences.add(newGeofence);
            setGeoFences(geoFences);

            // action code passed to GeolocationService
            int action = 3;
            updateGeoFenceState(action);
        }
    }

    public void setGeoFenceMessageDisplayed(boolean isFirstTime) {
        new PrefsHelper(context).setBoolean(MESSAGE_STATE_PREF, isFirstTime);
    }

    public boolean isGeoFenceMessageDisplayed() {
        return new PrefsHelper(context).getBoolean(MESSAGE_STATE_PREF, false);
    }

    /**
     * Order matters. The flag is written first so updateGeoFenceState reads the new value and
     * sends action 1 or 2. Turning it off also wipes every stored home state and emits UNKNOWN
     * before the settings event.
     */
    public void setGeoFenceAllowed(boolean state) {
        new PrefsHelper(context).setBoolean(GEO_FENCE_PERMISSION, state);

        if (!state) {
            clearGeoFenceStatuses();
        }

        updateGeoFenceState();
        geoFenceSettingsStateChangeObservable.onNext(state);
    }

    public boolean isGeoFenceAllowed() {
        return new PrefsHelper(context).getBoolean(GEO_FENCE_PERMISSION, false);
    }

    public PublishSubject<Boolean> getGeoFenceSettingsStateChangeObservable() {
        return geoFenceSettingsStateChangeObservable;
    }

    public PublishSubject<List<GeoFence>> getGeoFenceLocationChangeObservable() {
        return geoFenceLocationChangeObservable;
    }

    public GeoFenceState getLastStatus(String homeId) {
        return getStateForHome(homeId);
    }

    public PublishSubject<GeoFenceState> getGeoFenceLastStatusChangeObservable() {
        return geoFenceLastStatusChangeObservable;
    }

    /**
     * Updates or adds this home's entry, saves the whole list, then emits the new state. The
     * emitted value carries no home id.
     */
    public void setLastStatus(String homeId, GeoFenceState status) {
        List<GeoFenceStateData> currentData = updateValue(homeId, status);
        new PrefsHelper(context).setString(GEO_LAST_STATE_PREF, gson.toJson(currentData));
        geoFenceLastStatusChangeObservable.onNext(status);
    }

    public void updateGeoFenceState() {
        // action codes passed to GeolocationService
        int action = isGeoFenceAllowed() ? 1 : 2;

        updateGeoFenceState(action);
    }

    public void updateGeoFenceState(int action) {
        try {
            Intent intent = new Intent(context, GeolocationService.class);
            intent.putExtra("geolocation_service_action_data_key", action);
            context.startService(intent);
        } catch (IllegalStateException ignore) {
            // the service may not be allowed to start; ignored
        }
    }

    /**
     * Resets the message flag and the permission. Through setGeoFenceAllowed(false) this also
     * starts the service and emits settings and UNKNOWN state events.
     */
    void clearAll() {
        setGeoFenceMessageDisplayed(false);
        setGeoFenceAllowed(false);
        clearGeoFenceStatuses();
    }

    /**
     * An empty or absent value gives a new empty list. The value is read with getString, not the
     * decrypting reader used for geofence points.
     */
    private List<GeoFenceStateData> getGeoFenceStateCachedData() {
        String jsonData = new PrefsHelper(context).getString(GEO_LAST_STATE_PREF, "");
        List<GeoFenceStateData> currentData;

        if (jsonData.length() > 0) {
            Type type = new TypeToken<List<GeoFenceStateData>>() {}.getType();
            currentData = gson.fromJson(jsonData, type);
        } else {
            currentData = new ArrayList<>();
        }

        return currentData;
    }

    /**
     * Matches the home id ignoring case and changes only the first match; otherwise it appends a
     * new entry. It returns the list for the caller to save, since nothing is saved here.
     */
    private List<GeoFenceStateData> updateValue(String homeId, GeoFenceState status) {
        List<GeoFenceStateData> currentData = getGeoFenceStateCachedData();
        boolean foundAndUpdated = false;

        for (GeoFenceStateData stateData : currentData) {
            String dataHomeId = stateData.getHomeId();

            if (homeId.equalsIgnoreCase(dataHomeId)) {
                stateData.setState(status.getValue());

                foundAndUpdated = true;

                break;
            }
        }

        if (!foundAndUpdated) {
            currentData.add(new GeoFenceStateData(homeId, status.getValue()));
        }

        return currentData;
    }

    /**
     * A home with no stored entry reports UNKNOWN; a stored value is turned back into a state by
     * GeoFenceState.fromId.
     */
    private GeoFenceState getStateForHome(String homeId) {
        List<GeoFenceStateData> currentData = getGeoFenceStateCachedData();

        for (GeoFenceStateData stateData : currentData) {
            String dataHomeId = stateData.getHomeId();

            if (homeId.equalsIgnoreCase(dataHomeId)) {
                return GeoFenceState.fromId(stateData.getState());
            }
        }

        return GeoFenceState.UNKNOWN;
    }

    /**
     * An empty string is what getGeoFenceStateCachedData reads as an empty list.
     */
    private void clearGeoFenceStatuses() {
        new PrefsHelper(context).setString(GEO_LAST_STATE_PREF, "");
        geoFenceLastStatusChangeObservable.onNext(GeoFenceState.UNKNOWN);
    }
}
