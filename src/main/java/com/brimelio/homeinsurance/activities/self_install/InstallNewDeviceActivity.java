/*
 * Hosts a web app in a WebView that guides installation of a new device and exposes native hooks
 * to the page's JavaScript. On start it puts the selected home into test mode, which onDestroy
 * turns off again, and keeps the screen on. It then resolves the page URL and loads it after
 * exposing the user's tokens, home id and client keys, plus event and network objects. The page
 * drives the toolbar title and back arrow, and it can ask to close or to launch native install
 * activities for the hub, camera, LeakBot or Roost devices. Closing either finishes the activity
 * or restarts the application, depending on first run and app flavor.
 */
package com.brimelio.homeinsurance.activities.self_install;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.self_install.leakbot.LeakBotInstallActivity;
import com.brimelio.homeinsurance.managers.device_install.EnumBackArrowState;
import com.brimelio.homeinsurance.managers.device_install.JavaScriptEvents;
import com.brimelio.homeinsurance.managers.device_install.JavaScriptExposedNetwork;
import com.brimelio.homeinsurance.managers.device_install.JavaScriptExposedUser;
import com.brimelio.homeinsurance.services.self_install.JavaScriptService;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;
import com.aviva.connectedhome.R;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;

public class InstallNewDeviceActivity extends BaseActivity{

    /**
     * Boolean extra; true marks a first device install run, which makes closing restart the
     * application instead of finishing.
     */
    public static final String INTENT_DATA = "device.install.intent.data";

    public static final String TAG=InstallNewDeviceActivity.class.getSimpleName();

    @BindView(R.id.new_device_web_view)
    WebView webView;

    private String deviceUrl;

    private boolean deviceInstallFirstRun;

    /**
     * Cleared the first time a /api/user resource loads, so the web app reloads exactly once.
     */
    private boolean reloadNeeded = true;

    /**
     * BACK walks the WebView history and then closes; CLOSE closes straight away; NONE hides the
     * arrow and ignores back.
     */
    private EnumBackArrowState backArrowState=EnumBackArrowState.BACK;

    @Override
    protected int getLayout() {
        return R.layout.activity_install_new_device;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // initVariables must run before loadWebApp, which loads deviceUrl. The WebViewClient is
        // set before the first load so it sees the /api/user request.
        initVariables();
        updateHomeTestModeState(true);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        deviceInstallFirstRun = getIntent().getBooleanExtra(INTENT_DATA, false);
        prepareWebView();
        prepareWebViewReload();
        loadWebApp();
        initToolbar();
        updateBackArrowState(backArrowState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    private void initVariables() {
        // An explicit URL from DeviceChooseActivity takes precedence; otherwise the default
        // install URL from KeyUtils is used.
        deviceUrl = getIntent().hasExtra(DeviceChooseActivity.URL_KEY)
                ? getIntent().getStringExtra(DeviceChooseActivity.URL_KEY) : KeyUtils.getDeviceInstallURL();
    }

    private void onBackAction() {
        // Pages in the WebView history are stepped through first, and back closes the activity
        // only when none remain. In state NONE nothing happens.
        if (backArrowState == EnumBackArrowState.BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                closeActivity();
            }
        } else if (backArrowState == EnumBackArrowState.CLOSE) {
            closeActivity();
        }
    }

    private void initToolbar() {
        setOnToolBarClick(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                onBackPressed();
            }
        });
    }

    private void prepareWebView() {
        webView.getSettings().setBuiltInZoomControls(false);
        webView.getSettings().setDisplayZoomControls(false);
    }
    private void loadWebApp(){
        loadAddDeviceWebView();
    }

    private void prepareWebViewReload() {
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                // The first /api/user load triggers a full reload of the web app, which exposes
                // the user objects again. Each later load clears the back history, so canGoBack
                // counts only pages after it.
                if (url.contains("/api/user") && reloadNeeded) {
                    reloadNeeded = false;
                    loadWebApp();
                } else if (url.contains("/api/user")) {
                    webView.clearHistory();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
    }



    private void loadAddDeviceWebView() {
        // Remote debugging of page content is switched on only for builds with the debuggable
        // flag. The setting applies to every WebView in the process.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        // Exposure happens before loadUrl on every load, including the reload triggered from
        // onLoadResource.
        exposeUser();

        webView.loadUrl(deviceUrl);
    }

    private void exposeUser() {
        // Copies the access and refresh tokens with their expiry and creation time, the current
        // home id, and the client id and secret into the model handed to the page.
        JavaScriptExposedUser javaScriptExposedUser = new JavaScriptExposedUser();
        javaScriptExposedUser.setAuthToken(dataManager.getTokenManger().getAccessToken());
        javaScriptExposedUser.setRefreshToken(dataManager.getTokenManger().getRefreshToken());
        javaScriptExposedUser.setExpiresIn(dataManager.getTokenManger().getExpiresIn());
        javaScriptExposedUser.setCreatedAt(dataManager.getTokenManger().getCreatedAt());
        javaScriptExposedUser.setCurrentHomeId(dataManager.getDataContainer().getHomeId());
        javaScriptExposedUser.setClientId(KeyUtils.getClientId());
        javaScriptExposedUser.setClientSecret(KeyUtils.getClientSecret());
        JavaScriptService jsService = new JavaScriptService(webView);
        jsService.exposeModel(javaScriptExposedUser);
        jsService.exposeEvents(new JavaScriptEvents(supportChat, prepareExposedMethodsCallback()));
        jsService.exposeNetwork(new JavaScriptExposedNetwork(this));
    }

    private ExposedMethodsCallbacks prepareExposedMethodsCallback() {
        return new ExposedMethodsCallbacks() {
            @Override
            public void onDeviceInstallClose() {
                closeActivity();
            }

            @Override
            public void onHeaderChange(String title, EnumBackArrowState backArrowState) {
                // Title and arrow changes are posted to the UI thread because calls from the page
                // may arrive on another thread.
                runOnUiThread(() -> {
                    setToolbarTitle(title);
                    updateBackArrowState(backArrowState);
                });
            }

            @Override
            public void startHubInstall() {
                startActivity(new Intent(InstallNewDeviceActivity.this, HubSetUpActivity.class));
            }

            @Override
            public void startSmartCamInstall() {
                startActivity(new Intent(InstallNewDeviceActivity.this, CameraInstallActivity.class));
            }

            @Override
            public void startLeakbotInstall() {
                startActivity(new Intent(InstallNewDeviceActivity.this, LeakBotInstallActivity.class));
            }

            @Override
            public void startRoostFloodSensorInstall() {
                startRoostDeviceInstall("roost.water");
            }

            @Override
            public void startRoostSmartBatteryInstall() {
                startRoostDeviceInstall("roost.battery.smoke");
            }

            @Override
            public void startRoostGarageSensorInstall() {
                startRoostDeviceInstall("roost.garage");
            }
        };
    }

    /**
     * The type string, for example "roost.water" for the flood sensor, travels to
     * RoostDeviceInstallActivity under the "roost.type" extra.
     */
    private void startRoostDeviceInstall(String type) {
        Intent intent = new Intent(InstallNewDeviceActivity.this, RoostDeviceInstallActivity.class);
        intent.putExtra("roost.type", type);
        startActivity(intent);
    }

    private void updateBackArrowState(EnumBackArrowState backArrowState) {
        this.backArrowState = backArrowState;
        // The arrow is hidden only for NONE; BACK and CLOSE both show it.
        changeActionArrowVisibility(backArrowState != EnumBackArrowState.NONE);
    }

    private void closeActivity(){
        // finish is used only when this is not a first run and FlavorsUtils.isANWBAppVariant() is
        // false; either condition alone restarts the application.
        if (!deviceInstallFirstRun && ! FlavorsUtils.isANWBAppVariant()) {
            finish();
        } else {
            restartApplication();
        }
    }

    private void updateHomeTestModeState(boolean state){
        // Uses the selected home id. The result is ignored whether it succeeds or fails, so a
        // failed call leaves no trace.
        apiClient.changeHomeTestMode(dataManager.getDataContainer().getSelectedHomeId(), state).subscribe(new Subscriber<Response<ResponseBody>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Response<ResponseBody> responseBodyResponse) {

            }
        });
    }

}
