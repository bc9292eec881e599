/*
 * Wraps runtime permission checks and requests, plus device-state checks for location and Wi-Fi.
 * Below Android M, the version-branching ask methods call the listener at once and the
 * is...Granted checks return true. From M on, a missing permission triggers requestPermissions on
 * the given Activity or Fragment, each with its own request code from 101 to 105. The answer
 * arrives in that component's onRequestPermissionsResult, not in the listener, which is called
 * only when every permission was already granted.
 */
package com.brimelio.homeinsurance.helpers;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

import static android.os.Build.VERSION.SDK_INT;

public class PermissionsHelper {

    @TargetApi(Build.VERSION_CODES.M)
    public static void askMicrophonePermissionFromActivity(Activity activity, PermissionsListener listener) {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        if (!arePermissionsGranted(activity, permissions)) {
            activity.requestPermissions(permissions, 105);
        } else if (listener != null) {
            listener.granted();
        }
    }

    /**
     * Takes an Activity and, on M or later, requests storage with code 102. Below M the listener
     * is called without a null check, so it must be non-null.
     */
    public static void askWriteExternalPermissionFromFragment(Activity activity, PermissionsListener listener) {
        if (SDK_INT < Build.VERSION_CODES.M) {
            listener.granted();
        } else {
            askWriteExternalPermissionFromActivity(activity, listener);
        }
    }

    /**
     * Has no version branch. Grant state is read from fragment.getContext(), so the fragment must
     * be attached.
     */
    public static void askWriteExternalPermissionFromFragment(Fragment fragment, PermissionsListener listener) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!arePermissionsGranted(fragment.getContext(), permissions)) {
            fragment.requestPermissions(permissions, 101);
        } else if (listener != null) {
            listener.granted();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void askWriteExternalPermissionFromActivity(Activity activity, PermissionsListener listener) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!arePermissionsGranted(activity, permissions)) {
            activity.requestPermissions(permissions, 102);
        } else if (listener != null) {
            listener.granted();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void askLocationPermissionAndroidM(Fragment fragment, PermissionsListener listener) {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        // Checks through isLocationPermissionGranted, while the Activity variant calls
        // arePermissionsGranted directly; both need fine and coarse location granted.
        if (!isLocationPermissionGranted(fragment.getContext())) {
            fragment.requestPermissions(permissions, 103);
        } else if (listener != null) {
            listener.granted();
        }
    }

    public static void askLocationPermission(Fragment fragment, PermissionsListener listener) {
        if (SDK_INT < Build.VERSION_CODES.M) {
            // Below M the listener is called without a null check, so it must be non-null; the
            // Activity overload below has the same rule.
            listener.granted();
        } else {
            askLocationPermissionAndroidM(fragment, listener);
        }
    }

    public static void askLocationPermission(Activity activity, PermissionsListener listener) {
        if (SDK_INT < Build.VERSION_CODES.M) {
            listener.granted();
        } else {
            askLocationPermissionAndroidM(activity, listener);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static void askLocationPermissionAndroidM(Activity activity, PermissionsListener listener) {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        if (!arePermissionsGranted(activity, permissions)) {
            activity.requestPermissions(permissions, 104);
        } else if (listener != null) {
            listener.granted();
        }
    }

    /**
     * Same check as checkLocationEnable: below M it reports true without asking the
     * LocationManager.
     */
    public static boolean isLocationServicesEnable(Context context) {
        return SDK_INT < Build.VERSION_CODES.M || isLocationEnabled(context);
    }

    /**
     * Looks only at the GPS provider, so network-only location reads as disabled. A missing
     * LocationManager or an exception from the query also gives false.
     */
    public static boolean isLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        if (lm == null) {
            return false;
        }

        try {
            return lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            // treat an unavailable provider as disabled
        }

        return false;
    }

    public static boolean isLocationPermissionGranted(Context context) {
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION};
        return SDK_INT < Build.VERSION_CODES.M || arePermissionsGranted(context, permissions);
    }

    public static boolean isStoragePermissionGranted(Context context) {
        String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE};
        return SDK_INT < Build.VERSION_CODES.M || arePermissionsGranted(context, permissions);
    }

    public static boolean isMicrophonePermissionGranted(Context context) {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        return SDK_INT < Build.VERSION_CODES.M || arePermissionsGranted(context, permissions);
    }

    public static boolean isWiFiEnable(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }

    /**
     * Tries to switch Wi-Fi on only below M; on M and later a disabled radio returns false with no
     * attempt. True means Wi-Fi was already on or setWifiEnabled succeeded.
     */
    public static boolean checkAndEnableWifiIfNeeded(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            if (wifiManager.isWifiEnabled()) {
                return true;
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                return wifiManager.setWifiEnabled(true);
            }
        }

        return false;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private static boolean arePermissionsGranted(Context context, String... permissions) {
        ArrayList<String> permissionsGranted = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
                permissionsGranted.add(permission);
            }
        }

        return permissionsGranted.size() == permissions.length;
    }

    /**
     * LOLLIPOP_MR1 is API 22, so this is true from API 23, the same threshold the SDK_INT < M
     * checks use.
     */
    public static boolean isMinimumMarshmallow() {
        return SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    public static boolean isOreoOnePlus() {
        return SDK_INT >= Build.VERSION_CODES.O_MR1;
    }

    public interface PermissionsListener {
        void granted();
    }

    public static boolean checkLocationEnable(Context context) {
        return SDK_INT < Build.VERSION_CODES.M || isLocationEnabled(context);
    }
}
