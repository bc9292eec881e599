/*
 * Screen shown when the camera connection times out. Each time its view is created it sets the
 * "installation_started" preference to false. Its try-again button forwards to a callback supplied
 * through newInstance. The callback is kept in a field rather than in the arguments Bundle, so the
 * click handler checks it for null before calling it.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.adapters.callbacks.CameraConnectionErrorClickCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.aviva.connectedhome.R;

public class CameraInstallConnectionTimeoutFragment extends BaseFragment {

    public static final String TAG = "CameraInstallConnectionTimeoutFragment";

    /**
     * Set only by newInstance and set to null in onDestroy; it is absent on an instance built any
     * other way.
     */
    private CameraConnectionErrorClickCallback cameraConnectionErrorClickCallback;

    @BindView(R.id.camera_install_connection_timeout_try_again_button)
    TextView tryAgainButton;

    public static CameraInstallConnectionTimeoutFragment newInstance(CameraConnectionErrorClickCallback cameraConnectionErrorClickCallback) {
        Bundle args = new Bundle();
        CameraInstallConnectionTimeoutFragment fragment = new CameraInstallConnectionTimeoutFragment();
        fragment.setArguments(args);
        fragment.cameraConnectionErrorClickCallback = cameraConnectionErrorClickCallback;
        return fragment;
    }

    @Override
    protected void onFragmentReady() {
        // The preference reset runs before the listener is attached, and it is skipped when the
        // fragment is not added to an activity.
        resetInstallationStarted();
        initListeners();
    }

    @Override
    public void onDestroy() {
        // Released once the fragment itself is gone, so a rebuilt view still has it.
        super.onDestroy();
        if (cameraConnectionErrorClickCallback != null) {
            cameraConnectionErrorClickCallback = null;
        }
    }

    private void resetInstallationStarted() {
        if (isAdded() && getActivity() != null) {
            new PrefsHelper(getActivity()).setBoolean("installation_started", false);
        }
    }

    private void initListeners() {
        tryAgainButton.setOnClickListener(v -> {
            if (cameraConnectionErrorClickCallback != null) {
                cameraConnectionErrorClickCallback.onClick();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_camera_install_connection_timeout;
    }
}
