/*
 * Lets the user confirm a home's position on a map and saves that position to the backend.
 * newInstance puts a HomeInfoModel into the arguments, and onFragmentReady reads it back and shows
 * the address. onActivityCreated starts the MapView and checks location permission; once
 * permission is held, the map loads asynchronously and onMapReady geocodes the address to center
 * the camera. The user pans the map, and the save button sends the camera's center with the
 * model's id; a successful save opens SplashViewActivity and finishes the current activity. A
 * failed geocode shows a dialog that pops the back stack.
 */
package com.brimelio.homeinsurance.fragments.retailapp;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.start.SplashViewActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.PermissionsHelper;
import com.brimelio.homeinsurance.models.HomeInfoModel;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;

public class RetailAppMapFragment extends BaseFragment implements PermissionsHelper.PermissionsListener,
        OnMapReadyCallback {

    public static final String TAG = RetailAppMapFragment.class.getSimpleName();

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.home_info_confirmation_address)
    CustomTextView address;
    @BindView(R.id.home_map_view)
    MapView mapView;

    /**
     * Null until onMapReady runs; onSaveClicked treats null as not ready.
     */
    private GoogleMap googleMap;
    /**
     * Read from the arguments; addToBackend needs the id set by RetailAppHomeInfoFragment, and
     * getStartLocation reads the address from it.
     */
    private HomeInfoModel model;

    @Override
    protected int getLayout() {
        return R.layout.fragment_retail_map;
    }

    @Override
    protected void onFragmentReady() {
        // The arguments come from newInstance, and the key must match the one used there.
        if(getArguments()!=null){
            model = getArguments().getParcelable("home_info_key");
            // First line A and second line B show as "A B"; an empty second line leaves a trailing
            // space.
            address.setText(String.format("%s %s", model.getAddressLineFirst(),model.getAddressLineSecond()));
        }
        initToolbar();
    }

    private void checkPermissions() {
        // If permission is already granted the map loads at once; otherwise loading waits for
        // onRequestPermissionsResult.
        if (PermissionsHelper.isLocationPermissionGranted(getContext())) {
            initMap();
        } else {
            PermissionsHelper.askLocationPermission(this, this);
        }
    }


    /**
     * Hides the progress indicator left showing by the submit in RetailAppHomeInfoFragment, then
     * requests the map, which arrives in onMapReady.
     */
    private void initMap() {
        ((BaseActivity) getActivity()).getProgressHelper().hideProgress();
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        LatLng startLocation = getStartLocation();
        if(startLocation!=null) {
            // Centers the camera on the geocoded point at zoom level 17.5. When geocoding found no
            // match, this point is (0,0) and the error dialog is already showing.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(startLocation, 17.5f));
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        } else {
            // startLocation is null only when the geocoder threw an IOException.
            showErrorMessage();
        }

    }

    private void initToolbar() {
        toolbar.setTitle(R.string.retail_app_confirm_location);
        toolbar.setNavigationIcon(R.drawable.retail_app_back_button_white);
        // Back navigation pops this fragment off the back stack.
        toolbar.setNavigationOnClickListener(view -> getFragmentManager().popBackStack());
    }

    public static RetailAppMapFragment newInstance(HomeInfoModel model){
        Bundle bundle = new Bundle();
        bundle.putParcelable("home_info_key", model);
        RetailAppMapFragment fragment = new RetailAppMapFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // MapView needs the host's lifecycle forwarded to it; here it is created and resumed
        // before checkPermissions may call getMapAsync.
        MapsInitializer.initialize(getActivity());
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        checkPermissions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded on every later resume; the first resume call is made in onActivityCreated.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The destroy call is forwarded as the view goes away, since the MapView belongs to this
        // view.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @OnClick(R.id.home_info_confirmation_picker_button)
    public void onSaveClicked() {
        // The camera position follows the user's panning, so the saved point is the map's center
        // rather than the geocoded one; for example, after panning from (51.50, -0.12) to (51.51,
        // -0.13), the second pair is sent.
        if (googleMap != null && googleMap.getCameraPosition() != null) {
            addToBackend(googleMap.getCameraPosition().target.latitude,
                    googleMap.getCameraPosition().target.longitude);
        } else {
            showErrorMessage();
        }
    }


    @Override
    public void granted() {

    }

    private LatLng getStartLocation() {
        Geocoder coder = new Geocoder(getContext());
        List<Address> addressToSearch;
        LatLng startLatLng = null;
        // Built as "postcode town, line1 line2", so postcode P, town T and lines A and B give "P
        // T, A B"; at most one match is requested.
        String addressString = String.format("%s %s, %s %s",
                model.getPostcode(),
                model.getTown(),
                model.getAddressLineFirst(),
                model.getAddressLineSecond());
        try {
            addressToSearch = coder.getFromLocationName(addressString, 1);
            if(addressToSearch!=null && addressToSearch.size()!=0){
                Address location = addressToSearch.get(0);
                startLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            } else {
                // With no match the camera still gets a position, (0,0), and the error dialog is
                // shown here, so onMapReady does not show it a second time.
                startLatLng = new LatLng(0,0);
                showErrorMessage();

            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null only if getFromLocationName threw.
        return startLatLng;
    }

    private void showErrorMessage(){
        // Confirming the dialog pops the back stack and leaves this screen.
        DialogHelper.showInfoMessage(getContext(), getString(R.string.retail_app_wrong_address_title),
                getString(R.string.retail_app_wrong_address_message), (dialog, which) -> {
                    getFragmentManager().popBackStack();
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The map loads only when the request code is 103 and the location permission is now
        // granted.
        if (requestCode == 103
                && PermissionsHelper.isLocationPermissionGranted(getActivity())) {
            initMap();
        }
    }


    private void addToBackend(double latitude, double longitude){
        // The request is added to the base fragment's subscriptions rather than to a field of its
        // own; model.getId() is the id set before this screen opened.
        subscriptions.add(apiClient.addHomeLocation(model.getId(), latitude, longitude)
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged and the error dialog is shown.
                        Log.e(TAG, "Adding home location failed", e);
                        DialogHelper.showGeneralErrorMessage(getActivity());
                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseBodyResponse) {
                        // Non-2xx replies arrive here as unsuccessful responses, while network or
                        // parsing failures reach onError; both show the same general error dialog.
                        if (!responseBodyResponse.isSuccessful()) {
                            DialogHelper.showGeneralErrorMessage(getActivity());
                            return;
                        }
                        // On success the splash activity is started and the current activity
                        // finished, so back does not return to the map.
                        Intent intent = new Intent(getActivity(), SplashViewActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    }
                }));
    }
}
