/*
 * Shows a grid of device types and starts the install screen for the one the user picks. Devices
 * with a page open a generic install activity with the page under URL_KEY, while native device
 * codes go through a switch to their own install activities. The home is put into test mode when
 * the screen becomes ready and taken out of it in onDestroy, each as an API call whose result is
 * ignored. Back and the toolbar arrow both close the screen, and they restart the application when
 * it was opened as part of first run.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.self_install.leakbot.LeakBotInstallActivity;
import com.brimelio.homeinsurance.adapters.DevicesAdapter;
import com.brimelio.homeinsurance.fragments.self_install.StepConnectionProgressFragment;
import com.brimelio.homeinsurance.interfaces.DeviceChooserCallback;
import com.brimelio.homeinsurance.managers.device_install.DeviceTypesManager;
import com.brimelio.homeinsurance.managers.device_install.EnumBackArrowState;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.brimelio.homeinsurance.viewmodels.device.DeviceTypeViewModel;
import com.aviva.connectedhome.R;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;

public class DeviceChooseActivity extends BaseActivity {
    /**
     * Intent extra key for the boolean first-run flag read in onActivityReady.
     */
    public static final String INTENT_DATA = "device.install.intent.data";
    /**
     * Bundle key under which the chosen device page is passed to InstallNewDeviceActivity.
     */
    public static final String URL_KEY = "KEY_URL";

    @BindView(R.id.new_device_recycler_view)
    RecyclerView deviceGrid;

    private boolean deviceInstallFirstRun;
    /**
     * Starts as BACK and changes only through updateBackArrowState.
     */
    private EnumBackArrowState backArrowState = EnumBackArrowState.BACK;

    @Override
    protected int getLayout() {
        return R.layout.activity_choose_new_device;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // Test mode is switched on here and off in onDestroy, so each created screen sends one on
        // call and one off call.
        updateHomeTestModeState(true);
        // Keeps the display awake while this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        deviceInstallFirstRun = getIntent().getBooleanExtra(INTENT_DATA, false);
        initDeviceView();
        initToolbar();
        updateBackArrowState(backArrowState);
    }

    private void initDeviceView() {
        // One app variant uses two columns; all others use three.
        int gridLayoutManagerColumns = FlavorsUtils.isANWBAppVariant() ? 2 : 3;
        deviceGrid.setLayoutManager(new GridLayoutManager(this, gridLayoutManagerColumns));
        deviceGrid.setAdapter(new DevicesAdapter(getDevicesTypes(), new DeviceChooserCallback() {
            @Override
            public void onDeviceChosen(String devicePage) {
                switchToDeviceAdd(devicePage);
            }

            @Override
            public void onNativeInstallationDeviceChosen(int deviceType) {
                startDeviceInstall(deviceType);
            }
        }));
    }

    private void startDeviceInstall(int deviceType) {
        // Only codes 0, 7, 8 and 9 start an install; any other code does nothing.
        switch (deviceType) {
            case 0:
                startHubSelfInstall();
                break;
            case 7:
                startLeakbotInstall();
                break;
            case 8:
                startSmartCamInstall();
                break;
            case 9:
                startRoostFloodSensorInstall();
                break;
            default:
                break;
        }
    }

    private void switchToDeviceAdd(String devicePage) {
        Bundle bundle = new Bundle();
        bundle.putString(DeviceChooseActivity.URL_KEY, devicePage);
        runActivity(InstallNewDeviceActivity.class, bundle);
    }

    private void startHubSelfInstall() {
        Intent intent = new Intent(DeviceChooseActivity.this, HubSetUpActivity.class);
        // Opens hub set-up at the connection-progress step. Unlike the other install starts, this
        // one also finishes the chooser, so back from hub set-up does not return here.
        intent.putExtra("hub.set.up.start_fragment", StepConnectionProgressFragment.TAG);
        intent.putExtra("hub.set.up.data", 0);
        startActivity(intent);
        finish();
    }

    private void startLeakbotInstall() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("reconnect_wifi", false);
        runActivity(LeakBotInstallActivity.class, bundle);
    }

    private void startSmartCamInstall() {
        Intent intent = new Intent(DeviceChooseActivity.this, CameraInstallActivity.class);
        // Passes false, so the camera flow restarts the application on completion only for the
        // variants it checks.
        intent.putExtra("device_install_first_run", false);
        startActivity(intent);
    }

    private void startRoostFloodSensorInstall() {
        Intent intent = new Intent(this, RoostDeviceInstallActivity.class);
        intent.putExtra("roost.type", "roost.water");
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Turns test mode off again, pairing with the call in onActivityReady.
        updateHomeTestModeState(false);
    }

    @Override
    public void onBackPressed() {
        onBackAction();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_chat, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_chat) {
            supportChat.showChat();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void onBackAction() {
        // BACK and CLOSE both close the screen; while the state is NONE, back does nothing.
        if (backArrowState == EnumBackArrowState.BACK) {
            closeActivity();
        } else if (backArrowState == EnumBackArrowState.CLOSE) {
            closeActivity();
        }
    }

    private void initToolbar() {
        setOnToolBarClick(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Sends toolbar taps through onBackPressed, so the arrow and the hardware key
                // follow the same rule.
                DeviceChooseActivity.this.onBackPressed();
            }
        });
    }

    private void updateBackArrowState(EnumBackArrowState state) {
        backArrowState = state;
        // NONE hides the arrow, while BACK and CLOSE both show it.
        switch (state) {
            case NONE:
                changeActionArrowVisibility(false);
                break;
            case BACK:
                changeActionArrowVisibility(true);
                break;
            case CLOSE:
                changeActionArrowVisibility(true);
                break;
        }
    }

    private void closeActivity() {
        // On first run the application is restarted instead of returning to a previous screen.
        if (deviceInstallFirstRun) {
            restartApplication();
        } else {
            finish();
        }
    }

    private void updateHomeTestModeState(boolean testModeState) {
        // Sends the selected home id with the wanted state; completion, errors and the response
        // are all ignored.
        apiClient.changeHomeTestMode(dataManager.getDataContainer().getSelectedHomeId(), testModeState)
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                        // empty, do nothing here
                    }

                    @Override
                    public void onError(Throwable e) {
                        // empty, do nothing here
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        // empty, do nothing here
                    }
                });
    }

    private List<DeviceTypeViewModel> getDevicesTypes() {
        // The manager is told whether one feature flag is enabled, which it can use when building
        // the list.
        DeviceTypesManager deviceTypesManager = new DeviceTypesManager(this, dataManager.getDataContainer().isFeatureEnable("leakbot"));
        // Until a hub id is saved, the manager's before-hub list is offered instead of the
        // after-hub list.
        if (!dataManager.getDataContainer().isHubIdSaved()) {
            return deviceTypesManager.getDeviceTypesBeforeHubAdded();
        }
        return deviceTypesManager.getDeviceTypesAfterHubAdded();
    }

}
