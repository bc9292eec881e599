/*
 * Tracks whether the device has a network interface, whether the internet can actually be reached,
 * and whether location is on, and publishes each change through PublishSubjects. Updates come from
 * three broadcast receivers registered in the constructor, from an initial check in the
 * constructor, and from an optional polling loop every 20 seconds. The network interface alone
 * decides the error-message flag. Reachability is set by InternetConnectionUtils through a
 * callback, or directly by an app broadcast. The subjects do not replay, so subscribers should
 * read the current value from the getters first.
 */
package com.brimelio.homeinsurance.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import com.brimelio.homeinsurance.helpers.NetworkConnectionHelper;
import com.brimelio.homeinsurance.helpers.PermissionsHelper;
import com.brimelio.homeinsurance.utils.internet.InternetConnectionUtils;

import rx.subjects.PublishSubject;

public class ServicesStateManager {

    /**
     * Polling period in milliseconds: 20000 ms is 20 seconds between checks.
     */
    private final int INTERNET_REFRESH_INTERVAL = 20000;
    private Context context;
    /**
     * internetConnected starts true, so a first check that finds no network emits false. A first
     * check that finds a network emits nothing unless the reachability callback reports false.
     */
    private boolean internetConnected = true, locationEnabled, internetErrorMessageVisible = false;
    private PublishSubject<Boolean> internetStateChangeObservable, locationStateChangeObservable,
                                    internetErrorMessageStateChangeObservable;
    /**
     * Created on the constructing thread's Looper, so the manager must be built on a thread with a
     * Looper, and polling runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Each run checks once and then reposts itself. The repost sits in finally, so a check that
     * throws does not end the loop.
     */
    private Runnable statusChecker = new Runnable() {
        @Override
        public void run() {
            try {
                updateInternetConnectionState();
            } finally {
                if (handler != null) {
                    handler.postDelayed(statusChecker, INTERNET_REFRESH_INTERVAL);
                }
            }
        }
    };

    /**
     * The subjects are created before anything else, because the receivers and the initial checks
     * below call onNext on them.
     */
    public ServicesStateManager(Context context) {
        internetErrorMessageStateChangeObservable = PublishSubject.create();
        internetStateChangeObservable = PublishSubject.create();
        locationStateChangeObservable = PublishSubject.create();
        this.context = context;
        initBroadcastInternetReceiver(context);
        initBroadcastNetworkChangeReceiver(context);
        initBroadcastLocationChangeReceiver(context);
        updateInternetConnectionState();
        updateLocationState(PermissionsHelper.isLocationEnabled(context));
    }

    public boolean isInternetConnected() {
        return internetConnected;
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public boolean isInternetErrorMessageVisible() {
        return internetErrorMessageVisible;
    }

    /**
     * Emits only on a real change, so repeated checks with the same result stay silent.
     */
    private void setInternetErrorMessageVisible(boolean visible) {
        if (this.internetErrorMessageVisible != visible) {
            this.internetErrorMessageVisible = visible;
            internetErrorMessageStateChangeObservable.onNext(visible);
        }
    }

    public PublishSubject<Boolean> getInternetErrorMessageStateChangeObservable() {
        return internetErrorMessageStateChangeObservable;
    }

    public PublishSubject<Boolean> getInternetStateChangeObservable() {
        return internetStateChangeObservable;
    }

    public PublishSubject<Boolean> getLocationStateChangeObservable() {
        return locationStateChangeObservable;
    }

    private void setInternetConnected(boolean connected) {
        if (connected != this.internetConnected) {
            this.internetConnected = connected;
            internetStateChangeObservable.onNext(connected);
        }
    }

    /**
     * With no interface, the state is set to offline at once. With one, the error flag is hidden
     * and real reachability is left to InternetConnectionUtils, which reports through
     * setInternetConnected.
     */
    private void updateInternetConnectionState() {
        boolean networkConnectionExists = NetworkConnectionHelper.checkForInternetConnection(context);
        setInternetErrorMessageVisible(!networkConnectionExists);

        if (!networkConnectionExists) {
            setInternetConnected(false);
        }else {
            InternetConnectionUtils internetConnectionUtils = new InternetConnectionUtils(this::setInternetConnected);
            internetConnectionUtils.execute();
        }
    }

    /**
     * Unlike the internet setters, this emits on every call, even when the value has not changed.
     */
    private void updateLocationState(boolean enable) {
        locationEnabled = enable;
        locationStateChangeObservable.onNext(enable);
    }

    private void initBroadcastInternetReceiver(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        BroadcastReceiver interfaceStateCheckReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateInternetConnectionState();
            }
        };
        context.registerReceiver(interfaceStateCheckReceiver, intentFilter);
    }

    /**
     * Lets other parts of the app report reachability by broadcast; a missing extra counts as
     * connected. This skips the interface check and leaves the error flag unchanged.
     */
    private void initBroadcastNetworkChangeReceiver(Context context) {
        IntentFilter wifiDataStateIntentFilter = new IntentFilter();
        wifiDataStateIntentFilter.addAction("com.aviva.connectedhome.internet.state");
        BroadcastReceiver wifiDataStateBroadcastReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean internetState = intent.getBooleanExtra("com.aviva.connectedhome.general.data", true);
                setInternetConnected(internetState);
            }
        };

        context.registerReceiver(wifiDataStateBroadcastReceiver, wifiDataStateIntentFilter);
    }

    /**
     * On any provider change, location is read again from PermissionsHelper rather than taken from
     * the intent.
     */
    private void initBroadcastLocationChangeReceiver(Context context) {
        IntentFilter wifiDataStateIntentFilter = new IntentFilter();
        wifiDataStateIntentFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);
        BroadcastReceiver wifiDataStateBroadcastReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context context, Intent intent) {
                boolean isLocationEnabled = PermissionsHelper.isLocationEnabled(context);
                updateLocationState(isLocationEnabled);
            }
        };

        context.registerReceiver(wifiDataStateBroadcastReceiver, wifiDataStateIntentFilter);
    }

    /**
     * Runs a check at once on the calling thread and schedules the next one. Calling it twice
     * starts a second chain, while stopRepeatingInternetCheck removes every pending post of the
     * runnable.
     */
    public void startRepeatingInternetCheck() {
        statusChecker.run();
    }

    public void stopRepeatingInternetCheck() {
        handler.removeCallbacks(statusChecker);
    }

    /**
     * Static check that ignores instance state. It returns true when the Wi-Fi, mobile or active
     * network reports connected, tried in that order. It says nothing about whether the internet
     * can actually be reached.
     */
    public static boolean hasConnection(final Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (wifiNetwork != null && wifiNetwork.isConnected()) {
            return true;
        }

        NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (mobileNetwork != null && mobileNetwork.isConnected()) {
            return true;
        }

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();

    }
}
