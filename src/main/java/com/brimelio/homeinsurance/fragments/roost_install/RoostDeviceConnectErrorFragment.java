/*
 * Shows the failed-connection screen for the device type held by the install activity. Once the
 * fragment is ready it wires Try again and Cancel to the matching activity methods and then fills
 * in the error text and the picture. Both the text and the picture are picked by comparing the
 * type with "roost.water" and "roost.battery.smoke". Any other value, "roost.garage" included,
 * gets the garage name and picture.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.RoostDeviceInstallActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

public class RoostDeviceConnectErrorFragment extends BaseFragment {

    public static String TAG = "RoostDeviceConnectErrorFragment";

    @BindView(R.id.try_again)
    TextView tryAgain;
    @BindView(R.id.cancel)
    TextView cancel;
    @BindView(R.id.roost_device_interrupted)
    ImageView deviceImage;
    @BindView(R.id.roost_error_message)
    TextView message;

    public static RoostDeviceConnectErrorFragment newInstance() {
        RoostDeviceConnectErrorFragment fragment = new RoostDeviceConnectErrorFragment();
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_roost_device_connect_error;
    }

    @Override
    protected void onFragmentReady() {
        initButtons();
        setRoostDeviceName();
        setImage();
    }

    private void initButtons() {
        tryAgain.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // If the fragment has already left its activity, the tap is ignored instead of
                // casting a null activity.
                if (getActivity() != null) {
                    ((RoostDeviceInstallActivity)getActivity()).tryAgainFragment();
                }
            }
        });

        cancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (getActivity() != null) {
                    ((RoostDeviceInstallActivity) getActivity()).cancelFragment();
                }
            }
        });
    }

    private void setRoostDeviceName() {
        // All types share one format string and only the inserted name changes; for "roost.water"
        // the flood sensor name fills the placeholder. equals is called on the returned type, so
        // it must not be null here.
        String roostType = RoostDeviceInstallActivity.getRoostType();
        if (roostType.equals("roost.water")) {
            message.setText(String.format(getString(R.string.roost_flood_sensor_install_error_text), getString(R.string.roost_device_flood_sensor_name)));
        } else if (roostType.equals("roost.battery.smoke")) {
            message.setText(String.format(getString(R.string.roost_flood_sensor_install_error_text), getString(R.string.roost_device_smart_battery_name)));
        } else {
            message.setText(String.format(getString(R.string.roost_flood_sensor_install_error_text), getString(R.string.roost_device_garage_sensor_name)));
        }
    }

    private void setImage() {
        // The branches match setRoostDeviceName, so the picture and the text always name the same
        // device.
        String roostType = RoostDeviceInstallActivity.getRoostType();
        if (roostType.equals("roost.water")) {
            deviceImage.setImageResource(R.drawable.roost_flood_interrupted);
        } else if (roostType.equals("roost.battery.smoke")) {
            deviceImage.setImageResource(R.drawable.roost_battery_interrupted);
        } else {
            deviceImage.setImageResource(R.drawable.roost_garage_interrupted);
        }
    }
}
