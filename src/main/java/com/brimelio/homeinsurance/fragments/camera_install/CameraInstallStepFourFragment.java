/*
 * Shows the step after the QR code, where the app waits for the camera's binding result. When the
 * fragment is ready it wires two text views to the host activity's timeout and incorrect-QR
 * screens. It then starts the install helper's connection progress timer and asks the helper for
 * the binding result. Every host call casts getActivity() to CameraInstallActivity, so the
 * fragment works only inside that activity.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.CameraInstallActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.aviva.connectedhome.R;

public class CameraInstallStepFourFragment extends BaseFragment {
  public static final String TAG = CameraInstallStepFourFragment.class.getSimpleName();

  @BindView(R.id.camera_install_step_four_rescan) TextView rescanButton;
  @BindView(R.id.camera_install_step_four_qr_code_incorrect) TextView qrCodeIncorrectText;

  public static CameraInstallStepFourFragment newInstance() {
    Bundle args = new Bundle();
    CameraInstallStepFourFragment fragment = new CameraInstallStepFourFragment();
    fragment.setArguments(args);
    return fragment;
  }

  protected void onFragmentReady() {
    initListeners();
    // These are the same two helper calls, timer first and then the result request, that step
    // three makes once its QR code is on screen.
    if (getActivity() != null) {
      ((CameraInstallActivity) getActivity()).getHualaiInstallHelper().initConnectionProgressTimer();
      ((CameraInstallActivity) getActivity()).getHualaiInstallHelper().getBindingResult();
    }
  }

  private void initListeners() {
    // Both listeners check isAdded and the activity, so a click that arrives after the fragment is
    // detached does nothing instead of casting a null activity.
    rescanButton.setOnClickListener(view -> {
      if (isAdded() && getActivity() != null) {
        ((CameraInstallActivity) getActivity()).showCameraInstallConnectionTimeoutFragment();
      }
    });

    qrCodeIncorrectText.setOnClickListener(view -> {
      if (isAdded() && getActivity() != null) {
        ((CameraInstallActivity) getActivity()).showCameraInstallIncorrectQRCodeFragment();
      }
    });
  }

  @Override protected int getLayout() {
    return R.layout.fragment_camera_install_step_four;
  }
}
