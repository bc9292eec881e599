/*
 * Shows the screen offering a camera firmware update and forwards start-button presses to a
 * FirmwareUpdateListener supplied through newInstance. Clicks are observed as an Rx stream whose
 * subscription goes into the inherited compositeDisposable, set up by onFragmentReady once the
 * button is bound.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.os.Bundle;

import butterknife.BindView;

import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.hualai.FirmwareUpdateListener;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class CameraFirmwareUpdateAvailableFragment extends BaseFragment {
    public static final String TAG = "CameraFirmwareUpdateAvailableFragment";

    /**
     * Kept only in a field, so a system-recreated instance has no listener and clicks are then
     * ignored.
     */
    private FirmwareUpdateListener listener;

    @BindView(R.id.camera_firmware_update_available_start_button)
    CustomTextView startUpdate;

    public static CameraFirmwareUpdateAvailableFragment newInstance(FirmwareUpdateListener listener) {
        Bundle bundle = new Bundle();

        CameraFirmwareUpdateAvailableFragment fragment = new CameraFirmwareUpdateAvailableFragment();
        fragment.setArguments(bundle);

        fragment.listener = listener;

        return fragment;
    }

    @Override
    protected void onFragmentReady() {
        initButtons();
    }

    private void initButtons() {
        // throttleFirst passes the first click and drops others for two seconds: taps at 0 s, 1 s
        // and 2.5 s yield calls at 0 s and 2.5 s.
        compositeDisposable.add(RxView.clicks(startUpdate)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (listener != null) {
                        listener.onStartUpdateClicked();
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_camera_firmware_update_available;
    }
}
