/*
 * Error screen of the camera install whose restart button sends the host CameraInstallActivity
 * back to the first install step.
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

public class CameraInstallErrorFragment extends BaseFragment {

    public static final String TAG = "CameraInstallErrorFragment";

    @BindView(R.id.camera_install_error_restart_button)
    CustomTextView tryAgainButton;

    public static CameraInstallErrorFragment newInstance() {
        Bundle args = new Bundle();
        CameraInstallErrorFragment fragment = new CameraInstallErrorFragment();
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
                // Skips the restart when the fragment is detached; otherwise the host must be a
                // CameraInstallActivity for the cast to work.
                if (isAdded() && getActivity() != null) {
                    ((CameraInstallActivity) getActivity()).showStepOne();
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_camera_install_error;
    }
}
