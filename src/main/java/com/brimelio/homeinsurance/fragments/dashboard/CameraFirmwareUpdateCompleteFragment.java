/*
 * Shows the firmware update finished screen and reports the finish button to a
 * FirmwareUpdateCompleteListener given to newInstance. The nested interface is what the caller
 * implements; clicks reach it through an Rx stream held in the inherited compositeDisposable, set
 * up by onFragmentReady after binding.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.os.Bundle;

import butterknife.BindView;

import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class CameraFirmwareUpdateCompleteFragment extends BaseFragment {
    public static final String TAG = "CameraFirmwareUpdateCompleteFragment";

    private FirmwareUpdateCompleteListener listener;

    @BindView(R.id.camera_firmware_update_complete_button)
    CustomTextView finishButton;

    public static CameraFirmwareUpdateCompleteFragment newInstance(FirmwareUpdateCompleteListener listener) {
        Bundle bundle = new Bundle();

        CameraFirmwareUpdateCompleteFragment fragment = new CameraFirmwareUpdateCompleteFragment();
        fragment.setArguments(bundle);

        fragment.listener = listener;

        return fragment;
    }

    @Override
    protected void onFragmentReady() {
        initButtons();
    }

    private void initButtons() {
        // At most one call per two-second window: a double tap at 0 s and 0.3 s reaches the
        // listener once.
        compositeDisposable.add(RxView.clicks(finishButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Null when the fragment was made without a listener or recreated by the
                    // system, since it is not kept in the arguments.
                    if (listener != null) {
                        listener.onFirmwareUpdateComplete();
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_camera_firmware_update_complete;
    }

    public interface FirmwareUpdateCompleteListener {
        void onFirmwareUpdateComplete();
    }
}
