/*
 * Runs the step where the user joins the phone to the device's own Wi-Fi network before the
 * install goes on. When the fragment is ready it wires its two buttons and asks the API client for
 * a device id for the current device type and selected home, keeping the answer in deviceId. The
 * Wi-Fi settings button opens the system Wi-Fi screen and sets a flag, so onResume enables Next
 * when the user comes back. Next checks the current network with WiFiHelper and hands deviceId to
 * the install activity, or else asks for location to be turned on or shows a Wi-Fi error.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.RoostDeviceInstallActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.WiFiHelper;
import com.brimelio.homeinsurance.models.RoostRegisterModel;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

import rx.Subscriber;

public class RoostConnectDeviceFragment extends BaseFragment {

    public static String TAG = "RoostConnectDeviceFragment";

    @BindView(R.id.next_button)
    TextView nextButton;
    @BindView(R.id.show_wifi_settings)
    TextView showWifiSettings;

    /**
     * Set by the Wi-Fi settings button and read in onResume; once true it stays true for the life
     * of this fragment instance.
     */
    private boolean isWiFiChanged = false;
    /**
     * Filled only by onNext in getDeviceId; it stays null until the API answers and is passed on
     * to the next step as it is.
     */
    private String deviceId;

    public static RoostConnectDeviceFragment newInstance() {
        RoostConnectDeviceFragment fragment = new RoostConnectDeviceFragment();
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_roost_connect_to_flood_sensor;
    }

    @Override
    protected void onFragmentReady() {
        initButtons();
        getDeviceId();
    }

    @Override
    public void onResume() {
        super.onResume();
        // This only ever enables Next; until the settings screen has been opened, the button keeps
        // whatever state the layout gives it.
        if (isWiFiChanged) {
            nextButton.setEnabled(true);
        }
    }

    private void initButtons() {
        showWifiSettings.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                // The flag is set in the same click that opens settings, so it is already true
                // when this fragment resumes after the settings screen closes.
                isWiFiChanged = true;
            }
        });

        nextButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The click can arrive after the fragment has left its activity, and both branches
                // below need the activity or its context.
                if (getActivity() == null) {
                    return;
                }
                // The flow moves on only when WiFiHelper matches the current network against
                // "Roost-device"; the deviceId fetched earlier goes with it.
                if (WiFiHelper.isConnectedToNetworkOfType(getActivity(), "Roost-device")) {
                    ((RoostDeviceInstallActivity) getActivity()).initConnectDeviceWithWifiFragment(deviceId);
                } else {
                    // LOCATION_MODE_OFF is the default, so a missing setting counts as location
                    // off and leads to the location prompt rather than the Wi-Fi error.
                    int locationMode = Settings.Secure.getInt(getContext().getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
                    if (locationMode == Settings.Secure.LOCATION_MODE_OFF) {
                        openGpsSettings();
                    } else {
                        DialogHelper.showInfoMessage(getContext(),
                                getString(R.string.roost_wifi_error_title),
                                getString(R.string.roost_wifi_error_message));
                    }
                }
            }
        });
    }

    private void openGpsSettings() {
        // The dialog action only opens the location settings screen; nothing re-checks on return,
        // so the user taps Next again to retry.
        DialogHelper.showInfoMessage(
                getContext(),
                getString(R.string.hub_set_up_location_enable_title),
                getString(R.string.hub_set_up_location_enable_description),
                (dialog, action) -> startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
        );
    }

    private void getDeviceId() {
        // The request uses the static device type held by the install activity and the home
        // currently selected in the data manager.
        apiClient.getRoostDeviceId(
                RoostDeviceInstallActivity.getRoostType(),
                dataManager.getDataContainer().getSelectedHomeId()
        ).subscribe(new Subscriber<RoostRegisterModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure the activity swaps to its no-connection screen, and the progress
                // indicator is hidden in both the error and success paths.
                if (getActivity() != null) {
                    ((RoostDeviceInstallActivity) getActivity()).initNoIntenetFragment();
                }
                getProgressHelper().hideProgress();
            }

            @Override
            public void onNext(RoostRegisterModel roostRegisterModel) {
                getProgressHelper().hideProgress();
                // Only the device id is kept from the model; it is used later when Next hands off
                // to the Wi-Fi connect step.
                deviceId = roostRegisterModel.getDeviceId();
            }
        });
    }
}
