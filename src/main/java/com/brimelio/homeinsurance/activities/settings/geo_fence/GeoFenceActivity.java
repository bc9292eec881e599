/*
 * Runs the location-permission and settings flow shared by geofence screens, and sends the home's
 * auto-arming flag to the server. askLocationPermissionIfNeeded stamps the request time, so
 * onRequestPermissionsResult can either enable geofencing or, for a very quick denial, offer the
 * app's settings page. enableLocationForGeoFence stores the local allowed flag and then checks
 * that device location is on. The battery helpers let subclasses show and open the
 * battery-optimization exemption screen.
 */
package com.brimelio.homeinsurance.activities.settings.geo_fence;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.PermissionsHelper;
import com.aviva.connectedhome.R;

import java.util.Calendar;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;

public abstract class GeoFenceActivity extends BaseActivity {

    // Time of the last location permission request. If the denial arrives within 150 ms of the
    // request, the user is offered the app settings page instead.
    private long permissionRequestTime = -1;

    /**
     * Other request codes go only to the superclass. For code 104, a grant enables geofencing and
     * any other outcome clears the stored allowed flag.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 104: location permission request code
        if (requestCode == 104) {
            if (PermissionsHelper.isLocationPermissionGranted(this)) {
                enableLocationForGeoFence();
                return;
            }

            dataManager.getGeoFenceData().setGeoFenceAllowed(false);

            // Example: a request stamped at 10000 ms and a denial at 10080 ms give 80, which is
            // under 150, so the settings prompt appears. A denial at 10400 ms gives 400 and
            // nothing more is shown. With no earlier request the stamp is still -1, so the
            // difference is huge and no prompt follows.
            long timeDiff = Calendar.getInstance().getTimeInMillis() - permissionRequestTime;
            if (timeDiff < 150) {
                askAndOpenPermissionPage();
            }
        }
    }

    public void askLocationPermissionIfNeeded() {
        permissionRequestTime = Calendar.getInstance().getTimeInMillis();
        // The stamp is taken before the request so the result handler measures from it, and
        // enableLocationForGeoFence is handed over as the callback.
        PermissionsHelper.askLocationPermission(this, this::enableLocationForGeoFence);
    }

    public void enableLocationForGeoFence() {
        // The allowed flag is set before the services check, so it stays true even when location
        // is off or the user dismisses the dialog.
        dataManager.getGeoFenceData().setGeoFenceAllowed(true);

        if (!PermissionsHelper.checkLocationEnable(this)) {
            // Confirming the dialog opens the system location-source settings, and nothing here
            // checks again afterwards.
            DialogHelper.showConfirmationMessage(
                    this,
                    getString(R.string.geo_fence_disable_location_permission_title),
                    getString(R.string.geo_fence_disable_location_permission_message),
                    (dialog, which) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            );
        }
    }

    protected void updateGeoFenceAutoArming(boolean isEnable) {
        apiClient.updateGoeFenceAutoArming(dataManager.getDataContainer().getHomeId(), isEnable)
                .subscribe(new Subscriber<Response<ResponseBody>>() {

                    @Override
                    public void onNext(Response<ResponseBody> geoFenceResponse) {
                        // Retrofit counts only 2xx codes as successful, so a rejected or failed
                        // call leaves the local geofence flag as it was.
                        if (geoFenceResponse.isSuccessful()) dataManager.getDataContainer().setGeoFenceOn(isEnable);
                    }

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }

    protected boolean isBatteryOptimizationEnable() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        final String packageName = getPackageName();

        // True means no prompt is needed: there is no power service, the release is before M where
        // the exemption API does not exist, or the app is already exempt from battery
        // optimization.
        return powerManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                powerManager.isIgnoringBatteryOptimizations(packageName);
    }

    protected void disableBatteryOptimisation() {
        // The SDK check guards the M-only settings action, and the screen opens only while the app
        // is not yet exempt.
        if (!isBatteryOptimizationEnable() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            startActivity(intent);
        }
    }

    private void askAndOpenPermissionPage() {
        DialogHelper.showConfirmationMessage(
                this,
                getString(R.string.geo_fence_missing_location_permission_title),
                getString(R.string.geo_fence_missing_location_permission_message),
                (dialog, which) -> {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);

                    // Builds a "package:<name>" URI so the system shows this app's own details
                    // page.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                });
    }
}
