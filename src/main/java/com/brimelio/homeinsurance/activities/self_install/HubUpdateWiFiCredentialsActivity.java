/*
 * Runs a two-step flow that gives the hub new Wi-Fi credentials: the user first enters an SSID and
 * password, then a connecting step is shown. SelfInstallFragmentManager holds the current step and
 * swaps fragments through fragmentManagerCallback, which also sets the toolbar title. When
 * credentials arrive, the activity starts watching the hub's SSID stream, moves to the connecting
 * step and sends the change request. It finishes once the data container reports the new SSID, and
 * shows error 27 on timeout or error 28 when the request fails. The toolbar tag records whether
 * the back arrow is shown, and that tag decides how back presses are handled.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.content.BroadcastReceiver;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.adapters.callbacks.HubSetUpPagerCallback;
import com.brimelio.homeinsurance.backend.models.self_install.wifi_credentials.Data;
import com.brimelio.homeinsurance.backend.models.self_install.wifi_credentials.WiFiCredentialsData;
import com.brimelio.homeinsurance.models.self_install.WifiCredentials;
import com.brimelio.homeinsurance.fragments.self_install.SelfInstallErrorFragment;
import com.brimelio.homeinsurance.fragments.self_install.StepChangeWifiFragment;
import com.brimelio.homeinsurance.fragments.self_install.StepSetWifiFragment;
import com.brimelio.homeinsurance.managers.self_install.SelfInstallFragmentManager;
import com.brimelio.homeinsurance.managers.self_install.SelfInstallFragmentManagerCallback;
import com.brimelio.homeinsurance.models.InstallFlowItem;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.utils.menu.MenuTintUtils;
import com.aviva.connectedhome.R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;

public class HubUpdateWiFiCredentialsActivity extends BaseActivity {

    /**
     * 3000 * 60 = 180000 ms, which is three minutes; the SSID watcher fails with code 27 if no new
     * distinct value arrives within this span.
     */
    private final int HUB_PUSH_TIMEOUT = 3000 * 60;
    private SelfInstallFragmentManager flowFragmentManger = new SelfInstallFragmentManager();
    private BroadcastReceiver connectionStatusesReceiver;
    /**
     * Holds the SSID the user last submitted. It stays empty until onCredentialsSet runs, and the
     * SSID watcher compares the hub's reported SSID against it.
     */
    private String newSSID = "";
    private Subscription wifiRequestSubscription;
    private Subscription ssidSubscription;

    @Override
    public void onBackPressed() {
        // Steps back inside the flow when the manager allows it. Otherwise back is handled only on
        // the first item (id below 1) or when the fragment back stack is not empty, and it is
        // ignored in every other case.
        if (flowFragmentManger.isBackAllowed()) {
            flowFragmentManger.previousFragment();
        } else if (flowFragmentManger.getCurrentItemId() < 1 || getSupportFragmentManager().getBackStackEntryCount() > 0) {
            // The tag is the Boolean stored by updateToolbarHomeIcon. With the arrow shown, the
            // default back runs; with it hidden, the activity finishes through onCancelChangeWiFi.
            if ((boolean) toolbar.getTag()) {
                super.onBackPressed();
            } else {
                onCancelChangeWiFi();
            }
            updateToolbarHomeIcon(false);
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.fragment_container;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_hub_set_up;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        updateToolbarHomeIcon(true);
        updateActionBar("");
        prepareFragments();
        supportChat.provideVisitorData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the change request and the SSID watcher so that neither delivers further
        // callbacks after destruction.
        if (wifiRequestSubscription != null) {
            wifiRequestSubscription.unsubscribe();
        }
        if (ssidSubscription != null) {
            ssidSubscription.unsubscribe();
        }
        if (connectionStatusesReceiver != null) {
            unregisterReceiver(connectionStatusesReceiver);
            connectionStatusesReceiver = null;
        }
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
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each step replaces the container fragment without adding to the back stack, and the third
     * argument is ignored. The title is then set from the step's tag.
     */
    private SelfInstallFragmentManagerCallback fragmentManagerCallback = (fragment, tag, addToBackStat) -> {
        replaceFragment(fragment, tag, false);
        updateActionBar(tag);
    };

    private void prepareFragments() {
        flowFragmentManger.setCallback(fragmentManagerCallback);
        flowFragmentManger.updateFragments(prepareFragmentsList());
        flowFragmentManger.reloadFlow();
    }

    private CredentialSetListener credentialSetListener = new CredentialSetListener() {
        @Override
        public void onCredentialsSet(String ssid, String password) {
            newSSID = ssid;
            setHubWiFi(ssid, password);
        }

        @Override
        public void onCredentialsChooserOpened() {
            updateToolbarHomeIcon(true);
        }

        @Override
        public void onCredentialsSetCancel() {
            finish();
        }
    };

    private HubSetUpPagerCallback pagersCallback() {
        return new HubSetUpPagerCallback() {
            @Override
            public void onNextClick() {
                flowFragmentManger.nextFragment();
            }

            @Override
            public void onBackClick() {
                flowFragmentManger.previousFragment();
            }
        };
    }

    /**
     * Builds two steps in order: credential entry, fed the hub SSIDs known to the data container,
     * and then the connecting step. The pager callbacks move the manager forward or back.
     */
    private List<InstallFlowItem> prepareFragmentsList() {
        final HubSetUpPagerCallback changeFragmentListener = pagersCallback();
        return new ArrayList<InstallFlowItem>() {{
            add(new InstallFlowItem(StepSetWifiFragment.newInstance(dataManager.getDataContainer().getHubSSIDs(), changeFragmentListener, credentialSetListener), StepSetWifiFragment.TAG, false));
            add(new InstallFlowItem(StepChangeWifiFragment.newInstance(), StepChangeWifiFragment.TAG, false));
        }};
    }

    private void updateActionBar(String tag) {
        if (getSupportActionBar() != null) {
            // Only the connecting step gets a title; any other tag clears it.
            if (StepChangeWifiFragment.TAG.equalsIgnoreCase(tag)) {
                setToolbarTitle(this.getString(R.string.hub_set_up_connecting));
            } else {
                setToolbarTitle(null);
            }
        }
        if (toolbar != null) {
            // The navigation arrow reacts only while the tag says it is shown, so tapping the
            // transparent, hidden arrow does nothing.
            toolbar.setNavigationOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if ((boolean) toolbar.getTag()) {
                        HubUpdateWiFiCredentialsActivity.this.onBackPressed();
                    }
                }
            });
        }
    }

    public void updateToolbarHomeIcon(boolean show) {
        if (getSupportActionBar() != null && toolbar != null) {
            // Hiding uses a transparent drawable rather than removing the indicator, and the tag
            // records the choice for onBackPressed and the navigation listener. If the action bar
            // or toolbar is absent, nothing changes, including the tag.
            Drawable drawable = show ? ContextCompat.getDrawable(this, R.drawable.ic_arrow_back_white_24dp) :
                    ContextCompat.getDrawable(this, android.R.color.transparent);
            getSupportActionBar().setHomeAsUpIndicator(MenuTintUtils.tintIcon(drawable, ContextCompat.getColor(this, R.color.accent)));
            toolbar.setTag(show);
        }
    }

    private void setHubWiFi(String ssid, String password) {
        // The SSID watcher subscribes before the step changes and the request is sent, so its
        // three-minute timeout counts from here.
        initObservable();
        WiFiCredentialsData data = new WiFiCredentialsData(new Data(new WifiCredentials(ssid, password)));
        flowFragmentManger.nextFragment();
        wifiRequestSubscription = apiClient.changeWifiPassword(dataManager.getDataContainer().getHomeId(), dataManager.getDataContainer().getHubId(), data).subscribe(new Subscriber<Response<ResponseBody>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                unsubscribe();
                if (ssidSubscription != null) {
                    ssidSubscription.unsubscribe();
                }
                // Stops the SSID watcher so it cannot later report its own timeout, then shows
                // error 28.
                setUpHubError(28, getString(R.string.hub_set_up_error_register_api_problem_pusher_timeout));
            }

            @Override
            public void onNext(Response<ResponseBody> responseBodyResponse) {
                unsubscribe();
                // A successful response does nothing more; the flow completes only when the
                // watcher sees the new SSID.
                if (!responseBodyResponse.isSuccessful()) {
                    if (ssidSubscription != null) {
                        ssidSubscription.unsubscribe();
                    }
                    setUpHubError(28, getString(R.string.hub_set_up_error_register_api_problem_pusher_timeout));
                }
            }
        });
    }

    private void setUpHubError(int errorCode, String description) {
        // Runs on the UI thread because Rx callbacks may arrive on other threads. If the
        // connecting step is showing, that step reports the error itself; otherwise a
        // SelfInstallErrorFragment replaces the container.
        runOnUiThread(() -> {
            if (StepChangeWifiFragment.TAG.equalsIgnoreCase(flowFragmentManger.getCurrentItemTag())) {
                ((StepChangeWifiFragment) flowFragmentManger.getCurrentFragment()).onError(errorCode, description);
            } else {
                replaceFragment(SelfInstallErrorFragment.newInstance(description, 1), SelfInstallErrorFragment.TAG, false);
            }
        });
    }

    private void initObservable() {
        // distinctUntilChanged drops repeated values, and timeout raises an error if no value gets
        // through within 180000 ms of subscribing or of the previous value.
        ssidSubscription = dataManager.getDataContainer().getHubWifiSSIDObservable().distinctUntilChanged()
                .timeout(HUB_PUSH_TIMEOUT, TimeUnit.MILLISECONDS).subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                unsubscribe();
                setUpHubError(27, getString(R.string.hub_set_up_error_register_api_problem_pusher_timeout));
            }

            @Override
            public void onNext(String deviceConnectionStatuses) {
                // The emitted value is not used. The check reads the container's current hub SSID
                // and compares it with newSSID ignoring case, so "Home" matches "HOME".
                if (newSSID.equalsIgnoreCase(dataManager.getDataContainer().getWifiHubSSID())) {
                    unsubscribe();
                    onCompleted();
                    onNewSSIDState();
                }
            }
        });
    }

    private void onNewSSIDState() {
        // finish is posted to the UI thread because the watcher may call from another thread.
        runOnUiThread(this::finish);
    }

    private void onCancelChangeWiFi() {
        finish();
    }
}
