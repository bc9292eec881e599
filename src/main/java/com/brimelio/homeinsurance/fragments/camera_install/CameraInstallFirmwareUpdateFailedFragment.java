/*
 * Shown after a camera firmware update fails, offering retry or cancel through the host
 * CameraInstallActivity and its install helper. Retry asks the helper to connect the camera and
 * then shows the firmware update screen. Cancel stops the helper's firmware update handlers and
 * then shows the setup complete screen. Both actions run only while the fragment is added to an
 * activity.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.CameraInstallActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraInstallFirmwareUpdateFailedFragment extends BaseFragment {

    public static final String TAG = "CameraInstallFirmwareUpdateFailedFragment";

    @BindView(R.id.camera_install_firmware_update_failed_try_again_button)
    CustomTextView tryAgainButton;
    @BindView(R.id.camera_install_firmware_update_failed_cancel_button)
    CustomTextView cancelButton;

    public static CameraInstallFirmwareUpdateFailedFragment newInstance() {
        Bundle args = new Bundle();
        CameraInstallFirmwareUpdateFailedFragment fragment = new CameraInstallFirmwareUpdateFailedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFragmentReady() {
        initListeners();
    }

    private void initListeners() {
        tryAgainButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The camera connect is requested first and the update screen shown second; the
                // host must be a CameraInstallActivity.
                if (isAdded() && getActivity() != null) {
                    ((CameraInstallActivity) getActivity()).getHualaiInstallHelper().connectCamera();
                    ((CameraInstallActivity) getActivity()).showFirmwareUpdateFragment();
                }
            }
        });
        cancelButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The update handlers are stopped before the flow moves on to the setup complete
                // screen.
                if (isAdded() && getActivity() != null) {
                    ((CameraInstallActivity) getActivity()).getHualaiInstallHelper().stopFirmwareUpdateHandlers();
                    ((CameraInstallActivity) getActivity()).showSetupCompleteFragment();
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_camera_install_firmware_update_failed;
    }
}
