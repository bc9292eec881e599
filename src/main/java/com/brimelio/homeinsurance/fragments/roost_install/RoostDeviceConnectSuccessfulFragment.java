/*
 * Shows the last form of the install flow, where the user names the new device and picks a room
 * before saving. When the fragment is ready it fills the form in a set order: the room from the
 * arguments, then the device name (one kept in the data manager, else a default for the type),
 * then the fixed garage room for "roost.garage", then the picture and the message. Picking a room
 * puts the typed name into the data manager before the activity opens its room chooser, so the
 * name can be shown again when this screen is rebuilt. Saving sends the home id, the device id
 * from the data manager's connect model, the room and the name to the API. On success it clears
 * the stored name and moves on according to the type.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.RoostDeviceInstallActivity;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.models.RoostDeviceConnectDataModel;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

import rx.Subscriber;

public class RoostDeviceConnectSuccessfulFragment extends BaseFragment {

    public static String TAG = "RoostDeviceConnectSuccessfulFragment";

    /**
     * The room is put in the arguments bundle as well as the field, so setRoomName can read it
     * back if the fragment is rebuilt from its arguments.
     */
    private static final String ARG_ROOM_NAME = "room_name";

    @BindView(R.id.device_name)
    EditText deviceName;
    @BindView(R.id.device_room_name)
    TextView deviceRoomName;
    @BindView(R.id.device_room_chooser)
    LinearLayout deviceRoomChooser;
    @BindView(R.id.device_room_chooser_underline)
    FrameLayout deviceRoomChooserUnderline;
    @BindView(R.id.save_details_button)
    TextView saveDetailsButton;
    @BindView(R.id.roost_device_ok)
    ImageView deviceImage;
    @BindView(R.id.roost_instalation_success_message)
    TextView message;

    /**
     * Empty means no room chosen yet; Save is enabled only after setRoomName or showRoomChooser
     * puts in a non-empty room.
     */
    private String roomName = "";

    public static RoostDeviceConnectSuccessfulFragment newInstance(final String roomName) {
        RoostDeviceConnectSuccessfulFragment fragment = new RoostDeviceConnectSuccessfulFragment();
        fragment.roomName = roomName;
        Bundle args = new Bundle();
        args.putString(ARG_ROOM_NAME, roomName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_roost_device_connect_successful;
    }

    @Override
    protected void onFragmentReady() {
        initButtons();
        setRoomName();
        setDefaultRoostDeviceName();
        showRoomChooser();
        setImage();
        setRoostInstalationMessage();
    }

    private void initButtons() {
        deviceRoomChooser.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Garage devices get a fixed room from showRoomChooser, so taps on the chooser do
                // nothing for that type.
                if (!RoostDeviceInstallActivity.getRoostType().equals("roost.garage")) {
                    showChooser();
                }
            }
        });

        saveDetailsButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                saveDeviceDetails();
            }
        });
    }

    private void setRoomName() {
        if (getArguments() != null) {
            // The field's current value is the default, so a missing key keeps what newInstance
            // set.
            roomName = getArguments().getString(ARG_ROOM_NAME, roomName);
        }
        // An empty room leaves the layout's state of Save untouched, so the user must pick a room
        // first.
        if (!roomName.isEmpty()) {
            deviceRoomName.setText(roomName);
            saveDetailsButton.setEnabled(true);
        }
    }

    private void showChooser() {
        // The typed name is kept across the trip to the room chooser; setDefaultRoostDeviceName
        // reads it back when this screen is built again.
        dataManager.setDeviceName(deviceName.getText().toString());
        if (getActivity() != null) {
            ((RoostDeviceInstallActivity) getActivity()).initRoostRoomChooser(roomName);
        }
    }

    private void saveDeviceDetails() {
        // The device id comes from the connect model held by the data manager, not from a field of
        // this fragment.
        RoostDeviceConnectDataModel roostDeviceConnectDataModel = dataManager.getRoostDeviceConnectDataModel();

        apiClient.updateThingAndAddRoomIfNeeded(
                dataManager.getDataContainer().getSelectedHomeId(),
                roostDeviceConnectDataModel.getDeviceId(),
                roomName,
                deviceName.getText().toString())
                .subscribe(new Subscriber<Thing>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed update only shows a general error; the form stays as it is, so
                        // the user can tap Save again.
                        DialogHelper.showGeneralErrorMessage(getContext());
                    }

                    @Override
                    public void onNext(Thing thing) {
                        nextStep();
                    }
                });
    }

    private void nextStep() {
        // The stored name is cleared so the next install starts from the default name for its
        // type.
        dataManager.setDeviceName("");
        // Only the smart battery type goes on to an info screen; every other type reloads the
        // install activity.
        if (RoostDeviceInstallActivity.getRoostType().equals("roost.battery.smoke")) {
            if (getActivity() != null) {
                ((RoostDeviceInstallActivity) getActivity()).initRoostSmartBatteryInfoFragment();
            }
        } else {
            if (getActivity() != null) {
                ((RoostDeviceInstallActivity) getActivity()).reloadActivity();
            }
        }
    }

    private void setDefaultRoostDeviceName() {
        String roostType = RoostDeviceInstallActivity.getRoostType();

        // A non-empty stored name comes before the defaults: if the user typed "Kitchen sensor"
        // and then opened the room chooser, the rebuilt form shows "Kitchen sensor" again.
        if (dataManager.getDeviceName() != null && !dataManager.getDeviceName().isEmpty()) {
            deviceName.setText(dataManager.getDeviceName());
        } else if (roostType.equals("roost.water")) {
            deviceName.setText(getString(R.string.roost_device_flood_sensor_name));
        } else if (roostType.equals("roost.battery.smoke")) {
            deviceName.setText(getString(R.string.roost_device_smart_battery_name));
        } else {
            deviceName.setText(getString(R.string.roost_device_garage_sensor_name));
        }
    }

    private void showRoomChooser() {
        if (RoostDeviceInstallActivity.getRoostType().equals("roost.garage")) {
            // This runs after setRoomName in onFragmentReady, so for the garage type it replaces
            // any room passed in the arguments.
            roomName = getString(R.string.roost_garage_name);
            deviceRoomName.setText(roomName);
            saveDetailsButton.setEnabled(true);
        }
    }

    private void setImage() {
        String roostType = RoostDeviceInstallActivity.getRoostType();
        if (roostType.equals("roost.water")) {
            deviceImage.setImageResource(R.drawable.roost_flood_ok);
        } else if (roostType.equals("roost.battery.smoke")) {
            deviceImage.setImageResource(R.drawable.roost_battery_ok);
        } else {
            deviceImage.setImageResource(R.drawable.roost_garage_ok);
        }
    }

    private void setRoostInstalationMessage() {
        String roostType = RoostDeviceInstallActivity.getRoostType();
        if (roostType.equals("roost.water")) {
            // The format takes two arguments and both are the device name; water and battery share
            // the flood sensor format, while every other type uses the garage format.
            message.setText(String.format(getString(R.string.roost_flood_sensor_install_successful_text),
                    getString(R.string.roost_device_flood_sensor_name),
                    getString(R.string.roost_device_flood_sensor_name)));
        } else if (roostType.equals("roost.battery.smoke")) {
            message.setText(String.format(getString(R.string.roost_flood_sensor_install_successful_text),
                    getString(R.string.roost_device_smart_battery_name),
                    getString(R.string.roost_device_smart_battery_name)));
        } else {
            message.setText(String.format(getString(R.string.roost_garage_sensor_install_successful_text),
                    getString(R.string.roost_device_garage_sensor_name),
                    getString(R.string.roost_device_garage_sensor_name)));
        }
    }
}
