/*
 * Final screen of the camera firmware update; its single button asks the host
 * CameraInstallActivity to restart the application.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.os.Bundle;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.CameraInstallActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class CameraFirmwareUpdateCompleteFragment extends BaseFragment {

    public static final String TAG = "CameraFirmwareUpdateCompleteFragment";

    @BindView(R.id.camera_firmware_update_complete_button)
    CustomTextView finishButton;

    /**
     * The arguments Bundle is empty; it is set so the fragment has arguments like its siblings.
     */
    public static CameraFirmwareUpdateCompleteFragment newInstance() {
        Bundle args = new Bundle();
        CameraFirmwareUpdateCompleteFragment fragment = new CameraFirmwareUpdateCompleteFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFragmentReady() {
        initButtons();
    }

    private void initButtons() {
        // throttleFirst passes the first click and drops the others for two seconds. For example,
        // taps at 0 s, 1 s and 2.5 s act only on the 0 s and 2.5 s taps. Errors are printed, not
        // rethrown, and the subscription ends with the view through compositeDisposable.
        compositeDisposable.add(RxView.clicks(finishButton)
                                      .throttleFirst(2, TimeUnit.SECONDS)
                                      .subscribe(aVoid -> {
                                          // A click arriving after detachment finds no activity
                                          // and is ignored; otherwise the host must be a
                                          // CameraInstallActivity.
                                          if (getActivity() != null) {
                                              ((CameraInstallActivity) getActivity()).restartApplication();
                                          }
                                      }, Throwable::printStackTrace));
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_camera_firmware_update_complete;
    }
}
