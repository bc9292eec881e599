/*
 * Shows and edits one camera's settings screen. It waits briefly for a parameter reset to finish,
 * builds a view model from the arguments Bundle, and then wires the switches, option views, seek
 * bars, text fields and buttons to that view model through RxBinding streams collected in
 * compositeDisposable. Most controls follow one pattern: set the starting value from the view
 * model, send user changes to a view model change method, and for several controls repaint or
 * re-sync when a view model subject emits. Firmware status, device removal, reboot and saving also
 * go through the view model. The fragment listens for the firmware update screens it opens and
 * moves between them, finishing the host activity when that flow ends.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.DravoMex.DRAVOMEX;
import com.DravoMex.Obj.CameraInfo;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.activities.dashboards.HualaiCameraStreamActivity;
import com.brimelio.homeinsurance.activities.self_install.CameraInstallActivity;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.fragments.camera_install.CameraInstallFirmwareUpdateFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.hualai.FirmwareUpdateListener;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.brimelio.homeinsurance.ui.text_views.SettingsEditText;
import com.brimelio.homeinsurance.viewmodels.camera.HualaiCameraSettingsViewModel;
import com.brimelio.homeinsurance.viewmodels.device.DeviceDetailsViewModel;
import com.aviva.connectedhome.R;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.subjects.PublishSubject;

/**
 * Implements three listener interfaces so that the view model and the firmware screens it opens
 * can call back into it. Every callback override below checks isAdded first, because a callback
 * can arrive after the fragment has left its activity.
 */
public class HualaiCameraSettingsFragment extends BaseFragment implements CameraFirmwareUpdateCompleteFragment.FirmwareUpdateCompleteListener,
        CameraFirmwareUpdateFailedFragment.FirmwareUpdateFailedActionsListener, FirmwareUpdateListener {

    public static final String TAG = HualaiCameraSettingsFragment.class.getSimpleName();

    @BindView(R.id.rotate_image_switch)
    SwitchCompat rotateImageSwitch;

    @BindView(R.id.timestamp_switch)
    SwitchCompat timestampSwitch;

    @BindView(R.id.status_light_switch)
    SwitchCompat statusLightSwitch;

    @BindView(R.id.motion_tagging_switch)
    SwitchCompat motionTaggingSwitch;

    @BindView(R.id.image_quality_hd)
    CustomTextView imageQualityHd;

    @BindView(R.id.image_quality_sd)
    CustomTextView imageQualitySd;

    @BindView(R.id.motion_detection_seek_bar)
    SeekBar motionDetectionSeekBar;

    @BindView(R.id.night_vision_auto)
    CustomTextView nightVisionAuto;

    @BindView(R.id.night_vision_on)
    CustomTextView nightVisionOn;

    @BindView(R.id.night_vision_off)
    CustomTextView nightVisionOff;

    @BindView(R.id.night_vision_info)
    View nightVisionInfo;

    @BindView(R.id.image_quality_info)
    View imageQualityInfo;

    @BindView(R.id.timestamp_info)
    View timestampInfo;

    @BindView(R.id.status_light_info)
    View statusLightInfo;

    @BindView(R.id.rotate_image_info)
    View rotateImageInfo;

    @BindView(R.id.motion_tagging_info)
    View motionTaggingInfo;

    @BindView(R.id.save_button)
    CustomTextView saveButton;

    @BindView(R.id.info_dialog)
    View infoDialog;

    @BindView(R.id.info_dialog_title)
    CustomTextView infoDialogTitle;

    @BindView(R.id.info_dialog_body)
    CustomTextView infoDialogBody;

    @BindView(R.id.info_dialog_button)
    CustomTextView infoDialogButton;

    @BindView(R.id.advanced_diagnostics)
    CustomTextView advancedDiagnosticsButton;

    @BindView(R.id.wifi_update_button)
    CustomTextView wifiUpdateButton;

    @BindView(R.id.firmware_arrow)
    ImageView firmwareArrow;

    @BindView(R.id.firmware_status)
    CustomTextView firmwareUpdateStatus;

    @BindView(R.id.update_button)
    CustomTextView firmwareUpdateButton;

    @BindView(R.id.motion_detection_switch)
    SwitchCompat motionDetectionSwitch;

    @BindView(R.id.motion_detection_sensitivity_layout)
    RelativeLayout motionDetectionSensitivityLayout;

    @BindView(R.id.loud_noise_detection_sensitivity_layout)
    RelativeLayout loudNoiseDetectionSensitivityLayout;

    @BindView(R.id.loud_noise_detection_seek_bar)
    SeekBar loudNoiseDetectionSeekBar;

    @BindView(R.id.loud_noise_detection_Switch)
    SwitchCompat loudNoiseDetectionSwitch;

    @BindView(R.id.smoke_alarm_detection_switch)
    SwitchCompat smokeAlarmDetectionSwitch;

    @BindView(R.id.smoke_alarm_detection_layout)
    RelativeLayout smokeAlarmDetectionLayout;

    @BindView(R.id.co_alarm_detection_switch)
    SwitchCompat coAlarmDetectionSwitch;

    @BindView(R.id.co_alarm_detection_layout)
    RelativeLayout coAlarmDetectionLayout;

    @BindView(R.id.name)
    SettingsEditText name;

    @BindView(R.id.location)
    CustomTextView location;

    @BindView(R.id.remove_device_button)
    CustomTextView removeDeviceButton;

    @BindView(R.id.reboot_device_button)
    CustomTextView rebootDeviceButton;

    /**
     * Third description line of the clip recording section; initDetectionText hides it while the
     * home counts as armed.
     */
    @BindView(R.id.camera_clip_recording_settings_section_description_three)
    TextView cameraClipRecordingSettingsSectionDescriotionThree;

    /**
     * Created in initVariables. Every init method and control handler below reads it, so
     * initVariables must run before initViews.
     */
    private HualaiCameraSettingsViewModel viewModel;
    private Boolean wasCameraParametersReset;
    private CameraInfo cameraInfo;
    /**
     * Kept as a field rather than a local because the subscriber lambda that unsubscribes it is
     * created before subscribe returns the value.
     */
    Subscription subscription;
    private PublishSubject<Boolean> cameraParametersResetSubject;

    /**
     * The strings and the Thing go into the arguments Bundle. cameraInfo, the reset flag and the
     * reset subject are only set as fields, so they exist only on an instance built through this
     * method. A null flag or subject is treated by onResume as an already completed reset.
     */
    public static HualaiCameraSettingsFragment newInstance(final Boolean wasCameraParametersReset,
                                                           final PublishSubject<Boolean> cameraParametersResetSubject,
                                                           final Thing thing,
                                                           final CameraInfo cameraInfo,
                                                           final String cameraMac,
                                                           final String cameraName,
                                                           final String cameraLocation,
                                                           final String cameraNetwork,
                                                           final String cameraIp,
                                                           final String cameraFirmwareVersion) {
        final Bundle args = new Bundle();
        // Read back under these same keys by initVariables, initCameraNameAndLocation and the
        // button handlers, so a key renamed here must also be renamed there.
        args.putParcelable("thing", thing);
        args.putString("camera_mac", cameraMac);
        args.putString("camera_name", cameraName);
        args.putString("camera_location", cameraLocation);
        args.putString("camera_network", cameraNetwork);
        args.putString("camera_ip", cameraIp);
        args.putString("camera_firmware_version", cameraFirmwareVersion);

        final HualaiCameraSettingsFragment fragment = new HualaiCameraSettingsFragment();
        fragment.setArguments(args);
        fragment.cameraInfo = cameraInfo;
        fragment.wasCameraParametersReset = wasCameraParametersReset;
        fragment.cameraParametersResetSubject = cameraParametersResetSubject;
        return fragment;
    }

    @Override
    protected void onFragmentReady() {
        // Picks the DRAVOMEX test code each time BaseFragment reports the fragment ready.
        setDRAVOMEXTestCode();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The progress indicator stays visible until one of the three setup paths below hides it.
        getProgressHelper().showProgress();
        // A null flag or subject means the fragment was recreated, so nothing is left to wait
        // for. When the reset has already happened, the settings can be read at once.
        if(wasCameraParametersReset == null || wasCameraParametersReset || cameraParametersResetSubject == null) {
            initVariables();
            initViews();
            getProgressHelper().hideProgress();
        }
        else {
            // A Handler built without arguments binds to the calling thread's looper, here the
            // main thread, so the timeout runs the view setup on the UI thread.
            final Handler handler = new Handler();
            // Whichever comes first wins. A reset event cancels the pending timeout, and the
            // timeout unsubscribes from the subject, so the setup runs once for this resume.
            subscription = cameraParametersResetSubject.subscribe(
                    value -> {
                        // Events that arrive after the fragment has been detached are dropped, and
                        // the timeout checks isAdded again on its own.
                        if(isAdded()) {
                            if (handler != null) {
                                // Removes the queued timeout so the setup below does not run a
                                // second time three seconds later.
                                handler.removeCallbacksAndMessages(null);
                            }

                            if(subscription != null) {
                                // Stops further reset events from rebuilding the view model and
                                // rebinding every control.
                                subscription.unsubscribe();
                            }

                            initVariables();
                            initViews();
                            getProgressHelper().hideProgress();
                        }
                    }
            );

            // Initialize anyway if no reset event arrives within 3 seconds
            handler.postDelayed(() -> {
                if(isAdded()) {
                    // Unsubscribing here stops a late reset event from running the setup again
                    // after the timeout has already done it.
                    if(subscription != null) {
                        subscription.unsubscribe();
                    }

                    initVariables();
                    initViews();
                    getProgressHelper().hideProgress();
                }
            }, 3000);
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        if(viewModel != null) {
            // Asks the view model to stop its handler while the screen is stopped. The null check
            // covers a stop that comes before initVariables ran, or after its guard skipped
            // creation. The next onResume builds a new view model.
            viewModel.stopHandler();
        }
    }

    private void initVariables() {
        // An attached activity, the arguments, the MAC and the firmware version are all required.
        // If any one is missing, no view model is created here.
        if(isAdded() && getActivity() != null && getArguments() != null && getArguments().getString("camera_mac") != null && getArguments().getString("camera_firmware_version") != null) {
            // The fragment passes itself as the last argument, matching the FirmwareUpdateListener
            // callbacks it implements.
            viewModel = new HualaiCameraSettingsViewModel(
                    getActivity().getApplication(),
                    cameraInfo,
                    getArguments().getString("camera_mac"),
                    getArguments().getString("camera_firmware_version"),
                    getArguments().getParcelable("thing"),
                    this);
            // Loads the starting values that the init methods then copy into the controls.
            viewModel.setInitialCameraSettings();
        }
    }

    private void initViews() {
        // Each init method reads viewModel, so this has to follow initVariables. Each one also
        // adds new subscriptions to compositeDisposable, and onResume reaches this once per
        // resume.
        initNighVisionSwitch();
        initImageQualitySwitch();
        initTimestampWatermarkSwitch();
        initStatusLightSwitch();
        initRotateImageSwitch();
        initMotionTaggingSwitch();
        initMotionDetectionSwitch();
        initDetectionText();
        initMotionSensitivitySeekBar();
        initLoudNoiseDetectionSwitch();
        initLoudNoiseSensitivitySeekBar();
        initSmokeDetectionSwitch();
        initCoDetectionSwitch();
        initCameraNameAndLocation();
        initFirmwareVersionStatus();
        initButtons();
        initInfoButtons();
    }

    private void initNighVisionSwitch() {
        // Maps each option view to the state code passed to changeNightVisionState: auto sends 3,
        // on sends 1, off sends 2. The last call paints the current selection before any click.
        initNightVisionSwitchClick(nightVisionAuto, 3);
        initNightVisionSwitchClick(nightVisionOn, 1);
        initNightVisionSwitchClick(nightVisionOff, 2);
        updateNightVisionSwitch();
    }

    /**
     * Runs once per option view, so the night vision subject gets one subscriber per option. On
     * each emission every subscriber resets the target state and repaints all three views.
     */
    private void initNightVisionSwitchClick(CustomTextView view, int state) {
        // throttleFirst passes the first click and ignores further clicks on the same view for two
        // seconds. With taps at 0 s, 1 s and 2.5 s, the first and third reach the view model.
        compositeDisposable.add(RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    viewModel.changeNightVisionState(state);
                    // Repaints right after the change request instead of waiting for the subject.
                    updateNightVisionSwitch();
                }, Throwable::printStackTrace));

        compositeDisposable.add(viewModel.getNightVisionStateSubject().subscribe( value -> {
            // Called before the repaint, so the colour getters see the target already cleared.
            viewModel.resetTargetNightVisionState();
            updateNightVisionSwitch();
                }, Throwable::printStackTrace
        ));
    }

    private void updateNightVisionSwitch() {
        // Skips painting once the fragment is detached, since clicks and subject emissions can
        // arrive late. All colours and backgrounds come from the view model, so the fragment holds
        // no selection state of its own.
        if(isAdded() && getContext() != null) {
            nightVisionAuto.setTextColor(viewModel.getNightVisionSwitchAutoTextColor());
            nightVisionAuto.setBackgroundResource(viewModel.getNightVisionSwitchAutoBackgroundColor());

            nightVisionOn.setTextColor(viewModel.getNightVisionSwitchOnTextColor());
            nightVisionOn.setBackgroundResource(viewModel.getNightVisionSwitchOnBackgroundColor());

            nightVisionOff.setTextColor(viewModel.getNightVisionSwitchOffTextColor());
            nightVisionOff.setBackgroundResource(viewModel.getNightVisionSwitchOffBackgroundColor());
        }
    }

    private void initImageQualitySwitch() {
        // HD sends quality code 1 and SD sends code 2 to changeImageQuality; the final call paints
        // the starting value.
        initImageQualitySwitchClick(imageQualityHd, 1);
        initImageQualitySwitchClick(imageQualitySd, 2);
        updateImageQualitySwitch();
    }

    private void initImageQualitySwitchClick(CustomTextView view, int quality) {
        // Uses the same two-second click throttle and subject handling as the night vision
        // options. With two option views, the image quality subject gets two subscribers.
        compositeDisposable.add(RxView.clicks(view)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    viewModel.changeImageQuality(quality);
                    updateImageQualitySwitch();
                }, Throwable::printStackTrace));

        compositeDisposable.add(viewModel.getImageQualitySubject().subscribe( value -> {
                    viewModel.resetTargetImageQuality();
                    updateImageQualitySwitch();
                }, Throwable::printStackTrace
        ));
    }

    private void updateImageQualitySwitch() {
        if(isAdded() && getContext() != null) {
            imageQualityHd.setTextColor(viewModel.getImageQualitySwitchHdTextColor());
            imageQualityHd.setBackgroundResource(viewModel.geImageQualitySwitchHdBackgroundColor());

            imageQualitySd.setTextColor(viewModel.getImageQualitySwitchSdTextColor());
            imageQualitySd.setBackgroundResource(viewModel.getImageQualitySwitchSdBackgroundColor());
        }
    }

    private void initTimestampWatermarkSwitch() {
        // The value is set before checkedChanges is subscribed. skip(1) then drops the current
        // state that checkedChanges emits on subscription, so loading the screen does not toggle
        // the camera setting.
        timestampSwitch.setChecked(viewModel.getTimestampWatermarkEnabled());

        compositeDisposable.add(RxCompoundButton.checkedChanges(timestampSwitch).skip(1).subscribe(aBoolean -> {
            // Toggles rather than sending aBoolean, so the view model state and the switch have to
            // start equal to stay in step.
            viewModel.toggleTimestampWatermark();
        }, Throwable::printStackTrace));

        // Mirrors the camera's state once it answers. setChecked only makes checkedChanges emit
        // when the state actually differs.
        compositeDisposable.add(viewModel.getTimestampWatermarkSubject().subscribe( value -> {
            timestampSwitch.setChecked(viewModel.getTimestampWatermarkEnabled());
                }, Throwable::printStackTrace
        ));
    }

    private void initStatusLightSwitch() {
        // Follows the same sequence as the timestamp switch: set the value, skip(1), toggle on
        // change, and re-sync from the subject.
        statusLightSwitch.setChecked(viewModel.getStatusLightEnabled());

        compositeDisposable.add(RxCompoundButton.checkedChanges(statusLightSwitch).skip(1).subscribe(aBoolean -> {
            viewModel.toggleStatusLight();
        }, Throwable::printStackTrace));

        compositeDisposable.add(viewModel.getStatusLightSubject().subscribe( value -> {
            statusLightSwitch.setChecked(viewModel.getStatusLightEnabled());
                }, Throwable::printStackTrace
        ));
    }

    private void initRotateImageSwitch() {
        rotateImageSwitch.setChecked(viewModel.getRotateImageEnabled());

        compositeDisposable.add(RxCompoundButton.checkedChanges(rotateImageSwitch).skip(1).subscribe(aBoolean -> {
            viewModel.toggleRotateImage();
        }, Throwable::printStackTrace));

        // Unlike the timestamp and status light switches, values from the rotate image subject are
        // ignored and only errors are printed, so this switch is not re-synced from the camera.
        compositeDisposable.add(viewModel.getRotateImageSubject().subscribe(
                value -> {
                }, Throwable::printStackTrace
        ));
    }

    private void initMotionTaggingSwitch() {
        motionTaggingSwitch.setChecked(viewModel.getMotionTaggingEnabled());

        compositeDisposable.add(RxCompoundButton.checkedChanges(motionTaggingSwitch).skip(1).subscribe(aBoolean -> {
            viewModel.toggleMotionTagging();
        }, Throwable::printStackTrace));

        // As with rotate image, motion tagging emissions are ignored and only errors are printed.
        compositeDisposable.add(viewModel.getMotionTaggingSubject().subscribe(
                value -> {
                }, Throwable::printStackTrace
        ));
    }

    private void initMotionDetectionSwitch() {
        // The listener is attached after setChecked, so the starting value does not call
        // toggleMotionDetection.
        motionDetectionSwitch.setChecked(viewModel.getMotionDetectionEnabled());

        // A plain listener has no skip, so every later setChecked on this switch toggles the view
        // model, whether the change comes from code or from the user.
        motionDetectionSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            viewModel.toggleMotionDetection();
            // Visibility is read from the view model after the toggle, so it follows the view
            // model's state rather than isChecked.
            motionDetectionSensitivityLayout.setVisibility(viewModel.getMotionDetectionEnabled() ? View.VISIBLE : View.GONE);
        });
    }

    private void initMotionSensitivitySeekBar() {
        // setProgress runs before the listener is attached, so the starting sensitivity is not
        // sent back to the view model.
        motionDetectionSeekBar.setProgress(viewModel.getDetectionSensitivity());

        motionDetectionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int sensitivity, boolean b) {
                // Fires for programmatic changes as well as drags, because the fromUser flag b is
                // not checked. A drag from 2 to 5 can send 3, 4 and 5 in turn.
                viewModel.changeMotionDetectionSensitivity(sensitivity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        compositeDisposable.add(viewModel.getMotionDetectionSensitivitySubject().subscribe( value -> {
            // On each sensitivity emission, visibility is derived again from the switch's checked
            // state, not from the view model.
            motionDetectionSensitivityLayout.setVisibility(motionDetectionSwitch.isChecked() ? View.VISIBLE : View.GONE);
                }, Throwable::printStackTrace
        ));
        // The starting visibility comes from the view model, the same source the switch listener
        // reads after a toggle.
        motionDetectionSensitivityLayout.setVisibility(viewModel.getMotionDetectionEnabled()  ? View.VISIBLE : View.GONE);
    }

    private void initLoudNoiseDetectionSwitch() {
        // Same as the motion detection switch: the listener is attached after setChecked, and
        // every later change toggles the view model.
        loudNoiseDetectionSwitch.setChecked(viewModel.getLoudNoiseDetectionEnabled());

        loudNoiseDetectionSwitch.setOnCheckedChangeListener((button, isChecked) -> {
            viewModel.toggleLoudNoiseDetection();
            loudNoiseDetectionSensitivityLayout.setVisibility(viewModel.getLoudNoiseDetectionEnabled() ? View.VISIBLE : View.GONE);
        });
    }

    private void initLoudNoiseSensitivitySeekBar() {
        // Mirrors initMotionSensitivitySeekBar for the loud noise sensitivity, with the same
        // visibility rules for its layout.
        loudNoiseDetectionSeekBar.setProgress(viewModel.getLoudNoiseDetectionSensitivity());

        loudNoiseDetectionSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int sensitivity, boolean b) {
                viewModel.changeLoudNoiseDetectionSensitivity(sensitivity);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        compositeDisposable.add(viewModel.getLoudNoiseDetectionSensitivitySubject().subscribe( value -> {
            loudNoiseDetectionSensitivityLayout.setVisibility(loudNoiseDetectionSwitch.isChecked() ? View.VISIBLE : View.GONE);
                }, Throwable::printStackTrace
        ));
        loudNoiseDetectionSensitivityLayout.setVisibility(viewModel.getLoudNoiseDetectionEnabled()  ? View.VISIBLE : View.GONE);
    }

    private void initDetectionText() {
        // isArmed is true when the selected home is not occupied, and the description is hidden in
        // that case. It is set only from initViews, so a change in arming shows after the next
        // resume.
        if(isArmed()) {
            cameraClipRecordingSettingsSectionDescriotionThree.setVisibility(View.GONE);
        }
        else {
            cameraClipRecordingSettingsSectionDescriotionThree.setVisibility(View.VISIBLE);
        }
    }

    private void initSmokeDetectionSwitch() {
        // Both detection switches depend on the beta features flag. Without it the whole row is
        // hidden, no streams are attached, and the view model's smoke state is not read.
        if(dataManager.getDataContainer().isFeatureEnable("hualaiBetaFeatures")) {
            smokeAlarmDetectionSwitch.setChecked(viewModel.getSmokeDetectionEnabled());

            compositeDisposable.add(RxCompoundButton.checkedChanges(smokeAlarmDetectionSwitch).skip(1).subscribe(aBoolean -> {
                // Switching off disables at once. Switching on waits for the dialog, and the view
                // model enables smoke detection only from the confirm action.
                if (!smokeAlarmDetectionSwitch.isChecked())  {
                    viewModel.disableSmokeDetection();
                } else {
                    DialogHelper.showConfirmationMessage(getActivity(), getString(R.string.camera_settings_beta_feature_dialog_title), getString(R.string.camera_settings_beta_feature_dialog_body), getString(R.string.camera_settings_beta_feature_dialog_turn_on), getString(R.string.camera_settings_beta_feature_dialog_leave_off),
                            (dialog, action) -> {
                                viewModel.enableSmokeDetection();
                            },
                            (dialog, action) -> {
                                // Unchecking here makes checkedChanges emit again with the switch
                                // off, which runs the branch above and calls
                                // disableSmokeDetection.
                                smokeAlarmDetectionSwitch.setChecked(false);
                            });
                }
            }, Throwable::printStackTrace));

            // Emissions are ignored; only errors are printed.
            compositeDisposable.add(viewModel.getSmokeDetectionSubject().subscribe(
                    value -> {
                    }, Throwable::printStackTrace
            ));
        }
        else
        {
            smokeAlarmDetectionLayout.setVisibility(View.GONE);
        }
    }

    private void initCoDetectionSwitch() {
        // Uses the same flag, confirmation dialog and revert path as the smoke detection switch,
        // applied to CO detection.
        if(dataManager.getDataContainer().isFeatureEnable("hualaiBetaFeatures")) {
            coAlarmDetectionSwitch.setChecked(viewModel.getCoDetectionEnabled());

            compositeDisposable.add(RxCompoundButton.checkedChanges(coAlarmDetectionSwitch).skip(1).subscribe(aBoolean -> {
                if (!coAlarmDetectionSwitch.isChecked())  {
                    viewModel.disableCoDetection();
                } else {
                    DialogHelper.showConfirmationMessage(getActivity(), getString(R.string.camera_settings_beta_feature_dialog_title), getString(R.string.camera_settings_beta_feature_dialog_body), getString(R.string.camera_settings_beta_feature_dialog_turn_on), getString(R.string.camera_settings_beta_feature_dialog_leave_off),
                            (dialog, action) -> {
                                viewModel.enableCoDetection();
                            },
                            (dialog, action) -> {
                                // As with smoke, this setChecked(false) runs the handler above
                                // again and calls disableCoDetection.
                                coAlarmDetectionSwitch.setChecked(false);
                            });
                }
            }, Throwable::printStackTrace));

            compositeDisposable.add(viewModel.getCoDetectionSubject().subscribe(
                    value -> {
                    }, Throwable::printStackTrace
            ));
        }
        else
        {
            coAlarmDetectionLayout.setVisibility(View.GONE);
        }
    }

    private void initCameraNameAndLocation() {
        // Both fields are filled before the text streams are subscribed, and skipInitialValue
        // drops the current text, so loading the values is not reported as an edit.
        if(getArguments() != null) {
            // Missing keys fall back to empty text.
            name.setText(getArguments().getString("camera_name", ""));
            location.setText(getArguments().getString("camera_location", ""));

            // Each change sends the full current name to the host activity and marks it for an
            // update. The cast requires the host to be a HualaiCameraStreamActivity, otherwise it
            // throws ClassCastException.
            compositeDisposable.add(RxTextView.textChanges(name).skipInitialValue().subscribe( charSequence -> {
                        if (isAdded() && getActivity() != null) {
                            ((HualaiCameraStreamActivity) getActivity()).setNewName(name.getText().toString());
                            ((HualaiCameraStreamActivity) getActivity()).setShouldUpdate(true);
                        }
                    }, Throwable::printStackTrace
            ));

            // The location text changes through the room dialogs opened by its click handler. Each
            // setText there reaches the activity through this stream.
            compositeDisposable.add(RxTextView.textChanges(location).skipInitialValue().subscribe( charSequence -> {
                        if (isAdded() && getActivity() != null) {
                            ((HualaiCameraStreamActivity) getActivity()).setNewLocation(location.getText().toString());
                            ((HualaiCameraStreamActivity) getActivity()).setShouldUpdate(true);
                        }
                    }, Throwable::printStackTrace
            ));
        }
    }

    private void initFirmwareVersionStatus() {
        // Only requests the version; the firmware row itself is filled in
        // onLatestFirmwareVersionReceived.
        viewModel.getLatestFirmwareVersionInfo();
    }

    private void initButtons() {
        // Tapping the location fetches room types and then opens the picker. The throttle stops a
        // double tap from fetching twice within two seconds.
        compositeDisposable.add(RxView.clicks(location)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> getRoomTypes(), Throwable::printStackTrace));

        compositeDisposable.add(RxView.clicks(wifiUpdateButton)
                .subscribe(o -> {
                    // This button has no throttle. The guard requires the Thing argument because
                    // its id is passed to the install activity together with the Wi-Fi update
                    // flag.
                    if(isAdded() && getActivity() != null && viewModel != null && getArguments() != null && getArguments().getParcelable("thing") != null) {
                        final Bundle bundle = new Bundle();
                        bundle.putBoolean("is_wifi_update", true);
                        bundle.putString("thing_id", ((Thing)getArguments().getParcelable("thing")).getId());
                        runActivity(CameraInstallActivity.class, bundle);
                    }
                }, Throwable::printStackTrace));

        compositeDisposable.add(RxView.clicks(advancedDiagnosticsButton)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> {
                    // Diagnostics opens only when all four strings are present; if any one is
                    // missing, the tap does nothing.
                    if(getArguments() != null
                            && getArguments().getString("camera_mac") != null
                            && getArguments().getString("camera_network") != null
                            && getArguments().getString("camera_ip") != null
                            && getArguments().getString("camera_firmware_version") != null) {
                        this.showFragment(HualaiCameraAdvancedDiagnosticsFragment.newInstance(getArguments().getString("camera_mac"), getArguments().getString("camera_network"), getArguments().getString("camera_ip"), getArguments().getString("camera_firmware_version")), HualaiCameraAdvancedDiagnosticsFragment.TAG, true);
                    }
                }, Throwable::printStackTrace));

        compositeDisposable.add(RxView.clicks(removeDeviceButton)
                .subscribe(o -> {
                                // The view model is asked to remove the device only after the user
                                // confirms. The backend call waits for the remove subject below.
                                DialogHelper.showConfirmationMessage(getActivity(), getString(R.string.camera_settings_remove_device_alert_title), getString(R.string.camera_settings_remove_device_alert_message), getString(R.string.camera_settings_remove_device_alert_delete), getString(R.string.camera_settings_remove_device_alert_cancel),
                                        (dialog, action) -> {
                                            viewModel.removeDevice();
                                        });
                }, Throwable::printStackTrace));

        // Removal runs in two steps. The view model's removal has to emit first, and then the
        // device is removed from the backend for the selected home.
        compositeDisposable.add(viewModel.getRemoveDeviceSubject().subscribe( value -> {
            if(getArguments() != null && getArguments().getParcelable("thing") != null) {
                final String id = ((Thing) getArguments().getParcelable("thing")).getId();
                // The backend call is tracked in subscriptions, a separate collection from
                // compositeDisposable.
                subscriptions.add(
                        viewModel.removeDeviceFromNeosBackend(
                                dataManager.getDataContainer().getSelectedHomeId(),
                                id
                        ).subscribe(response -> {
                                    if (isAdded() && getActivity() != null) {
                                        // The local copy of the Thing is dropped only after the
                                        // backend succeeds, and then the dashboard opens with the
                                        // deleted flag.
                                        dataManager.getDataContainer().removeThingById(id);
                                        goBackToDashboard();
                                    }
                                }, e -> {
                                    e.printStackTrace();
                                    // On failure the device stays in the local data and the user
                                    // sees the general error message.
                                    if (isAdded() && getContext() != null) {
                                        Toast.makeText(getContext(), getString(R.string.general_error_message), Toast.LENGTH_LONG).show();
                                    }
                                }
                        ));
            }
            }, Throwable::printStackTrace
        ));

        compositeDisposable.add(RxView.clicks(rebootDeviceButton)
                .subscribe(o -> {
                    // Reboot also needs confirmation. Once the reboot subject emits, the whole
                    // host activity is finished, not just this fragment.
                    DialogHelper.showConfirmationMessage(getActivity(), getString(R.string.camera_settings_reboot_device_alert_title), getString(R.string.camera_settings_reboot_device_alert_message), getString(R.string.camera_settings_reboot_device_alert_reboot), getString(R.string.camera_settings_reboot_device_alert_cancel),
                            (dialog, action) -> {
                                viewModel.rebootDevice();
                            });
                }, Throwable::printStackTrace));

        compositeDisposable.add(viewModel.getRebootDeviceSubject()
                .subscribe(value -> {
                    if(isAdded() && getActivity() != null) {
                        getActivity().finish();
                    }
                }, Throwable::printStackTrace)
        );

        compositeDisposable.add(RxView.clicks(saveButton)
                .subscribe(o -> {
                    // Progress shows before the save starts. The success path and the error path
                    // both hide it and show a toast, so the spinner does not stay up after a
                    // failure.
                    getProgressHelper().showProgress();
                    subscriptions.add(viewModel.saveThingState()
                            .subscribe(
                                    ignore -> this.hideProgressBarAndDisplayMessage(getString(R.string.camera_settings_saved)),
                                    e -> this.hideProgressBarAndDisplayMessage(getString(R.string.general_error_message))
                            )
                    );
                }, Throwable::printStackTrace));
    }

    /**
     * Used by the save button for both outcomes; the message arrives as an already resolved
     * string.
     */
    private void hideProgressBarAndDisplayMessage(String message) {
        getProgressHelper().hideProgress();
        Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    private void getRoomTypes() {
        // Room types are fetched on every location tap. On error the stack trace is printed and no
        // dialog opens.
        final Subscription subscription = this.apiClient.getRoomTypes().subscribe(this::showSelectLocationDialog, Throwable::printStackTrace);
        subscriptions.add(subscription);
    }

    private void showSelectLocationDialog(final List<String> listItems) {
        DialogHelper.showSingleChoiceDialog(
                getActivity(),
                getString(R.string.device_details_chooser_room_title),
                listItems,
                (dialog, itemView, itemPosition, itemString) -> {
                    // The 'other' room type, compared ignoring case after null checks on both
                    // sides, opens a free-text dialog instead of setting the location.
                    if (itemString != null && DeviceDetailsViewModel.otherRoomType != null && DeviceDetailsViewModel.otherRoomType.equalsIgnoreCase(itemString.toString())) {
                        showInputField();
                        return true;
                    }

                    // Any other non-negative position sets the location from the list. A negative
                    // position changes nothing and returns false.
                    if (itemPosition >= 0) {
                        location.setText(listItems.get(itemPosition));
                        return true;
                    }

                    return false;
                });
    }

    private void showInputField() {
        DialogHelper.showInputDialog(getActivity(),
                getString(R.string.device_details_chooser_other_title),
                getString(R.string.device_details_chooser_other_hint),
                (dialog, input) -> {
                    // Null or empty input leaves the location unchanged. Any other text replaces
                    // it and reaches the activity through the location text stream.
                    if (input != null && input.length() > 0)
                        location.setText(input.toString());
                });
    }

    private void initInfoButtons() {
        // Each info icon fills one shared overlay with its own title and body. The throttle
        // ignores repeat taps on an icon for two seconds.
        compositeDisposable.add(RxView.clicks(nightVisionInfo)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> setInfoDialogContent(R.string.camera_settings_night_vision_title, R.string.camera_settings_night_vision_body), Throwable::printStackTrace));

        compositeDisposable.add(RxView.clicks(imageQualityInfo)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> setInfoDialogContent(R.string.camera_settings_image_quality_title, R.string.camera_settings_image_quality_body), Throwable::printStackTrace));

        compositeDisposable.add(RxView.clicks(timestampInfo)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> setInfoDialogContent(R.string.camera_settings_timestamp_watermark_title, R.string.camera_settings_timestamp_watermark_body), Throwable::printStackTrace));

        compositeDisposable.add(RxView.clicks(statusLightInfo)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> setInfoDialogContent(R.string.camera_settings_status_light_title, R.string.camera_settings_status_light_body), Throwable::printStackTrace));

        compositeDisposable.add(RxView.clicks(rotateImageInfo)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> setInfoDialogContent(R.string.camera_settings_rotate_image_title, R.string.camera_settings_rotate_image_body), Throwable::printStackTrace));

        compositeDisposable.add(RxView.clicks(motionTaggingInfo)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(o -> setInfoDialogContent(R.string.camera_settings_motion_tagging_title, R.string.camera_settings_motion_tagging_body), Throwable::printStackTrace));

        compositeDisposable.add(RxView.clicks(infoDialogButton)
                .subscribe(o -> infoDialog.setVisibility(View.GONE), Throwable::printStackTrace));
    }

    private void setInfoDialogContent(int titleID, int bodyID) {
        // All icons share one overlay, so the most recent tap decides its content.
        infoDialogTitle.setText(getString(titleID));
        infoDialogBody.setText(getString(bodyID));
        infoDialog.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLatestFirmwareVersionReceived(final String latestFWVersion) {
        if(isAdded() && getActivity() != null) {
            // The version goes to the view model first; the status text and the new-version check
            // are read back afterwards.
            viewModel.setLatestFirmwareVersion(latestFWVersion);
            firmwareUpdateStatus.setText(viewModel.getLatestFirmwareVersionStatus());
            firmwareArrow.setVisibility(viewModel.isNewFirmwareVersionAvailable() ? View.VISIBLE : View.GONE);

            // The update button is wired only when a newer version is reported. Otherwise the
            // arrow stays hidden and taps on the button do nothing.
            if(viewModel.isNewFirmwareVersionAvailable()) {
                compositeDisposable.add(RxView.clicks(firmwareUpdateButton)
                        .throttleFirst(2, TimeUnit.SECONDS)
                        .subscribe(o -> {
                            if (isAdded() && getActivity() != null) {
                                // Passes this fragment as the listener for the update-available
                                // screen.
                                this.showFragment(CameraFirmwareUpdateAvailableFragment.newInstance(this), CameraFirmwareUpdateAvailableFragment.TAG, true);
                            }
                        }, Throwable::printStackTrace));
            }
        }
    }

    @Override
    public void onStartUpdateClicked() {
        if(isAdded() && getActivity() != null) {
            // The update starts in the view model before the progress screen is shown.
            viewModel.startFirmwareUpdate();
            this.showFragment(CameraInstallFirmwareUpdateFragment.newInstance(true), CameraInstallFirmwareUpdateFragment.TAG, true);
        }
    }

    @Override
    public void onFirmwareUpdateSuccess() {
        if(isAdded() && getActivity() != null) {
            // Success and failure both stop the view model's firmware update handler before
            // showing their result screen. Each result screen gets this fragment as its listener.
            viewModel.stopFirmwareUpdateHandler();
            this.showFragment(CameraFirmwareUpdateCompleteFragment.newInstance(this), CameraFirmwareUpdateCompleteFragment.TAG, true);
        }
    }

    @Override
    public void onFirmwareUpdateFailed() {
        if(isAdded() && getActivity() != null) {
            viewModel.stopFirmwareUpdateHandler();
            this.showFragment(CameraFirmwareUpdateFailedFragment.newInstance(this), CameraFirmwareUpdateFailedFragment.TAG, true);
        }
    }

    @Override
    public void onFirmwareUpdateComplete() {
        if(isAdded() && getActivity() != null && getFragmentManager() != null) {
            viewModel.stopFirmwareUpdateHandler();
            // After a completed update the host activity is finished, not just the result screen.
            getActivity().finish();
        }
    }

    @Override
    public void onFirmwareUpdateRestartRequested() {
        if(isAdded() && getActivity() != null && getFragmentManager() != null) {
            // Repeats the steps of onStartUpdateClicked, with an extra fragment manager check.
            viewModel.startFirmwareUpdate();
            this.showFragment(CameraInstallFirmwareUpdateFragment.newInstance(true), CameraInstallFirmwareUpdateFragment.TAG, true);

        }
    }

    @Override
    public void onFirmwareUpdateCancel() {
        if(isAdded() && getActivity() != null && getFragmentManager() != null) {
            viewModel.stopFirmwareUpdateHandler();
            // Pops twice, removing the two most recent back-stack entries rather than one.
            getFragmentManager().popBackStack();
            getFragmentManager().popBackStack();
        }
    }

    public void goBackToDashboard() {
        final Intent intent = new Intent(getActivity(), DashboardActivity.class);
        // The extra tells the dashboard that the camera was deleted; the host activity finishes
        // right after starting it.
        intent.putExtra("is_camera_deleted_key", true);
        startActivity(intent);
        getActivity().finish();
    }

    private boolean isArmed() {
        // A selected home that is not occupied counts as armed.
        return !dataManager.getDataContainer().getSelectedHome().getOccupied();
    }

    private void setDRAVOMEXTestCode() {
        // The lowercased build literal is searched for 'staging'. With the literal as written it
        // is not found, so the camera_firmware_beta flag chooses between the beta and official
        // test codes.
        if (!"avivaProduction".toLowerCase().contains("staging")) {
            if (dataManager.getDataContainer().isFeatureEnable("camera_firmware_beta")) {
                DRAVOMEX.setTestCode("Beta Version");
            } else {
                DRAVOMEX.setTestCode("Official Version");
            }
        } else {
            DRAVOMEX.setTestCode("Test Version");
        }
    }

    @Override
    protected int getLayout() {
        // Layout resource for this screen; each @BindView id above has to exist in it.
        return R.layout.fragment_hualai_camera_settings;
    }
}
