/*
 * Lets the user move an existing geo-fence centre by panning a map and confirming. The fence comes
 * in as a parcelable extra; onActivityReady reads it, forwards lifecycle calls into the MapView
 * and requests the map asynchronously. onMapReady keeps the GoogleMap, centres the camera on the
 * fence, and turns on the my-location layer only when fine or coarse location permission is held.
 * The confirm button sends the current camera target to the geo-fence API. A result closes the
 * screen through onBackPressed, and an error shows a general error dialog.
 */
package com.brimelio.homeinsurance.activities.settings.geo_fence;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFence;
import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFenceUpdateData;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import rx.Subscriber;
import rx.Subscription;

public class GeoFenceMapActivity extends BaseActivity implements OnMapReadyCallback {

    public static final int GEO_FENCE_MAP_REQUEST_CODE = 4234;
    /**
     * Intent extra key under which callers pass the GeoFence to edit.
     */
    public static final String GEO_FENCE_MAP_DATA = "goe_fence_details_data";

    @BindView(R.id.goe_fence_map_picker_button)
    View confirmButton;
    @BindView(R.id.goe_fence_map_map_view)
    MapView mapView;

    /**
     * Null until onMapReady runs, so setNewLocation checks it before reading the camera.
     */
    private GoogleMap googleMap;
    /**
     * Null when the extra is missing: the map then opens at 0,0 and confirming sends nothing.
     */
    private GeoFence geoFenceData;


    @Override
    protected int getLayout() {
        return R.layout.activity_geo_fence_map;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        geoFenceData = getIntent().getParcelableExtra(GEO_FENCE_MAP_DATA);
        initMap(savedInstanceState);
        confirmButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                setNewLocation();
            }
        });
    }

    private void initMap(final Bundle savedInstanceState) {
        MapsInitializer.initialize(this);
        // MapView is not a fragment, so its lifecycle calls must be forwarded by hand. onCreate
        // and onResume are forwarded here; the rest come from the activity callbacks below.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        mapView.getMapAsync(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        googleMap = map;
        // Centres on the fence at zoom 13.9; this runs before the permission check, so centring
        // happens even without location access.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(getStartLocation(), 13.9F));

        //check location permission
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // With neither permission held the map stays usable but without the my-location layer,
            // which setMyLocationEnabled needs one of these permissions to show.
            return;
        }

        googleMap.setMyLocationEnabled(true);
    }

    private LatLng getStartLocation() {
        if (geoFenceData != null) {
            return new LatLng(geoFenceData.getLatitude(), geoFenceData.getLongitude());
        } else {
            // Fallback when no fence was passed; confirm is a no-op in that case anyway.
            return new LatLng(0, 0);
        }
    }

    private void setNewLocation() {
        if (geoFenceData != null && googleMap != null) {
            // Nothing is sent until onMapReady has set googleMap. The camera target at click
            // time becomes the new centre.
            LatLng cameraPos = googleMap.getCameraPosition().target;
            // Only the centre is sent; the fence id travels separately as the request key.
            GeoFenceUpdateData geoFenceUpdateData = new GeoFenceUpdateData(cameraPos.latitude, cameraPos.longitude);
            updateGeoLocation(geoFenceData.getId(), geoFenceUpdateData);
        }
    }

    private void updateGeoLocation(String id, GeoFenceUpdateData dataManager) {
        // The progress indicator stays up until onError or onNext hides it.
        getProgressHelper().showProgress();
        Subscription subscription = apiClient.getGeoFenceApiClient().updateGeoFenceData(id, dataManager)
                .subscribe(new Subscriber<GeoFence>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        getProgressHelper().hideProgress();
                        DialogHelper.showGeneralErrorMessage(GeoFenceMapActivity.this);
                    }

                    @Override
                    public void onNext(GeoFence geoFence) {
                        getProgressHelper().hideProgress();
                        updatedWithSuccess();
                    }
                });

        // The subscription is added to the base activity's shared subscriptions collection.
        subscriptions.add(subscription);
    }

    private void updatedWithSuccess() {
        // A successful update simply leaves the screen as if the user pressed back.
        onBackPressed();
    }
}
