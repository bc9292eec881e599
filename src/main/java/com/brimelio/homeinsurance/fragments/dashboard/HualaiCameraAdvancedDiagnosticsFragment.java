/*
 * Shows four read-only diagnostics for a Hualai camera: MAC address, network, IP address and
 * firmware version. newInstance stores the four strings in the argument bundle, so they outlive a
 * recreation of the fragment. initViews copies them into the text views once the fragment is
 * ready.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.os.Bundle;

import butterknife.BindView;

import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class HualaiCameraAdvancedDiagnosticsFragment extends BaseFragment {

    public static final String TAG = HualaiCameraAdvancedDiagnosticsFragment.class.getSimpleName();
    /**
     * Bundle keys shared by newInstance and initViews; a value must be read back under the same
     * key it was stored with.
     */
    private static final String CAMERA_MAC_DATA = "camera_mac";
    private static final String CAMERA_NETWORK_DATA = "camera_network";
    private static final String CAMERA_IP_DATA = "camera_ip";
    private static final String CAMERA_FIRMWARE_VERSION_DATA = "camera_firmware_version";

    @BindView(R.id.camera_mac_address_value)
    CustomTextView macAddress;
    @BindView(R.id.camera_network_value)
    CustomTextView network;
    @BindView(R.id.camera_ip_address_value)
    CustomTextView ipAddress;
    @BindView(R.id.camera_firmware_version_value)
    CustomTextView firmwareVersion;

    /**
     * Any argument may be null. A null value is stored, and later its text view is left as the
     * layout defines it.
     */
    public static HualaiCameraAdvancedDiagnosticsFragment newInstance(String mac, String network, String ip, String firmwareVersion) {
        Bundle args = new Bundle();
        args.putString(CAMERA_MAC_DATA, mac);
        args.putString(CAMERA_NETWORK_DATA, network);
        args.putString(CAMERA_IP_DATA, ip);
        args.putString(CAMERA_FIRMWARE_VERSION_DATA, firmwareVersion);
        HualaiCameraAdvancedDiagnosticsFragment fragment = new HualaiCameraAdvancedDiagnosticsFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected void onFragmentReady() {
        initViews();
    }

    private void initViews() {
        // Each field is set only when its string is present. For example, a null IP leaves the IP
        // text view untouched while the other three still fill in.
        if (getArguments() != null) {
            if (getArguments().getString(CAMERA_MAC_DATA) != null) {
                macAddress.setText(getArguments().getString(CAMERA_MAC_DATA));
            }
            if (getArguments().getString(CAMERA_NETWORK_DATA) != null) {
                network.setText(getArguments().getString(CAMERA_NETWORK_DATA));
            }
            if (getArguments().getString(CAMERA_IP_DATA) != null) {
                ipAddress.setText(getArguments().getString(CAMERA_IP_DATA));
            }
            if (getArguments().getString(CAMERA_FIRMWARE_VERSION_DATA) != null) {
                firmwareVersion.setText(getArguments().getString(CAMERA_FIRMWARE_VERSION_DATA));
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_hualai_camera_advanced_diagnostics;
    }
}
