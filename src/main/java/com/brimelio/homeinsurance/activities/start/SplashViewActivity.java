/*
 * Startup screen that decides where the app goes next. A home id from a notification extra is
 * saved first. Then, with a saved token and a connection, all cached data is loaded and routed by
 * the returned state: on success the pusher starts and a dashboard or self-install welcome screen
 * opens. State code "602" opens the retail login with the home-info fragment, and other states
 * show a retry/cancel dialog. Without a token the user goes to a login screen. Without a
 * connection an info dialog appears, and its button retries.
 */
package com.brimelio.homeinsurance.activities.start;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import butterknife.BindView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.account.LoginActivity;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.activities.dashboards.OldDashboardActivity;
import com.brimelio.homeinsurance.activities.dashboards.RetailAppLoginActivity;
import com.brimelio.homeinsurance.activities.self_install.WelcomeSelfInstallActivity;
import com.brimelio.homeinsurance.backend.requests.client.APIMultiRequestState;
import com.brimelio.homeinsurance.data.ServicesStateManager;
import com.brimelio.homeinsurance.fragments.retailapp.RetailAppHomeInfoFragment;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.managers.notifications.NotificationData;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.brimelio.homeinsurance.utils.PropertiesUtils;
import com.aviva.connectedhome.R;

import rx.Subscriber;

public class SplashViewActivity extends BaseActivity {

    private static final String GOOGLE_PING_URL = "8.8.8.8";
    private static final int PINGER_INTERNAL_IN_MILLIS = 5000;

    /**
     * May be null: it is bound optionally, since only one of the layouts from getLayout may
     * contain it.
     */
    @Nullable
    @BindView(R.id.splash_client_logo)
    ImageView clientLogo;

    @Override
    protected int getLayout() {
        // Neos, ANWB and AmFam variants use the plain splash; every other variant uses the
        // client-branded layout.
        return (FlavorsUtils.isNeosOrANWBAppVariant() || FlavorsUtils.isAmFamAppVariant()) ? R.layout.activity_splash
                : R.layout.activity_splash_client;
    }

    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        // The notification home id is saved before refreshQuery, so it is already stored when data
        // loading starts.
        initNotificationData();
        refreshQuery();
        initView();
        analyticsManager.sendEvent("Launched app");
    }

    public void refreshQuery() {
        if (dataManager.getTokenManger().isSavedToken()) {
            if (ServicesStateManager.hasConnection(this)) {
                getHomeWithThings();
            } else {
                showNoInternetErrorMessage();
            }
        } else {
            // Chooses the retail login, told not to open a fragment, when the lowercased string
            // starts with "neosretail"; otherwise the standard login opens.
            if ("avivaProduction".toLowerCase().startsWith("neosretail")) {
                Intent i = new Intent(this, RetailAppLoginActivity.class);
                Bundle bundle = new Bundle();
                bundle.putBoolean("should_open_fragment", false);
                i.putExtras(bundle);
                startActivity(i);
                finish();
            } else {
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }

    private void initNotificationData() {
        // Extra key shared with getDataSuccess, which forwards the same notification data to the
        // dashboard.
        NotificationData notificationData = getIntent().getParcelableExtra("notification.action.notification.data");
        if (notificationData != null && notificationData.getHomeId() != null) {
            dataManager.getDataContainer().saveHomeId(notificationData.getHomeId());
        }
    }

    private void initView() {
        if (clientLogo != null) {
            clientLogo.setImageDrawable(PropertiesUtils.getClientLogo(this));
        }
    }

    private void getHomeWithThings() {
        Subscriber<APIMultiRequestState> apiMultiRequestStateSubscriber = new Subscriber<APIMultiRequestState>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Any error, whatever its cause, is reported as API_ERROR_UNKNOWN.
                unsubscribe();
                showErrorMessage(APIMultiRequestState.API_ERROR_UNKNOWN);
            }

            @Override
            public void onNext(APIMultiRequestState state) {
                // Unsubscribing on the first emission means only one state is ever handled per
                // load.
                unsubscribe();
                if (state == APIMultiRequestState.API_NO_ERROR) {
                    try {
                        getDataSuccess();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (state.getStringSateCode().equals("602")) {
                    // State code "602" leaves the splash for the retail login, opening the
                    // home-info fragment with empty extras.
                    openRetailFragment(RetailAppHomeInfoFragment.TAG, "");
                } else {
                    showErrorMessage(state);
                }
            }
        };

        apiClient.getAllCacheData().subscribe(apiMultiRequestStateSubscriber);
    }

    private void showErrorMessage(APIMultiRequestState state) {
        // Without window focus no dialog appears, so there is no retry until the screen is
        // restarted.
        if (hasWindowFocus()) {
            DialogHelper.showConfirmationMessage(this, getString(R.string.splash_error_message_title),
                    prepareMessage(state), getString(R.string.splash_error_message_try),
                    getString(R.string.splash_error_message_cancel), tryAgainCallback(), false, cancelCallback());
        }
    }

    private String prepareMessage(APIMultiRequestState state) {
        // Disabled homes get a dedicated message; any other state has its string code placed into
        // the generic template.
        if (state == APIMultiRequestState.API_ERROR_ALL_HOMES_DISABLED)
            return getString(R.string.general_error_problem_with_disabled_home);

        return String.format(getString(R.string.splash_error_message_text), state.getStringSateCode());
    }

    private MaterialDialog.SingleButtonCallback tryAgainCallback() {
        // Try again reruns the whole token/connection check, not just the data load.
        return (dialog, which) -> refreshQuery();
    }

    private MaterialDialog.SingleButtonCallback cancelCallback() {
        // Cancel logs the user out instead of leaving them on the splash.
        return (dialog, which) -> logOutUser();
    }

    private void getDataSuccess() {
        // The pusher starts only after the cached data loaded without error.
        pusherReceiver.startPusher();
        Intent intent;
        // Installed devices win over variant: a hub, camera or leakbot leads to the new or old
        // dashboard by feature flag. Otherwise the retail variant gets the dashboard and every
        // other variant goes to self-install.
        if (dataManager.getDataContainer().isHubOrCameraOrLeakbotInstalled()) {
            NotificationData notificationData = getIntent().getParcelableExtra("notification.action.notification.data");
            if (dataManager.getDataContainer().isFeatureEnable("feature_new_dashboard")) {
                intent = new Intent(this, DashboardActivity.class);
            } else {
                intent = new Intent(this, OldDashboardActivity.class);
            }
            if (notificationData != null) {
                intent.putExtra("notification.action.notification.data", notificationData);
            }
        } else if (FlavorsUtils.isRetailAppVariant()) {
            intent = new Intent(this, DashboardActivity.class);
        } else {
            intent = new Intent(this, WelcomeSelfInstallActivity.class);
        }
        // CLEAR_TOP removes any copy of the target already on the back stack above it, and finish
        // then drops the splash too.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();
    }

    private void showNoInternetErrorMessage() {
        DialogHelper.showInfoMessage(this, getString(R.string.splash_error_no_internet_title),
                getString(R.string.splash_error_no_internet_message), (dialog, which) -> {
            // Retry repeats onActivityReady except for the notification step, since the home id
            // was already saved.
            refreshQuery();
            initView();
            analyticsManager.sendEvent("Launched app");
        });
    }

    private void openRetailFragment(String tag, String extras) {
        Intent i = new Intent(this, RetailAppLoginActivity.class);
        Bundle bundle = new Bundle();
        // Unlike the no-token path, this flag is true, and the fragment tag and extras travel with
        // it.
        bundle.putBoolean("should_open_fragment", true);
        bundle.putString("fragment_tag", tag);
        bundle.putString("fragment_extras", extras);
        i.putExtras(bundle);
        startActivity(i);
        finish();
    }
}
