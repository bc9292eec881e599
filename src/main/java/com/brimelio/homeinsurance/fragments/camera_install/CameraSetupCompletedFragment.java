/*
 * Shows the final camera setup screen and reports completion through a SetupCompleteCallback when
 * its button is pressed. The callback is passed to newInstance and kept only in a field;
 * onFragmentReady attaches the click handler, and onDestroyView drops the callback.
 */
package com.brimelio.homeinsurance.fragments.camera_install;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;

import com.brimelio.homeinsurance.callbacks.SetupCompleteCallback;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraSetupCompletedFragment extends BaseFragment {
    public static final String TAG = "CameraSetupCompletedFragment";

    @BindView(R.id.camera_install_setup_completed_button)
    CustomTextView setupCompleteButton;

    /**
     * Not in the arguments bundle, so an instance the system recreates has no callback and clicks
     * do nothing.
     */
    SetupCompleteCallback callback;

    public static CameraSetupCompletedFragment newInstance(SetupCompleteCallback callback) {
        Bundle bundle = new Bundle();

        CameraSetupCompletedFragment fragment = new CameraSetupCompletedFragment();
        fragment.setArguments(bundle);
        fragment.callback = callback;

        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Once cleared here it is never set again, so a view built later for the same instance
        // ignores clicks.
        if (callback != null) {
            callback = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void onFragmentReady() {
        initListeners();
    }

    private void initListeners() {
        setupCompleteButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (callback != null) {
                    callback.onSetupComplete();
                }
            }
        });
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_camera_setup_completed;
    }
}
