/*
 * First camera install screen: a single start button that, once the fragment is ready, moves the
 * host CameraInstallActivity on to step two. As in the other steps, newInstance attaches an empty
 * arguments Bundle, and getLayout supplies the layout.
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

public class CameraInstallStepOneFragment extends BaseFragment {

  public static final String TAG = CameraInstallStepOneFragment.class.getSimpleName();
  @BindView(R.id.leakbot_install_step_one_ready_to_connect_button) TextView startButton;

  public static CameraInstallStepOneFragment newInstance() {
    Bundle args = new Bundle();
    CameraInstallStepOneFragment fragment = new CameraInstallStepOneFragment();
    fragment.setArguments(args);
    return fragment;
  }

  protected void onFragmentReady() {
    initListeners();
  }

  private void initListeners() {
    // The click goes through OnSingleClickListener's onSingleClick, and the isAdded and activity
    // checks skip it when the fragment is no longer attached.
    startButton.setOnClickListener(new OnSingleClickListener() {
      @Override
      public void onSingleClick(View v) {
        if (isAdded() && getActivity() != null) {
          ((CameraInstallActivity) getActivity()).showStepTwo();
        }
      }
    });
  }

  @Override
  protected int getLayout() {
    return R.layout.fragment_camera_install_step_one;
  }
}
