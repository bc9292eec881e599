/*
 * Shows the incorrect-QR-code error screen, clears the stored install-in-progress flag when the
 * view is ready, and forwards taps on its try-again button to a callback. The callback is handed
 * in through the factory and kept in a plain field, not in the arguments bundle.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.adapters.callbacks.CameraConnectionErrorClickCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.aviva.connectedhome.R;

public class CameraInstallIncorrectQRCodeFragment extends BaseFragment {

    public static final String TAG = "CameraInstallIncorrectQRCodeFragment";

    @BindView(R.id.camera_install_incorrect_qr_code_try_again_button)
    TextView tryAgainButton;

    private CameraConnectionErrorClickCallback cameraConnectionErrorClickCallback;

    public CameraInstallIncorrectQRCodeFragment() {
    }

    public static CameraInstallIncorrectQRCodeFragment newInstance(CameraConnectionErrorClickCallback cameraConnectionErrorClickCallback) {
        Bundle bundle = new Bundle();
        CameraInstallIncorrectQRCodeFragment incorrectQRCodeFragment = new CameraInstallIncorrectQRCodeFragment();
        incorrectQRCodeFragment.setArguments(bundle);
        // An instance built without this factory, such as one the system recreates, has a null
        // callback, and the click handler checks for that case.
        incorrectQRCodeFragment.cameraConnectionErrorClickCallback = cameraConnectionErrorClickCallback;
        return incorrectQRCodeFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_camera_install_incorrect_qr_code;
    }

    @Override
    protected void onFragmentReady() {
        resetInstallationStarted();
        initListeners();
    }

    private void resetInstallationStarted(){
        // The preference write needs a Context, so it runs only while the fragment is attached to
        // an activity; otherwise the flag is left unchanged.
        if (isAdded() && getActivity() != null) {
            PrefsHelper prefsHelper = new PrefsHelper(getActivity());
            prefsHelper.setBoolean("installation_started", false);
        }
    }

    private void initListeners(){
        tryAgainButton.setOnClickListener(view -> {
            if (cameraConnectionErrorClickCallback != null) {
                cameraConnectionErrorClickCallback.onClick();
            }
        });
    }
}
