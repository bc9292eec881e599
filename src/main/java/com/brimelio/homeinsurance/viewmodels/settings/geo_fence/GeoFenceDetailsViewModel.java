/*
 * Exposes the geofence of the currently selected home to a settings screen, reading it from the
 * DataManager at construction and again on refreshData(). The other methods work from that cached
 * geofence to produce display values: a radius index for a selector, a map centre and a zoom
 * level. Radii are bucketed through GeoFenceRadiusEnum, so the selector index, zoom and update
 * payload agree on the same three presets. The home status string instead reads the live last
 * status each time.
 */
package com.brimelio.homeinsurance.viewmodels.settings.geo_fence;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFence;
import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFenceUpdateData;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.viewmodels.BaseViewModel;
import com.aviva.connectedhome.R;
import com.google.android.gms.maps.model.LatLng;

public class GeoFenceDetailsViewModel extends BaseViewModel {

    private DataManager dataManager;
    /**
     * May be null when the selected home has no geofence; isLocationAvailable() reports exactly
     * that.
     */
    private GeoFence geoFence;

    public GeoFenceDetailsViewModel(Context context, DataManager dataManager) {
        super(context);
        this.dataManager = dataManager;
        this.geoFence = getGeoLocation();
    }

    public GeoFence getGeoFence() {
        return geoFence;
    }

    /**
     * Getters otherwise keep returning the snapshot taken when the view model was built.
     */
    public void refreshData() {
        this.geoFence = getGeoLocation();
    }

    /**
     * Reads the last status from the DataManager on every call rather than using the cached
     * geoFence. Any status other than OUT or IN, including none, yields the searching text, while
     * a disconnected state always yields unknown.
     */
    public String getHomeStatus(boolean isConnected) {
        int statusResourceId;

        if (isConnected) {
            switch (dataManager.getGeoFenceData().getLastStatus(dataManager.getDataContainer().getSelectedHomeId())) {
                case OUT:
                    statusResourceId = R.string.geo_fence_status_details_status_outside;
                    break;
                case IN:
                    statusResourceId = R.string.geo_fence_status_details_status_at_home;
                    break;
                default:
                    statusResourceId = R.string.geo_fence_status_details_status_searching;
                    break;
            }
        } else {
            statusResourceId = R.string.geo_fence_status_details_status_unknown;
        }

        return context.getString(statusResourceId);
    }

    /**
     * Compares localized text ignoring case, so this is true whenever getHomeStatus produced the
     * searching string.
     */
    public boolean isSearchingHomeStatusVisible(boolean isConnected) {
        return context.getString(R.string.geo_fence_status_details_status_searching)
                .equalsIgnoreCase(getHomeStatus(isConnected));
    }

    public boolean isLocationAvailable() {
        return geoFence != null;
    }

    public String geoFenceId() {
        if (geoFence != null && geoFence.getId() != null) {
            return geoFence.getId();
        }
        return "";
    }

    /**
     * For example, index 1 gives MEDIUM, so the payload carries 300.0; any index other than 0 or 1
     * falls through to LARGE.
     */
    public GeoFenceUpdateData prepareGeoFenceUpdateDataByIndex(int index) {
        GeoFenceRadiusEnum geoFenceRadius = GeoFenceRadiusEnum.fromIndex(index);

        GeoFenceUpdateData geoFenceUpdateData = new GeoFenceUpdateData(Double.valueOf(geoFenceRadius.getRadius()));
        return geoFenceUpdateData;
    }

    /**
     * Mirrors fromIndex: a stored radius of 200 buckets to SMALL and gives 0, 300 gives 1, and 451
     * gives 2. With no geofence it returns 0.
     */
    public int getSelectedRadiusIndex() {
        int index = 0;

        if (isLocationAvailable()) {
            GeoFenceRadiusEnum geoFenceRadiusEnum = GeoFenceRadiusEnum.fromValue(geoFence.getRadius());

            switch (geoFenceRadiusEnum) {
                case MEDIUM:
                    index = 1;
                    break;
                case LARGE:
                    index = 2;
                    break;
                default:
                    index = 0;
            }
        }

        return index;
    }

    /**
     * Falls back to latitude and longitude 0 when there is no geofence.
     */
    public LatLng getPointGeoLocation() {
        if (isLocationAvailable()) {
            return new LatLng(geoFence.getLatitude(), geoFence.getLongitude());
        }

        return new LatLng(0, 0);
    }

    public Double getLocationRadius() {
        return geoFence.getRadius();
    }

    /**
     * A lower zoom shows a wider map area, so larger presets zoom out: a stored radius of 450
     * buckets to LARGE and gives 13.9. With no geofence it returns 15.5.
     */
    public float getZoom() {
        float zoom = 15.5f;

        if (isLocationAvailable()) {
            GeoFenceRadiusEnum geoFenceRadiusEnum = GeoFenceRadiusEnum.fromValue(geoFence.getRadius());

            switch (geoFenceRadiusEnum) {
                case MEDIUM:
                    zoom = 14.6f;
                    break;
                case LARGE:
                    zoom = 13.9f;
                    break;
                default:
                    zoom = 15.5f;
            }
        }

        return zoom;
    }

    /**
     * Looks up the geofence by the selected home id at call time, so a change of home shows up on
     * the next refresh.
     */
    private GeoFence getGeoLocation() {
        return dataManager.getGeoFenceData().getGeoFenceForHome(dataManager.getDataContainer().getSelectedHomeId());
    }
}
