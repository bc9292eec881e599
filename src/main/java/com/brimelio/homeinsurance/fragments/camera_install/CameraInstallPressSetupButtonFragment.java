/*
 * Shows the press-setup-button step of the camera install. When its button is tapped, it asks the
 * host CameraInstallActivity to move on to the QR-code scanning step. The fragment keeps no state
 * of its own, and the host activity decides what the next step shows.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.CameraInstallActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

public class CameraInstallPressSetupButtonFragment extends BaseFragment {

    public static final String TAG = "CameraInstallPressSetupButtonFragment";

    @BindView(R.id.camera_install_press_setup_button)
    TextView readyToConnectButton;

    public CameraInstallPressSetupButtonFragment() {
    }

    public static CameraInstallPressSetupButtonFragment newInstance() {
        Bundle bundle = new Bundle();
        CameraInstallPressSetupButtonFragment fragment = new CameraInstallPressSetupButtonFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_camera_install_press_setup_button;
    }

    @Override
    protected void onFragmentReady() {
        initListeners();
    }

    private void initListeners(){
        readyToConnectButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The tap is ignored once the fragment is detached. While attached, the host must
                // be a CameraInstallActivity, or the cast throws.
                if (isAdded() && getActivity() != null) {
                    ((CameraInstallActivity)getActivity()).showScanQrCodeStep();
                }
            }
        });
    }
}
