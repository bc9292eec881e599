/*
 * Shows the unbox screen of the camera install flow and moves the hosting activity to step one
 * when its start button is pressed. The button field is filled by view binding and onFragmentReady
 * attaches the click handler to it, so that hook must run only after binding.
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

public class CameraInstallUnboxFragment extends BaseFragment {
    public static final String TAG = "CameraInstallUnboxFragment";

    @BindView(R.id.camera_install_unbox_start_button)
    TextView startButton;

    /**
     * Arguments are an empty bundle; the fragment needs no input.
     */
    public static CameraInstallUnboxFragment newInstance() {
        Bundle bundle = new Bundle();

        CameraInstallUnboxFragment fragment = new CameraInstallUnboxFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    protected void onFragmentReady() {
        initListeners();
    }

    private void initListeners() {
        startButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A click arriving after the fragment is detached is dropped, so getActivity is
                // not null below; the cast still requires the host to be a CameraInstallActivity.
                if (!isAdded() || getActivity() == null) {
                    return;
                }

                ((CameraInstallActivity) getActivity()).showStepOne();
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_camera_install_unbox;
    }
}
