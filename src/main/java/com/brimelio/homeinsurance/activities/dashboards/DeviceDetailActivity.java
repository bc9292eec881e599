/*
 * Shows one connected device's details and lets the user rename it and move it to another room.
 * For devices with an audio/video section, the user can also pick resolution, quality and frame
 * rate, and the screen can save or delete the device through the API client. The Thing arrives as
 * the THING_DATA intent extra and is wrapped in a DeviceDetailsViewModel that every later method
 * reads and writes, so initData has to run before the toolbar and views are set up. Choosers and
 * dialogs write their edits into the view model; the save button pushes the typed name in and
 * calls updateThing, which talks to the server only when the view model reports a change. Updates
 * and deletes report back through setResult with an action code under THING_RESULT_ACTION, except
 * when a delete ends in an app restart.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.self_install.leakbot.LeakBotInstallActivity;
import com.brimelio.homeinsurance.adapters.DeviceAttributesAdapter;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.ViewUpdateHelper;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.brimelio.homeinsurance.viewmodels.device.DeviceDetailsViewModel;
import com.aviva.connectedhome.R;
import com.rengwuxian.materialedittext.MaterialEditText;

import java.util.Arrays;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;

public class DeviceDetailActivity extends BaseActivity {
    /**
     * Result-intent extra key whose int value is ACTION_DEVICE_UPDATE or ACTION_DEVICE_DELETE,
     * telling the caller which outcome happened.
     */
    public static final String THING_RESULT_ACTION = "thing.action";
    /**
     * Extra key used both for the incoming Thing parcel and for the updated Thing placed in an
     * update result.
     */
    public static final String THING_DATA = "thing.data";
    /**
     * Action codes stored under THING_RESULT_ACTION; an update result also carries the new Thing,
     * while a delete result carries nothing else.
     */
    public static final int ACTION_DEVICE_UPDATE = 1;
    public static final int ACTION_DEVICE_DELETE = 2;
    public static final int UPDATE_DATA_SETTINGS_REQUEST = 983;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.device_details_name_input)
    MaterialEditText deviceDetailViewEdit;
    @BindView(R.id.device_details_location_input)
    TextView deviceDetailViewLocation;
    @BindView(R.id.device_details_info_list)
    RecyclerView deviceDetailSensorInfo;
    @BindView(R.id.device_details_info_section)
    View deviceInfoSection;
    @BindView(R.id.device_details_audio_video_section)
    View audioVideoSection;
    @BindView(R.id.thing_details_remove_button)
    View removeThingButton;
    @BindView(R.id.thing_details_reconnect_wifi_button)
    View reconnectWifiButton;
    @BindView(R.id.device_details_resolution)
    MaterialEditText cameraResolution;
    @BindView(R.id.device_details_quality)
    MaterialEditText cameraQuality;
    @BindView(R.id.device_details_fps)
    MaterialEditText cameraFPS;
    @BindView(R.id.device_details_dead_device_error)
    View deadDeviceInfo;


    /**
     * Holds the device being edited plus all pending edits; created in initData and read by every
     * later step.
     */
    private DeviceDetailsViewModel dataViewModel;

    /**
     * Order matters: initData builds the view model that initToolbar and initView both read, so it
     * must run first.
     */
    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        initData();
        initToolbar();
        initView();
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_device_detail_view;
    }

    /**
     * Reached through the debouncing click listener that the view binding attaches to the save
     * button.
     */
    @OnClick(R.id.thing_details_save_button)
    void onSaveButtonClick() {
        updateThingOnServer();
    }

    private void initData() {
        // If the extra is absent, getParcelableExtra returns null, and that null is passed to the
        // view model as is.
        Thing thing = getIntent().getParcelableExtra(THING_DATA);
        dataViewModel = new DeviceDetailsViewModel(this, thing);
        // Room types load asynchronously; the view model only receives the server's list when
        // onNext arrives, possibly after the views are shown.
        prepareRoomTypes();
    }

    private void initToolbar() {
        // Nothing is wired when the layout has no toolbar; the title is the device name as loaded,
        // not any edited name.
        if (toolbar != null) {
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(dataViewModel.getThingName());
            }
            toolbar.setNavigationOnClickListener(v -> finish());
        }
    }

    private void updateThingOnServer() {
        // The typed name goes into the view model before updateThing so that its change check can
        // see a rename.
        dataViewModel.updateThingName(deviceDetailViewEdit.getText().toString());
        updateThing();
    }

    private void initView() {
        initDeadDeviceView();
        deviceDetailViewEdit.setText(dataViewModel.getThingName());
        deviceDetailViewLocation.setText(dataViewModel.getRoomName());
        // The remove button is hidden unless the view model allows removal; the listener is
        // attached either way but can only be tapped when visible.
        removeThingButton.setVisibility(dataViewModel.isDeviceRemoveAllowed() ? View.VISIBLE : View.GONE);
        removeThingButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showRemoveDeviceConfirmMessage();
            }
        });


        audioVideoSection.setVisibility(dataViewModel.isAudioSectionVisible() ? View.VISIBLE : View.GONE);

        deviceDetailViewLocation.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                changeLocationChooser();
            }
        });

        reconnectWifiButton.setVisibility(dataViewModel.isWifiReconnectionAllowed() ? View.VISIBLE : View.GONE);
        reconnectWifiButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Starts the install activity with the boolean extra reconnect_wifi set to true.
                Bundle info = new Bundle();
                info.putBoolean("reconnect_wifi", true);
                runActivity(LeakBotInstallActivity.class, info);
            }
        });
        // Current camera values and chooser listeners are set up only when the audio/video section
        // is shown.
        if (dataViewModel.isAudioSectionVisible()) {
            initAudioVideoSection();
        }

        initSensorList();
    }

    private void initDeadDeviceView() {
        // The click listener is attached only while the dead-device notice is visible.
        if (dataViewModel.isDeadDeviceInfoVisible()) {
            deadDeviceInfo.setVisibility(View.VISIBLE);
            deadDeviceInfo.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    onDeadDeviceInfoClick();
                }
            });
        } else {
            deadDeviceInfo.setVisibility(View.GONE);
        }
    }

    private void onDeadDeviceInfoClick() {
        String helpUrl = dataViewModel.getDeadDeviceHelpUrl();
        // A null or empty help URL falls back to a new support chat; otherwise the URL is opened
        // by whatever app handles ACTION_VIEW for it.
        if (helpUrl == null || helpUrl.isEmpty()) {
            supportChat.startNewChat();
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(helpUrl)));
        }
    }

    private void initSensorList() {
        deviceInfoSection.setVisibility(dataViewModel.isAttributeSectionVisible() ? View.VISIBLE : View.GONE);
        // The adapter and layout manager are set only when the attribute section shows;
        // setHasFixedSize tells RecyclerView that content changes do not alter its own size.
        if (dataViewModel.isAttributeSectionVisible()) {
            DeviceAttributesAdapter adapter = new DeviceAttributesAdapter(dataViewModel.getAttributes());
            deviceDetailSensorInfo.setHasFixedSize(true);
            deviceDetailSensorInfo.setAdapter(adapter);
            deviceDetailSensorInfo.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    private void initAudioVideoSection() {

        // The three camera fields are made non-focusable through the helper before their values
        // and listeners are set, so each tap opens its chooser.
        ViewUpdateHelper.updateFocusableState(false, cameraResolution, cameraQuality, cameraFPS);

        cameraResolution.setText(dataViewModel.getResolution());
        cameraResolution.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showResolutionChooser();
            }
        });

        cameraQuality.setText(dataViewModel.getQualities());
        cameraQuality.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showQualityChooser();
            }
        });

        cameraFPS.setText(dataViewModel.getFPS());
        cameraFPS.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showFpsChooser();
            }
        });

    }

    /**
     * Keeps the view model's room name and the visible label in step; called by both the room list
     * chooser and the free-text dialog.
     */
    public void setLocation(String location) {
        dataViewModel.setRoomName(location);
        deviceDetailViewLocation.setText(location);
    }

    public void changeLocationChooser() {
        List<String> data = dataViewModel.getDataForLocationList();
        DialogHelper.showSingleChoiceDialog(this, getString(R.string.device_details_chooser_room_title), data,
                (MaterialDialog dialog, View itemView, int which, CharSequence text) -> {
            // The "other" entry is checked before the index, case-insensitively, so picking it
            // opens a free-text dialog instead of storing that label as the room.
            if (text != null && DeviceDetailsViewModel.otherRoomType.equalsIgnoreCase(text.toString())) {
                showInputField();
                return true;
            }
            // A negative which means no item was picked, so the callback returns false and nothing
            // changes; for example, which 2 stores data.get(2) as the room.
            if (which >= 0) {
                setLocation(data.get(which));
                return true;
            }
            return false;
        });
    }

    public void showResolutionChooser() {
        List<String> resolutionList = dataViewModel.getPossibleResolutions();
        DialogHelper.showSingleChoiceDialog(this, getString(R.string.device_details_camera_resolution), resolutionList,
                (MaterialDialog d, View v, int which, CharSequence text) -> {
            if (which >= 0) {
                // Stores the chosen label text in the view model and shows it in the field; this
                // callback returns false in every case.
                dataViewModel.setResolution(text.toString());
                cameraResolution.setText(text);
            }
            return false;
        });
    }

    public void showQualityChooser() {
        // Possible qualities come back as an array, wrapped here as a fixed-size list for the
        // dialog.
        List<String> resolutionList = Arrays.asList(dataViewModel.getPossibleQualities());
        DialogHelper.showSingleChoiceDialog(this, getString(R.string.device_details_camera_quality), resolutionList,
                (MaterialDialog d, View v, int which, CharSequence text) -> {
            if (which >= 0) {
                dataViewModel.setQuality(text.toString());
                cameraQuality.setText(text);
            }
            return false;
        });
    }

    public void showFpsChooser() {
        List<String> resolutionList = dataViewModel.getPossibleFPS();
        DialogHelper.showSingleChoiceDialog(this, getString(R.string.device_details_camera_fps), resolutionList,
                (MaterialDialog d, View v, int which, CharSequence text) -> {
            // Applies the pick to the view model and the field and returns true; with no pick it
            // returns false.
            if (which >= 0) {
                dataViewModel.setFps(text.toString());
                cameraFPS.setText(text);
                return true;
            }
            return false;
        });
    }

    private void showInputField() {
        DialogHelper.showInputDialog(this, getString(R.string.device_details_chooser_other_title),
                getString(R.string.device_details_chooser_other_hint), (dialog, input) -> {
                    // Null or empty input is ignored, leaving the current location unchanged.
                    if (input != null && input.length() > 0) {
                        setLocation(input.toString());
                    }
                });
    }

    private void prepareRoomTypes() {
        // onNext hands the server's room list to the view model; the completion and error
        // callbacks do nothing.
        apiClient.getRoomTypes().subscribe(new Subscriber<List<String>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<String> list) {
                dataViewModel.setRoomNameList(list);
            }
        });
    }

    public void updateThing() {
        // With no name or room change and no camera change, the screen closes without setResult,
        // so the caller gets RESULT_CANCELED with no data.
        if (!dataViewModel.isThingDataChange() && !dataViewModel.isCameraDataChange()) {
            finish();
        } else {
            getProgressHelper().showProgress();
            // The progress indicator shown here is hidden again in both onNext and onError.
            apiClient.updateThingData(dataViewModel.getHomeId(), dataViewModel.getThing(), dataViewModel.getRoomName(), dataViewModel.isThingDataChange(), dataViewModel.isCameraDataChange())
                    .subscribe(new Subscriber<Thing>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the screen stays open with its edits in place, so saving
                            // can be tried again.
                            unsubscribe();
                            getProgressHelper().hideProgress();
                            DialogHelper.showGeneralErrorMessage(DeviceDetailActivity.this);
                        }

                        @Override
                        public void onNext(Thing thingUpdate) {
                            unsubscribe();
                            getProgressHelper().hideProgress();
                            // The local data container takes the server's copy before the result
                            // is set and the screen closes.
                            dataManager.getDataContainer().updateThing(thingUpdate);
                            setUpdateOkResult(thingUpdate);
                            finish();
                        }
                    });
        }
    }

    /**
     * An update result carries ACTION_DEVICE_UPDATE (1) plus the updated Thing under THING_DATA.
     */
    private void setUpdateOkResult(Thing thingUpdate) {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(THING_RESULT_ACTION, ACTION_DEVICE_UPDATE);
        returnIntent.putExtra(THING_DATA, thingUpdate);
        setResult(Activity.RESULT_OK, returnIntent);
    }

    private void setRemoveOkResult() {
        // A delete result carries only ACTION_DEVICE_DELETE (2); the caller gets no Thing back.
        Intent returnIntent = new Intent();
        returnIntent.putExtra(THING_RESULT_ACTION, ACTION_DEVICE_DELETE);
        setResult(Activity.RESULT_OK, returnIntent);
    }

    private void showRemoveDeviceConfirmMessage() {
        DialogHelper.showConfirmationMessage(this,
                getString(R.string.device_details_confirm_message_title),
                getString(R.string.device_details_confirm_message_text),
                (MaterialDialog dialog1, DialogAction which) -> {
                    // The listener ignores which action fired, so the delete runs whenever
                    // DialogHelper invokes it.
                    removeDevice();
                }
                );
    }

    private void removeDevice() {
        getProgressHelper().showProgress();
        // Deletion sends only the home id and thing id; pending edits in the view model are
        // discarded.
        apiClient.deleteThing(dataViewModel.getHomeId(), dataViewModel.getThingId())
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribe();
                        getProgressHelper().hideProgress();
                        DialogHelper.showGeneralErrorMessage(DeviceDetailActivity.this);
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        unsubscribe();
                        getProgressHelper().hideProgress();
                        // isSuccessful is true only for HTTP 2xx; any other status shows the
                        // general error and keeps the screen open.
                        if (response.isSuccessful()) {
                            // The device is removed locally before the check below, so that check
                            // looks only at the remaining devices.
                            dataManager.getDataContainer().removeThingById(dataViewModel.getThingId());

                            // The normal close path requires the remaining devices to include a
                            // hub, camera or the other type named in the check, plus this not
                            // being the excluded app variant or device kind; otherwise the app
                            // restarts instead of returning a delete result.
                            if (dataManager.getDataContainer().isHubOrCameraOrLeakbotInstalled()
                                    && !FlavorsUtils.isANWBAppVariant()
                                    && !dataViewModel.isRoostDevice()) {
                                setRemoveOkResult();
                                finish();
                            } else {
                                restartApplication();
                            }

                        } else {
                            DialogHelper.showGeneralErrorMessage(DeviceDetailActivity.this);
                        }
                    }
                });
    }
}
