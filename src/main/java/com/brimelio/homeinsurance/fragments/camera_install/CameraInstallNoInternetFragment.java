/*
 * Shows a no-internet screen inside the camera install flow, with a cancel button and a try-again
 * button. Cancel finishes the host activity. Try again checks connectivity through
 * NetworkConnectionHelper and, only if a connection is found, asks the host CameraInstallActivity
 * to hide this screen. With no connection the tap has no visible effect and the screen stays.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.CameraInstallActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.NetworkConnectionHelper;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraInstallNoInternetFragment extends BaseFragment {

    public static final String TAG = "CameraInstallNoInternetFragment";

    @BindView(R.id.camera_install_no_internet_cancel_button)
    CustomTextView cancelInstallButton;
    @BindView(R.id.camera_install_no_internet_try_again_button)
    CustomTextView tryAgainButton;

    public CameraInstallNoInternetFragment() {
    }

    public static CameraInstallNoInternetFragment newInstance() {
        Bundle bundle = new Bundle();
        CameraInstallNoInternetFragment cameraInstallNoInternetFragment = new CameraInstallNoInternetFragment();
        cameraInstallNoInternetFragment.setArguments(bundle);
        return cameraInstallNoInternetFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_camera_install_no_internet;
    }

    @Override
    protected void onFragmentReady() {
        initListeners();
    }

    private void initListeners(){
        cancelInstallButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // finish is called only while an activity is attached; a tap that lands after
                // detach is ignored.
                if (isAdded() && getActivity() != null) {
                    getActivity().finish();
                }
            }
        });

        tryAgainButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The && chain short-circuits, so the connectivity check never runs with a null
                // activity, and the cast happens only when all three conditions hold.
                if (isAdded() && getActivity() != null && NetworkConnectionHelper.checkForInternetConnection(getActivity())) {
                    ((CameraInstallActivity)getActivity()).hideNoInternetConnectionFragment();
                }
            }
        });
    }
}
