/*
 * Shows a device picture while the device is sent its network settings, then confirms registration
 * by polling the home's things. A successful send forgets any saved phone Wi-Fi configuration that
 * WiFiHelper identifies as the device's, then checks the thing list. Every failure, including a
 * failed send, goes through openErrorFragment, which schedules another check after each period
 * until delay reaches maxDelay. Finding a thing whose external id equals obid ends in the success
 * step and records that thing's id in the model held by dataManager.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.widget.ImageView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.RoostDeviceInstallActivity;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.WiFiHelper;
import com.brimelio.homeinsurance.models.RoostDeviceConnectDataModel;
import com.brimelio.homeinsurance.models.RoostDeviceResultModel;
import com.aviva.connectedhome.R;

import java.util.List;

import rx.Subscriber;

public class RoostDeviceConnectionProgressFragment extends BaseFragment {

    public static String TAG = "RoostDeviceConnectionProgressFragment";

    @BindView(R.id.device_image)
    ImageView deviceImage;

    private RoostDeviceConnectDataModel model;
    /**
     * Total wait scheduled so far, in milliseconds; it starts at 0 and grows by period with each
     * retry.
     */
    private int delay;
    /**
     * With period 20000, delay reaches 20000, 40000 and then 60000. A failure after that fails
     * delay < maxDelay and shows the error step, so a successful send leads to at most four thing
     * checks.
     */
    private int maxDelay = 60000;
    private int period = 20000;

    private WifiManager wifiManager;

    public static RoostDeviceConnectionProgressFragment newInstance() {
        RoostDeviceConnectionProgressFragment fragment = new RoostDeviceConnectionProgressFragment();
        return fragment;
    }


    @Override
    protected void onFragmentReady() {
        // This manager is used both to disconnect on a failed send and to remove the device's
        // saved networks.
        wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        setImage();
        connect();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_roost_connection_progress;
    }

    private void setImage() {
        // Any type other than the two named strings gets the garage sensor picture.
        String roostType = RoostDeviceInstallActivity.getRoostType();
        if (roostType.equals("roost.water")) {
            deviceImage.setImageResource(R.drawable.roost_flood_sensor_connection);
        } else if (roostType.equals("roost.battery.smoke")) {
            deviceImage.setImageResource(R.drawable.roost_smart_battery_connection);
        } else {
            deviceImage.setImageResource(R.drawable.roost_garage_sensor_connection);
        }
    }


    private void connect() {
        // Kept in a field because isDeviceAdded compares each thing against its obid.
        model = dataManager.getRoostDeviceConnectDataModel();
        apiClient.connectDeviceWithNetwork(model).subscribe(new Subscriber<RoostDeviceResultModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // After a failed send, the phone drops its current Wi-Fi connection. The retry
                // path then only polls the thing list and never resends the settings.
                wifiManager.disconnect();
                openErrorFragment();
            }

            @Override
            public void onNext(RoostDeviceResultModel roostDeviceResultModel) {
                // The device's network is forgotten on the phone first, then the first check runs
                // immediately; any later checks come from openErrorFragment.
                forgetWifiNetwork();
                checkThing();
            }
        });
    }

    private void checkThing() {
        // Uses the currently selected home. Both a request error and a list without the device
        // count as a failure.
        apiClient.getAllThings(dataManager.getDataContainer().getSelectedHomeId()).subscribe(new Subscriber<List<Thing>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                openErrorFragment();
            }

            @Override
            public void onNext(List<Thing> things) {
                if (isDeviceAdded(things)) {
                    openSuccessFragment();
                } else {
                    openErrorFragment();
                }
            }
        });
    }

    private void waitAndCheck() {
        // Handler() posts to the calling thread's looper. delay is increased only when the wait
        // ends, just before the next check.
        new Handler().postDelayed(() -> {
            delay += period;
            checkThing();
        }, period);

    }

    /**
     * Returns at the first thing with a non-null external id equal to obid, and writes that
     * thing's id into the model returned by dataManager before returning.
     */
    public boolean isDeviceAdded(List<Thing> things) {
        for (Thing thing : things) {
            if (thing.getExternalId() != null && thing.getExternalId().equals(model.getObid())) {
                dataManager.getRoostDeviceConnectDataModel().setDeviceId(thing.getId());
                return true;
            }
        }
        return false;
    }

    private void openSuccessFragment() {
        if (getActivity() != null) {
            ((RoostDeviceInstallActivity) getActivity()).initConnectSuccessFragment("");
        }
    }

    private void openErrorFragment() {
        // When the fragment has no activity, nothing is scheduled, so polling stops.
        if (getActivity() != null) {
            if (delay < maxDelay) {
                waitAndCheck();
            } else {
                ((RoostDeviceInstallActivity) getActivity()).initConnectErrorFragment();
            }
        }
    }

    /**
     * Removes every saved configuration whose SSID WiFiHelper reports as the device's, saving
     * after each removal. It does nothing when the manager or the list is null.
     */
    private void forgetWifiNetwork() {
        if (wifiManager != null) {
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks != null) {
                for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                    if (WiFiHelper.isRoostDeviceWiFi(wifiConfiguration.SSID)) {
                        wifiManager.removeNetwork(wifiConfiguration.networkId);
                        wifiManager.saveConfiguration();
                    }
                }
            }
        }

    }
}
