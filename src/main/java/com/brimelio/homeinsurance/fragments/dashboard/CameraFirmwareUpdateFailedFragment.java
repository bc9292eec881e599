/*
 * Shows the failed firmware update screen with try-again and cancel buttons, each forwarded to its
 * own method of a FirmwareUpdateFailedActionsListener passed to newInstance. onFragmentReady
 * subscribes to both buttons' click streams into the inherited compositeDisposable, and
 * onDestroyView drops the listener.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.os.Bundle;

import butterknife.BindView;

import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

public class CameraFirmwareUpdateFailedFragment extends BaseFragment {
    public static final String TAG = "CameraFirmwareUpdateFailedFragment";

    /**
     * Kept only in this field, not in the arguments, so it is null after system recreation and,
     * once cleared in onDestroyView, stays null.
     */
    private FirmwareUpdateFailedActionsListener listener;

    @BindView(R.id.camera_firmware_update_failed_try_again_button)
    CustomTextView tryAgainButton;
    @BindView(R.id.camera_firmware_update_failed_cancel_button)
    CustomTextView cancelButton;

    public static CameraFirmwareUpdateFailedFragment newInstance(FirmwareUpdateFailedActionsListener listener) {
        Bundle bundle = new Bundle();

        CameraFirmwareUpdateFailedFragment fragment = new CameraFirmwareUpdateFailedFragment();
        fragment.setArguments(bundle);

        fragment.listener = listener;

        return fragment;
    }

    @Override
    public void onDestroyView() {
        if (listener != null) {
            listener = null;
        }
        super.onDestroyView();
    }

    @Override
    protected void onFragmentReady() {
        initButtons();
    }

    private void initButtons() {
        // Each button is throttled on its own: the first click passes and further clicks on that
        // button within two seconds are dropped, so a retry tapped at 0 s and 1.5 s restarts once,
        // while a cancel at 0.5 s still goes through.
        compositeDisposable.add(RxView.clicks(tryAgainButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (listener != null) {
                        listener.onFirmwareUpdateRestartRequested();
                    }
                }, Throwable::printStackTrace));

        compositeDisposable.add(RxView.clicks(cancelButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    if (listener != null) {
                        listener.onFirmwareUpdateCancel();
                    }
                }, Throwable::printStackTrace));
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_camera_firmware_update_failed;
    }

    public interface FirmwareUpdateFailedActionsListener {
        void onFirmwareUpdateRestartRequested();
        void onFirmwareUpdateCancel();
    }
}
