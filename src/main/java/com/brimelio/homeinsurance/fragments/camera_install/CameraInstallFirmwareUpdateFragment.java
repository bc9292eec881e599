/*
 * Shows the camera firmware-update screen and reacts to update outcomes that arrive through the
 * FirmwareUpdateListener callbacks. The factory puts a flag in the arguments bundle that records
 * whether the screen was opened from settings. Once the base fragment reports its views are ready,
 * that flag picks which body text the description shows. The success and failure callbacks each
 * replace this screen with a completion screen or a failure screen through showFragment, and the
 * other two callbacks do nothing here.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.hualai.FirmwareUpdateListener;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraInstallFirmwareUpdateFragment extends BaseFragment implements FirmwareUpdateListener {

    public static final String TAG = "CameraInstallFirmwareUpdateFragment";

    @BindView(R.id.camera_install_firmware_update_progress)
    ProgressBar progressBar;
    @BindView(R.id.camera_install_firmware_update_progress_error)
    ProgressBar progressBarError;
    @BindView(R.id.camera_install_firmware_update_descriptions)
    LinearLayout descriptionLayout;
    @BindView(R.id.camera_install_firmware_update_description_one)
    CustomTextView description;

    public CameraInstallFirmwareUpdateFragment() {
    }

    /**
     * The flag travels in the arguments bundle under "is_from_settings" rather than in a field, so
     * it is still present when the system recreates the fragment from saved state.
     */
    public static CameraInstallFirmwareUpdateFragment newInstance(boolean isFromSettings) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_settings", isFromSettings);
        CameraInstallFirmwareUpdateFragment cameraInstallFirmwareUpdateFragment = new CameraInstallFirmwareUpdateFragment();
        cameraInstallFirmwareUpdateFragment.setArguments(bundle);
        return cameraInstallFirmwareUpdateFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_camera_install_firmware_update;
    }

    @Override
    protected void onFragmentReady() {
        initViews();
    }

    private void initViews() {
        // With no arguments the description keeps the text the layout gives it. With arguments,
        // true selects the settings body and false selects the install body; false is also what
        // getBoolean returns for a missing key.
        if (getArguments() != null) {
            description.setText(getArguments().getBoolean("is_from_settings") ?
                    R.string.camera_install_firmware_update_body_settings :
                    R.string.camera_install_firmware_update_body);
        }
    }

    @Override
    public void onStartUpdateClicked() {
    }

    @Override
    public void onFirmwareUpdateSuccess() {
        showFragment(CameraFirmwareUpdateCompleteFragment.newInstance(), CameraFirmwareUpdateCompleteFragment.TAG, true);
    }

    @Override
    public void onFirmwareUpdateFailed() {
        showFragment(CameraInstallFirmwareUpdateFailedFragment.newInstance(), CameraInstallFirmwareUpdateFailedFragment.TAG, true);
    }

    @Override
    public void onLatestFirmwareVersionReceived(String number) {
        //nothing to do
    }
}
