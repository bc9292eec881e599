/*
 * Collects the Wi-Fi network name and password the device should join, then passes them on to the
 * next install step. When ready, it reads obid from its arguments, wires the buttons, and restores
 * any remembered network from preferences. Tapping the network row fetches the device's scan list
 * and shows it in a chooser dialog; the pick sets the name and the security value. Connect is
 * enabled only while both name and password text are non-empty, and this is rechecked after every
 * password edit and every pick. Connecting may save the values, stores a
 * RoostDeviceConnectDataModel in dataManager, and asks the hosting RoostDeviceInstallActivity to
 * show the progress step.
 */
package com.brimelio.homeinsurance.fragments.roost_install;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.RoostDeviceInstallActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.brimelio.homeinsurance.models.RoostDeviceConnectDataModel;
import com.brimelio.homeinsurance.models.RoostDeviceNetworksModel;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

public class RoostDeviceConnectWithWiFiFragment extends BaseFragment {

    public static String TAG = "RoostDeviceConnectWithWiFiFragment";

    /**
     * Bundle key under which newInstance stores obid, so the value is still there when the
     * fragment is rebuilt from its arguments.
     */
    private static final String ARG_OBID = "obid";

    @BindView(R.id.wifi_chooser_name)
    TextView wifiName;
    @BindView(R.id.show_wifi_networks)
    LinearLayout showWifiNetworksButton;
    @BindView(R.id.wifi_password)
    EditText wifiPassword;
    @BindView(R.id.show_password)
    FrameLayout showPasswordButton;
    @BindView(R.id.show_password_image)
    ImageView showPasswordImage;
    @BindView(R.id.remember_password)
    CheckBox rememberPassword;
    @BindView(R.id.connect_button)
    TextView connectButton;

    /**
     * Copied into the connect model; newInstance sets it directly and onFragmentReady reads it
     * again from the arguments.
     */
    private String obid;
    /**
     * Third entry of the chosen scan row, or the saved value when one is restored; it stays null
     * until one of those happens.
     */
    private String networkSecurity;
    /**
     * Records which transformation the password field currently has, so the eye button can switch
     * to the other one.
     */
    private boolean isPasswordVisible = false;

    /**
     * Scan rows kept so the dialog callback can turn the chosen position back into a row; after
     * filtering, this is the same list object that was passed to showNetworkChooser.
     */
    private List<List<String>> roostNetworksList;

    /**
     * Sets obid on the instance and also in the arguments, because after the fragment is recreated
     * only the arguments remain.
     */
    public static RoostDeviceConnectWithWiFiFragment newInstance(String obid) {
        RoostDeviceConnectWithWiFiFragment fragment = new RoostDeviceConnectWithWiFiFragment();
        fragment.obid = obid;
        Bundle args = new Bundle();
        args.putString(ARG_OBID, obid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFragmentReady() {
        if (getArguments() != null) {
            // If the key is absent, the field's current value is kept.
            obid = getArguments().getString(ARG_OBID, obid);
        }
        initButtons();
        // This runs after initButtons on purpose: setting the restored password fires the
        // TextWatcher, which enables Connect because the name was filled in just before.
        getWifiData();
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_roost_device_connect_with_wifi;
    }

    private void initButtons() {
        showWifiNetworksButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Every single-click sends a new scan request to the device.
                getWifiSsidName();
            }
        });

        showPasswordButton.setOnClickListener(v -> {
            if (isPasswordVisible) {
                hidePassword();
            } else {
                showPassword();
            }
        });

        connectButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                connectDeviceWithWifi();
            }
        });

        wifiPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so clearing the password disables Connect again.
                enableConnectButton();
            }
        });
    }

    private void showPassword() {
        isPasswordVisible = true;
        // HideReturnsTransformationMethod shows the characters as typed, and the icon switches to
        // the filled show drawable.
        wifiPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        showPasswordImage.setImageResource(R.drawable.password_show_filled);
    }

    private void hidePassword() {
        isPasswordVisible = false;
        wifiPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        showPasswordImage.setImageResource(R.drawable.password_hide_filled);
    }

    /**
     * The subscription is added to subscriptions. An error asks the activity for its no-internet
     * screen, and a result opens the chooser.
     */
    private void getWifiSsidName() {
        subscriptions.add(apiClient.getRoostDeviceNetworks().subscribe(new Subscriber<RoostDeviceNetworksModel>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (getActivity() != null) {
                    ((RoostDeviceInstallActivity) getActivity()).initNoIntenetFragment();
                }
            }

            @Override
            public void onNext(RoostDeviceNetworksModel model) {
                showNetworkChooser(model.getScanList());
            }
        }));
    }

    /**
     * In each row, the first entry is the display name and the third is the security value. Rows
     * with an empty name are removed from the list itself so that dialog positions match
     * roostNetworksList indices. For example, rows [A], [""], [B] give names [A, B] and a two-row
     * list, so picking position 1 reads row B.
     */
    private void showNetworkChooser(List<List<String>> networks) {
        List<String> networksNames = new ArrayList<>();
        for (int i = 0; i < networks.size(); i++) {
            List<String> network = networks.get(i);
            if (!network.get(0).isEmpty()) {
                networksNames.add(network.get(0));
            } else {
                // step back so the element shifted into this index is not skipped
                networks.remove(i--);
            }
        }
        this.roostNetworksList = networks;
        // The which argument is a position in networksNames; it is valid as an index into
        // roostNetworksList only because both lists were filtered together.
        DialogHelper.showListDialog(getContext(), networksNames, (dialog, view, which, text) -> {
            wifiName.setText(text);
            networkSecurity = roostNetworksList.get(which).get(2);
            enableConnectButton();
        });
    }

    /**
     * Only emptiness is checked, so any picked or restored name together with any non-empty
     * password qualifies.
     */
    private void enableConnectButton() {
        boolean isEnabled = !wifiName.getText().toString().isEmpty() &&
                !wifiPassword.getText().toString().isEmpty();
        connectButton.setEnabled(isEnabled);
    }

    private void connectDeviceWithWifi() {
        // Saving happens before the model is built. If the box is unchecked, any earlier saved
        // values stay as they are.
        if (rememberPassword.isChecked()) {
            saveWifiData();
        }
        RoostDeviceConnectDataModel model = new RoostDeviceConnectDataModel();
        model.setSsid(wifiName.getText().toString());
        model.setObid(obid);
        model.setSec(networkSecurity);
        model.setPwd(wifiPassword.getText().toString());
        // dataManager carries the model to the progress step, which reads it back with
        // getRoostDeviceConnectDataModel.
        dataManager.setRoostDeviceConnectDataModel(model);
        if (getActivity() != null) {
            ((RoostDeviceInstallActivity) getActivity()).initConnectProgressFragment();
        }
    }

    /**
     * Restores only when both a name and a password were saved. Security is read separately and
     * defaults to an empty string.
     */
    private void getWifiData() {
        String ssid = new PrefsHelper(getContext()).getString("roost_wifi_name", "");
        String password = new PrefsHelper(getContext()).getString("roost_wifi_password", "");
        if (!ssid.isEmpty() && !password.isEmpty()) {
            wifiName.setText(ssid);
            wifiPassword.setText(password);
            networkSecurity = new PrefsHelper(getContext()).getString("roost_wifi_security", "");
            rememberPassword.setChecked(true);
        }
    }

    /**
     * Writes the three values under the same keys that getWifiData reads.
     */
    private void saveWifiData() {
        new PrefsHelper(getContext()).setString("roost_wifi_name", wifiName.getText().toString());
        new PrefsHelper(getContext()).setString("roost_wifi_password", wifiPassword.getText().toString());
        new PrefsHelper(getContext()).setString("roost_wifi_security", networkSecurity);
    }
}
