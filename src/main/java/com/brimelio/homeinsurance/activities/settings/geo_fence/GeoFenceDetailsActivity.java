/*
 * Shows and edits geofencing for the home: a per-device switch backed by a local flag, a global
 * auto-arming switch sent to the server, a radius picker, a map of the fence and the latest
 * presence status. Each initView pass rereads permissions and location services, rebinds the
 * controls from the data manager and subscribes to three data streams whose emissions redraw the
 * status, map and picker. A receiver for location-provider changes flips the switches while the
 * screen is live, and taps on the map open a separate map editor.
 */
package com.brimelio.homeinsurance.activities.settings.geo_fence;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFence;
import com.brimelio.homeinsurance.backend.models.goe_fence.GeoFenceUpdateData;
import com.brimelio.homeinsurance.backend.requests.client.APIMultiRequestState;
import com.brimelio.homeinsurance.geofence.GeoFenceState;
import com.brimelio.homeinsurance.receivers.GPSReceiver;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.ui.map.CustomMapView;
import com.brimelio.homeinsurance.ui.segmented_control.SegmentedView;
import com.brimelio.homeinsurance.ui.segmented_control.SegmentedViewColors;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.brimelio.homeinsurance.viewmodels.settings.geo_fence.GeoFenceDetailsViewModel;
import com.aviva.connectedhome.R;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;

public class GeoFenceDetailsActivity extends GeoFenceActivity {

    @Override
    protected int getLayout() {
        return R.layout.activity_geo_fence_details;
    }

    @BindView(R.id.activity_geo_fence_details_switch)
    SwitchCompat geoFenceSwitch;

    @BindView(R.id.activity_geo_fence_enable_global_switch)
    SwitchCompat geoFenceGlobalSwitch;

    @BindView(R.id.activity_geo_fence_global_section)
    View geoFenceGlobalSection;

    @BindView(R.id.activity_geo_fence_battery_section)
    View batterySection;

    @BindView(R.id.activity_geo_fence_last_status)
    TextView geoFenceLastStatus;

    @BindView(R.id.activity_radius_segmented_view)
    SegmentedView radiusChooser;

    @BindView(R.id.activity_geo_fence_map_view)
    CustomMapView mapView;

    @BindView(R.id.activity_geo_fence_map_hint_view)
    View mapHintView;

    @BindView(R.id.activity_geo_fence_status_progress)
    View statusProgress;

    @BindView(R.id.toolbar_title)
    CustomTextView toolbarTitle;

    @BindView(R.id.activity_geo_fence_enable_global_text)
    TextView activityGeoFenceEnableGlobalText;

    @BindView(R.id.on_geo_fence_permissions_required_button)
    Button onPermissionRequiredButton;

    private GPSReceiver gpsReceiver;

    private GeoFenceDetailsViewModel geoFenceDetailsViewModel;

    // GoogleMap
    private GoogleMap googleMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initMap uses mapView, so it has to run after super.onCreate, where the bound views are
        // expected to be ready.
        initMap(savedInstanceState);
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // The view model is built before initView because updateStatus, the radius picker and the
        // map all read from it.
        geoFenceDetailsViewModel = new GeoFenceDetailsViewModel(this, dataManager);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        // Running initView again on resume picks up permission or location changes made in system
        // settings while the screen was hidden.
        initView();
    }

    @Override
    protected void onPause() {
        // The map is paused before the activity itself, which matches the usual MapView lifecycle
        // forwarding.
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // unregisterReceiver throws IllegalArgumentException when the receiver is not registered,
        // and that case is logged and reported to Crashlytics instead of ending onStop. Only the
        // receiver held in the field is removed.
        try {
            getApplicationContext().unregisterReceiver(gpsReceiver);
        } catch (Exception e) {
            Log.e(GeoFenceDetailsActivity.this.getClass().getSimpleName() + " onStop", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    private void initView() {
        // initGlobalSection and initSwitch each fall back to disableGeofenceSwitches when location
        // is unusable, so the switch and button state is settled before initData starts listening
        // to the data streams.
        initLocationListener();
        initToolbar();
        initGlobalSection();
        updateStatus();
        initSwitch();
        initData();
        initBatterySection();
        initRadiusChooser();
        setGlobalSettingsText();

        onPermissionRequiredButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                askLocationPermissionIfNeeded();
            }
        });
    }

    private void initToolbar() {
        toolbarTitle.setText(getString(R.string.header_geo_fence));
    }

    private void updateBatteryView() {
        // isBatteryOptimizationEnable is true when no prompt is needed, so the battery section
        // shows only while the app is still subject to optimization.
        batterySection.setVisibility(isBatteryOptimizationEnable() ? View.GONE : View.VISIBLE);
    }

    private void initLocationListener() {
        // The receiver fires on provider changes, so turning GPS or network location on or off
        // updates both switches and the permission button at once.
        gpsReceiver = new GPSReceiver(() -> {
            if (areLocationPermissionsDisabled()) disableGeofenceSwitches();
            else enableGeofenceSwitches();
        });
        // The receiver is registered on the application context, and onStop unregisters it from
        // that same context.
        getApplicationContext().registerReceiver(gpsReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
    }

    private void initGlobalSection() {
        // When location is unusable this returns before any listener is attached, so no
        // auto-arming call is wired up on this pass.
        if (areLocationPermissionsDisabled()) {
            disableGeofenceSwitches();
            return;
        }

        geoFenceGlobalSwitch.setChecked(dataManager.getDataContainer().isGeoFenceOn());
        // The listener is attached after setChecked so that restoring the stored value does not
        // send a request to the server.
        geoFenceGlobalSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> updateGeoFenceAutoArming(isChecked));
    }

    private void initSwitch() {
        if (areLocationPermissionsDisabled()) {
            disableGeofenceSwitches();
            return;
        }

        enableGeofenceSwitches();
        geoFenceSwitch.setChecked(dataManager.getGeoFenceData().isGeoFenceAllowed());
        geoFenceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Acting only when the choice differs from the stored flag means programmatic
            // setChecked calls that match it do nothing. Turning the switch on asks for
            // permission, and turning it off just clears the flag.
            if (dataManager.getGeoFenceData().isGeoFenceAllowed() != isChecked) {
                if (isChecked) askLocationPermissionIfNeeded();
                else dataManager.getGeoFenceData().setGeoFenceAllowed(false);
            }

            // Without location this snaps the switch back off. The re-entry compares false with
            // the stored value and does nothing more if that value is already false.
            if (areLocationPermissionsDisabled()) geoFenceSwitch.setChecked(false);
        });
    }

    private void disableGeofenceSwitches() {
        // If initSwitch's listener is already attached and the switch was on, this setChecked
        // fires it and also clears the stored allowed flag.
        geoFenceSwitch.setChecked(false);
        geoFenceSwitch.setEnabled(false);

        onPermissionRequiredButton.setVisibility(View.VISIBLE);

        // The global switch still mirrors the server-side flag and stays usable even without local
        // location access.
        geoFenceGlobalSwitch.setChecked(dataManager.getDataContainer().isGeoFenceOn());
        geoFenceGlobalSwitch.setEnabled(true);
    }

    private void enableGeofenceSwitches() {
        geoFenceSwitch.setChecked(dataManager.getGeoFenceData().isGeoFenceAllowed());
        geoFenceSwitch.setEnabled(true);

        onPermissionRequiredButton.setVisibility(View.GONE);

        geoFenceGlobalSwitch.setChecked(dataManager.getDataContainer().isGeoFenceOn());
        geoFenceGlobalSwitch.setEnabled(true);
    }

    private boolean areLocationPermissionsDisabled() {
        final LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // When no location service is available this returns false, so the switches are treated as
        // usable.
        if (manager == null) return false;

        boolean isLocationEnable = manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        boolean isPermissionDenied =
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                        == PackageManager.PERMISSION_DENIED ||
                        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_DENIED;

        // Example: GPS off but network on with both permissions granted gives false, while coarse
        // granted and fine denied gives true.
        return !isLocationEnable || isPermissionDenied;
    }

    private void initMap(Bundle savedInstanceState) {
        MapsInitializer.initialize(this);
        mapView.onCreate(savedInstanceState);
        // MapView lifecycle calls must be forwarded by hand before getMapAsync, and onResume below
        // forwards them again on each resume.
        mapView.onResume();
        mapView.getMapAsync(mapReadyCallback());
    }

    private OnMapReadyCallback mapReadyCallback() {
        return googleMap -> {
            // Storing the map lets updateMapData, which returns early while the map is null, draw
            // once data is ready.
            this.googleMap = googleMap;
            mapView.setOnClickListener(onMapClickListener());
            mapHintView.setOnClickListener(onMapClickListener());
            updateMapData();
        };
    }

    private View.OnClickListener onMapClickListener() {
        return new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openLocationSettingsScreen();
            }
        };
    }

    private void openLocationSettingsScreen() {
        final Intent intent = new Intent(GeoFenceDetailsActivity.this, GeoFenceMapActivity.class);
        // The current fence is passed under the extra key as spelled here, and the editor has to
        // read that same key.
        intent.putExtra("goe_fence_details_data", geoFenceDetailsViewModel.getGeoFence());
        startActivityForResult(intent, GeoFenceMapActivity.GEO_FENCE_MAP_REQUEST_CODE);
    }

    private void updateRadiusChooser() {
        radiusChooser.setSelectedItem(geoFenceDetailsViewModel.getSelectedRadiusIndex());
    }

    private void updateMapData() {
        // Nothing is drawn until the map is ready and the view model has a location. Later calls
        // from refreshData fill the map in.
        if (googleMap == null || !geoFenceDetailsViewModel.isLocationAvailable()) return;

        LatLng pointGeoLocation = geoFenceDetailsViewModel.getPointGeoLocation();
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(pointGeoLocation, geoFenceDetailsViewModel.getZoom()));
        // Clearing first stops repeated refreshes from stacking markers and circles.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(pointGeoLocation));
        // CircleOptions takes its radius in metres, so the view model's radius is drawn as metres
        // on the map.
        googleMap.addCircle(new CircleOptions()
                .center(pointGeoLocation)
                .radius(geoFenceDetailsViewModel.getLocationRadius())
                .strokeWidth(getResources().getDimension(R.dimen.map_radius_stroke))
                .strokeColor(ContextCompat.getColor(this, R.color.colorGreen))
                .fillColor(ContextCompat.getColor(this, R.color.colorGreenTransparent)));
    }

    private void initBatterySection() {
        updateBatteryView();
        batterySection.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                disableBatteryOptimisation();
            }
        });
    }

    private void initRadiusChooser() {
        final String texts[] = getResources().getStringArray(R.array.geo_fence_status_details_radius_size);
        radiusChooser.setTextAndColor(texts, getRadiusChooserColors());
        // The current radius is selected before the callback is attached.
        updateRadiusChooser();
        // updateGeoLocation ignores the reply, so the picker and map change only after the
        // location-change stream emits and refreshData runs.
        radiusChooser.setCallback(index -> updateGeoLocation(geoFenceDetailsViewModel.geoFenceId(), geoFenceDetailsViewModel.prepareGeoFenceUpdateDataByIndex(index)));
    }

    private SegmentedViewColors getRadiusChooserColors() {
        return new SegmentedViewColors(
                ContextCompat.getColor(this, R.color.colorSwitchSelected),
                ContextCompat.getColor(this, R.color.colorSwitchSelected),
                ContextCompat.getColor(this, R.color.colorSwitchSelected),
                ContextCompat.getColor(this, R.color.colorSwitchUnchecked),
                ContextCompat.getColor(this, R.color.colorSwitchUnchecked),
                ContextCompat.getColor(this, R.color.colorSwitchSelected)
        );
    }

    private void initData() {
        Subscription subscription = dataManager.getGeoFenceData().getGeoFenceSettingsStateChangeObservable()
                .subscribe(value -> {
                    // Only a false value is pushed into the switch. A true value leaves the switch
                    // to the user and just refreshes the status text.
                    if (!value) geoFenceSwitch.setChecked(value);
                    updateStatus();
                });

        Subscription geoFenceSettingsSubscription = dataManager.getGeoFenceData().getGeoFenceLocationChangeObservable()
                .subscribe(new Subscriber<List<GeoFence>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<GeoFence> geoFences) {
                        refreshData();
                    }
                });

        Subscription lastStatusSubscription = dataManager.getGeoFenceData().getGeoFenceLastStatusChangeObservable()
                .subscribe(new Subscriber<GeoFenceState>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(GeoFenceState geoFenceState) {
                        // The update is posted to the UI thread because updateStatus changes views
                        // and the stream's thread is not fixed here.
                        runOnUiThread(() -> updateStatus());
                    }
                });

        // The subscriptions are kept in the shared list the base activity holds, and each initView
        // pass adds three more.
        subscriptions.add(subscription);
        subscriptions.add(geoFenceSettingsSubscription);
        subscriptions.add(lastStatusSubscription);
    }

    private void refreshData() {
        // The view model reloads first so the map and picker read the new values.
        geoFenceDetailsViewModel.refreshData();
        updateMapData();
        updateRadiusChooser();
    }

    private void updateGeoLocation(String id, GeoFenceUpdateData geoFenceUpdateData) {
        Subscription updateGeoFenceSubscription = apiClient.getGeoFenceApiClient().updateGeoFenceData(id, geoFenceUpdateData)
                .subscribe(new Subscriber<GeoFence>() {

                    @Override
                    public void onNext(GeoFence geoFence) {
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

        subscriptions.add(updateGeoFenceSubscription);
    }

    private void updateStatus() {
        boolean enable = dataManager.getGeoFenceData().isGeoFenceAllowed();
        // Both the status text and the spinner depend on whether the local allowed flag is set.
        geoFenceLastStatus.setText(geoFenceDetailsViewModel.getHomeStatus(enable));
        statusProgress.setVisibility(geoFenceDetailsViewModel.isSearchingHomeStatusVisible(enable) ? View.VISIBLE : View.GONE);
    }

    private void updateGeoFence() {
        apiClient.getGeoFenceApiClient().getGeoFencePoints(APIMultiRequestState.API_NO_ERROR).subscribe(new Subscriber<APIMultiRequestState>() {
            @Override
            public void onNext(APIMultiRequestState apiMultiRequestState) {
                // Each emission stores state code 3 and redraws the map.
                dataManager.getGeoFenceData().updateGeoFenceState(3);
                updateMapData();
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }
        });
    }

    private void setGlobalSettingsText() {
        // The retail build variant gets its own wording for the global switch description.
        if (FlavorsUtils.isRetailAppVariant()) {
            activityGeoFenceEnableGlobalText.setText(getString(R.string.geo_fence_status_details_mobile_location_desc_retail));
        } else {
            activityGeoFenceEnableGlobalText.setText(getString(R.string.geo_fence_status_details_mobile_location_desc));
        }
    }
}
