/*
 * Shows the screen for an interrupted camera install, with two buttons that both start by clearing
 * the "installation_started" preference. The try-later button then finishes the host activity and
 * so leaves the flow. The restart button instead casts the host to CameraInstallActivity and asks
 * it to show its unbox step. Both handlers are wrapped in OnSingleClickListener.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.self_install.CameraInstallActivity;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraInstallInterruptedFragment extends BaseFragment {

    public static final String TAG = "CameraInstallInterruptedFragment";

    @BindView(R.id.camera_install_interrupted_later_button)
    CustomTextView tryAgainLaterButton;
    @BindView(R.id.camera_install_interrupted_restart_button)
    CustomTextView restartInstallationButton;

    public CameraInstallInterruptedFragment() {
    }

    public static CameraInstallInterruptedFragment newInstance() {
        Bundle bundle = new Bundle();
        CameraInstallInterruptedFragment finalStepFragment = new CameraInstallInterruptedFragment();
        finalStepFragment.setArguments(bundle);
        return finalStepFragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_camera_install_interrupted;
    }

    @Override
    protected void onFragmentReady() {
        initListeners();
    }

    private void initListeners(){
        tryAgainLaterButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The attached-and-activity check keeps the preference write and the finish call
                // from running after the fragment has left its activity, when getActivity would
                // return null.
                if (isAdded() && getActivity() != null) {
                    PrefsHelper prefsHelper = new PrefsHelper(getActivity());
                    prefsHelper.setBoolean("installation_started", false);
                    getActivity().finish();
                }
            }
        });

        restartInstallationButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (isAdded() && getActivity() != null) {
                    PrefsHelper prefsHelper = new PrefsHelper(getActivity());
                    // The flag is cleared before the step switch, so the restarted flow begins
                    // with no install marked as started. The cast that follows throws
                    // ClassCastException if the host is not a CameraInstallActivity.
                    prefsHelper.setBoolean("installation_started", false);
                    ((CameraInstallActivity)getActivity()).showUnboxFragment();
                }
            }
        });
    }
}
