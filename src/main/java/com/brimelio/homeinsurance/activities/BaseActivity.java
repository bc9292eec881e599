/*
 * Serves as the abstract parent of the app's screens. onCreate sets the subclass layout, binds
 * views, injects shared managers, registers two broadcast receivers and sets up the toolbar, then
 * hands off to onActivityReady. Internet, backend, hub and location state streams all feed
 * changeNetworkBottomSheet, which picks one status by priority and shows or hides a snackbar and
 * an optional margin view. onStart and onStop report to the lifecycle manager, so that returning
 * from background can restart the app, refresh cached data or reconnect the pusher, and leaving it
 * disconnects. Rx subscriptions kept in a shared list are released in onDestroy.
 */
package com.brimelio.homeinsurance.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.ColorRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brimelio.homeinsurance.NeosApplication;
import com.brimelio.homeinsurance.activities.account.LoginActivity;
import com.brimelio.homeinsurance.activities.dashboards.DashboardActivity;
import com.brimelio.homeinsurance.activities.dashboards.RetailAppLoginActivity;
import com.brimelio.homeinsurance.activities.self_install.HubSetUpActivity;
import com.brimelio.homeinsurance.activities.settings.HomeChooserActivity;
import com.brimelio.homeinsurance.activities.settings.NetworkStatusActivity;
import com.brimelio.homeinsurance.activities.settings.geo_fence.GeoFencePermissionActivity;
import com.brimelio.homeinsurance.activities.start.SplashViewActivity;
import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.status.StatusIncident;
import com.brimelio.homeinsurance.backend.requests.client.APIMultiRequestState;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.AnalyticsManager;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.data.ServicesStateManager;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.ProgressHelper;
import com.brimelio.homeinsurance.managers.BackendStatusManager;
import com.brimelio.homeinsurance.managers.chat.SupportChatManger;
import com.brimelio.homeinsurance.receivers.PusherReceiver;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.ui.TextFont;
import com.brimelio.homeinsurance.ui.snackbar.SnackBarStatus;
import com.brimelio.homeinsurance.ui.snackbar.SnackBarUtils;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.brimelio.homeinsurance.utils.StringUtils;
import com.brimelio.homeinsurance.utils.keys.KeyUtils;
import com.brimelio.homeinsurance.utils.menu.MenuTintUtils;
import com.aviva.connectedhome.R;
import com.google.firebase.iid.FirebaseInstanceId;
import com.pusher.client.connection.ConnectionState;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscriber;
import rx.Subscription;

/**
 * Subclasses supply getLayout and onActivityReady. getLayout is called before injection, so it
 * must return a layout id without touching injected fields.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Injected fields stay null until the inject call in onCreate, so they can be used from
     * onActivityReady onward but not in getLayout.
     */
    @Inject
    public PusherReceiver pusherReceiver;

    @Inject
    public ServicesStateManager servicesStateManager;

    @Inject
    public BackendStatusManager backendStatusManager;

    @Inject
    public ApiClient apiClient;

    @Inject
    public DataManager dataManager;

    @Inject
    public SupportChatManger supportChat;
    @Inject
    public AnalyticsManager analyticsManager;

    /**
     * Built at field initialisation with this activity, so it exists even before onCreate runs.
     */
    private ProgressHelper progressHelper = new ProgressHelper(this);
    /**
     * The snackbar currently shown, or null; hideErrorMessage treats null as nothing to dismiss.
     */
    private Snackbar errorMessage;
    private BroadcastReceiver refreshTokenErrorReceiver;
    private BroadcastReceiver killSwitchMessageReceiver;
    protected Toolbar toolbar;
    /**
     * Created in onCreate and set to null in onDestroy; startPusher checks for null so late
     * subscriptions are dropped rather than added.
     */
    protected List<Subscription> subscriptions;
    /**
     * Disposed in onDestroy along with the subscriptions list.
     */
    protected CompositeDisposable compositeDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before ButterKnife.bind so the bound views exist.
        setContentView(getLayout());

        subscriptions = new ArrayList<>();
        compositeDisposable = new CompositeDisposable();

        // Injection must come before the receivers, toolbar and observables below, since they read
        // the injected managers.
        ButterKnife.bind(this);
        ((NeosApplication) getApplication()).getComponent().inject(this);


        initBroadcastStatusesReceiver();
        initKillSwitchReceiver();
        // The toolbar is set up before onActivityReady so subclasses can set titles on an existing
        // toolbar.
        initToolBar();
        onActivityReady(savedInstanceState);
        initConnectionChangeObservables();

        initIncidentsChangeListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Receivers are nulled after unregistering, so a repeated call cannot unregister them
        // twice.
        if (refreshTokenErrorReceiver != null) {
            unregisterReceiver(refreshTokenErrorReceiver);
            refreshTokenErrorReceiver = null;
        }
        if (killSwitchMessageReceiver != null) {
            unregisterReceiver(killSwitchMessageReceiver);
            killSwitchMessageReceiver = null;
        }
        unsubscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-evaluates the status snackbar, which onStop hides.
        changeNetworkBottomSheet();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each start reports +1 and the matching onStop reports -1, keeping the calls paired.
        dataManager.getLifecycleManager().updateActivityState(1);
        refreshDataIfAppWasInBackground();
        updateCurrentIncidents();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Reported before stopPusherIfNeeded, so the background check that follows sees this
        // activity as stopped.
        dataManager.getLifecycleManager().updateActivityState(-1);
        hideErrorMessage();
        stopPusherIfNeeded();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        boolean result = super.onCreateOptionsMenu(menu);
        // Tints every menu icon after the superclass has built the menu.
        int tintColor = ContextCompat.getColor(this, R.color.accent);
        MenuTintUtils.tintAllIcons(menu, tintColor);
        return result;
    }

    /**
     * Releases every Rx subscription and the disposable container. The list is nulled, so
     * startPusher drops later subscriptions. Anonymous Subscriber callbacks below that call
     * unsubscribe() reach Subscriber's own method, not this one, because the inner class member
     * shadows it.
     */
    private void unsubscribe()
    {
        if (subscriptions != null) {
            for (Subscription s : subscriptions) {
                s.unsubscribe();
            }
            subscriptions = null;
        }

        // The container is nulled only when it was not already disposed.
        if (compositeDisposable != null) {
            if (!compositeDisposable.isDisposed()) {
                compositeDisposable.dispose();
                compositeDisposable = null;
            }
        }
    }

    /**
     * Always posted to the UI thread, since the state streams that call it may emit on other
     * threads. Two app variants never show a status snackbar, but a NONE status still hides any
     * shown one.
     */
    protected void changeNetworkBottomSheet() {
        runOnUiThread(() -> {
            SnackBarStatus status = getSnackBarStatus();

            if(status == SnackBarStatus.NONE){
                hideErrorMessage();
            } else {
                if (!FlavorsUtils.isANWBAppVariant() && !FlavorsUtils.isRetailAppVariant()) {
                    showErrorMessage(status);
                }
            }
        });
    }

    /**
     * A refresh-token error broadcast sends the user to login with a cleared back stack and
     * finishes this screen.
     */
    private void initBroadcastStatusesReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.aviva.connectedhome.broadcast.refresh.token.error");
        refreshTokenErrorReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                runActivityWithCleanBackStack(LoginActivity.class, null);
            }
        };
        registerReceiver(refreshTokenErrorReceiver, intentFilter);
    }

    /**
     * A kill-switch broadcast opens an info dialog that leads to the store listing.
     */
    private void initKillSwitchReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.aviva.connectedhome.broadcast.kill.switch.message");
        killSwitchMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                showKillMessage();
            }
        };
        registerReceiver(killSwitchMessageReceiver, intentFilter);
    }

    /**
     * Each of the four streams ignores its emitted value and recomputes the whole status. All but
     * the internet stream skip repeated equal values with distinctUntilChanged.
     */
    private void initConnectionChangeObservables() {
        Subscription internetSubscription = servicesStateManager.getInternetErrorMessageStateChangeObservable().subscribe(state -> changeNetworkBottomSheet());
        subscriptions.add(internetSubscription);

        Subscription hubConnectionSubscription = dataManager.getDataContainer().getHubConnectionStateObservable()
                .distinctUntilChanged().subscribe(state -> changeNetworkBottomSheet());
        subscriptions.add(hubConnectionSubscription);

        Subscription locationSubscription = servicesStateManager.getLocationStateChangeObservable()
                .distinctUntilChanged().subscribe(state -> changeNetworkBottomSheet());
        subscriptions.add(locationSubscription);

        Subscription backendStatusSubscribe = backendStatusManager.getStatusStateChangeObservable()
                .distinctUntilChanged().subscribe(state -> changeNetworkBottomSheet());
        subscriptions.add(backendStatusSubscribe);
    }

    /**
     * Checks run in priority order and the first match wins: internet error, backend problem, hub
     * disconnected, then geofencing allowed with location off and the feature on. For example, on
     * the dashboard with the internet error visible and the hub disconnected, the result is
     * INTERNET. The hub-setup screen suppresses the first two, and the last two show only on the
     * dashboard; every other case gives NONE.
     */
    private SnackBarStatus getSnackBarStatus() {
        SnackBarStatus snackBarStatus = SnackBarStatus.NONE;

        if(servicesStateManager.isInternetErrorMessageVisible()) {
            snackBarStatus = this instanceof HubSetUpActivity ? SnackBarStatus.NONE : SnackBarStatus.INTERNET;
        } else if (backendStatusManager.isProblemWithBackend()) {
            snackBarStatus = this instanceof HubSetUpActivity ? SnackBarStatus.NONE : SnackBarStatus.BACKEND;
        } else if (!dataManager.getDataContainer().isHubConnected()) {
            snackBarStatus = this instanceof DashboardActivity ? SnackBarStatus.HUB : SnackBarStatus.NONE;
        }else if(dataManager.getGeoFenceData().isGeoFenceAllowed()
                && !servicesStateManager.isLocationEnabled()
                && dataManager.getDataContainer().isFeatureEnable("geofencing")) {
            snackBarStatus =  this instanceof DashboardActivity ? SnackBarStatus.GEO_FENCE : SnackBarStatus.NONE;
        }

        return snackBarStatus;
    }

    /**
     * The snackbar is anchored to the content root, and its tap action depends on the status.
     */
    private void showErrorMessage(SnackBarStatus status) {

        SpannableString message = prepareSnackBarStatusMessage(status);

        errorMessage = SnackBarUtils.showErrorMessage(findViewById(android.R.id.content),
                message, getSnackClickListener(status), new Snackbar.Callback() {
                    @Override
                    public void onShown(Snackbar snackbar) {
                        super.onShown(snackbar);
                        // The callback removes itself on first show, so the margin is sized once
                        // per snackbar to its measured height and the margin view reserves that
                        // space.
                        snackbar.removeCallback(this);
                        showErrorMessageMargin(snackbar.getView().getHeight());
                    }
                });
    }

    /**
     * Builds the text for a status, plus at most one span over part of it.
     */
    private SpannableString prepareSnackBarStatusMessage(SnackBarStatus status) {
        String message = "";
        CharacterStyle cs = null;
        int start = 0;
        int end = 0;

        switch (status) {
            case INTERNET:
                message = getString(R.string.general_internet_connection_error);
                break;
            case BACKEND:
                StatusIncident incident = backendStatusManager.getStatusIncident();
                message = String.format(getString(R.string.general_backend_problem_error),
                        StringUtils.upFirstLetter(incident.getImpact()), incident.getName());
                start = 0;
                // Bold runs up to and including the colon. For "Major: Outage", indexOf(": ") is 5
                // and end is 6, so "Major:" is bold. With no ": " present, end becomes 0 and the
                // span is empty.
                end = message.indexOf(": ") + 1;
                cs = new StyleSpan(Typeface.BOLD);
                break;
            case HUB:
                // The newer string is chosen when the network section is supported, and only that
                // string gets its last 14 characters underlined.
                message = getString(dataManager.getDataContainer().isNetworkSectionSupported() ? R.string.general_hub_connection_error
                        : R.string.general_hub_connection_error_old_hub);
                if(dataManager.getDataContainer().isNetworkSectionSupported()) {
                    // underline the trailing link text
                    start = message.length() - 14;
                    end = message.length();
                    cs = new UnderlineSpan();
                }
                break;
            case GEO_FENCE:
                message = getString(R.string.general_geo_fence_location_error);
                // Underlines the last 15 characters of the location message.
                start = message.length() - 15;
                end = message.length();
                cs = new UnderlineSpan();
                break;
        }

        SpannableString spannableString = new SpannableString(message);

        if(cs != null) {
            // The span is applied with no flags; with cs null the plain text is returned.
            spannableString.setSpan(cs, start, end, 0);
        }

        return spannableString;
    }

    /**
     * Does nothing when the subclass supplies no margin view id (the default is -1). Otherwise the
     * view takes the snackbar's height and becomes visible.
     */
    private void showErrorMessageMargin(int height) {
        if (getErrorMessageLayout() <= 0) {
            return;
        }

        View margin = findViewById(getErrorMessageLayout());
        ViewGroup.LayoutParams params = margin.getLayoutParams();
        params.height = height;
        margin.requestLayout();
        margin.setVisibility(View.VISIBLE);
    }

    /**
     * Dismisses and forgets the current snackbar and hides the margin view. When no snackbar is
     * shown, the margin is left unchanged.
     */
    protected void hideErrorMessage() {
        if (errorMessage != null) {
            errorMessage.dismiss();
            errorMessage = null;
            if (getErrorMessageLayout() > 0) {
                View margin = findViewById(getErrorMessageLayout());
                margin.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Subclasses return the id of a view reserved beneath the snackbar; any value of zero or less
     * turns margin handling off.
     */
    protected int getErrorMessageLayout() {
        return -1;
    }

    /**
     * Returns a tap action per status, or null for INTERNET and NONE. The hub action opens network
     * status only when that section is supported. The location action opens system location
     * settings. The backend action opens the details link only when it is non-empty.
     */
    private OnSingleClickListener getSnackClickListener(SnackBarStatus status) {
        OnSingleClickListener listener = null;

        if(status == SnackBarStatus.HUB) {
            listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if(dataManager.getDataContainer().isNetworkSectionSupported()) {
                        startActivity(new Intent(BaseActivity.this, NetworkStatusActivity.class));
                    }
                }
            };
        } else if(status == SnackBarStatus.GEO_FENCE) {
            listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            };
        } else if(status == SnackBarStatus.BACKEND) {
            listener = new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    String errorUrl = backendStatusManager.getErrorDetailsUrl();

                    if (!errorUrl.isEmpty()) {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(errorUrl));
                        startActivity(browserIntent);
                    }
                }
            };
        }

        return listener;
    }

	/**
	 * Shorthand for a title without the home-chooser arrow.
	 */
	public void setToolbarTitle(String title) {
        setToolbarTitle(title, false);
    }

    public void setToolbarTitle(String title, boolean showArrow) {
        if (toolbar != null) {
            // The arrow is shown only when it is requested and the thing list is loaded.
            showArrow = showArrow && dataManager.getDataContainer().getThingList() != null;

            TextView toolbarTitle = (TextView) toolbar.findViewById(R.id.toolbar_title);
            View imageView = toolbar.findViewById(R.id.toolbar_arrow);
            // A custom title view replaces the default action bar title; without one, the action
            // bar title is set directly.
            if (toolbarTitle != null) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setDisplayShowTitleEnabled(false);
                }
                toolbarTitle.setText(title);
                // Tapping the title opens the home chooser only when the arrow applies, and then
                // only once the homes list is loaded. Otherwise any earlier listener is cleared.
                toolbarTitle.setOnClickListener(showArrow ? view -> {
                    if (dataManager.getDataContainer().getHomesList() != null) {
                        startActivity(new Intent(BaseActivity.this, HomeChooserActivity.class));
                    }
                } : null);
            } else {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(title);
                }
            }
            if (imageView != null) {
                imageView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
                // The arrow's click listener is set even when the arrow is hidden.
                imageView.setOnClickListener(view -> {
                    if (dataManager.getDataContainer().getHomesList() != null) {
                        startActivity(new Intent(BaseActivity.this, HomeChooserActivity.class));
                    }
                });
            }
        }
    }

    public void setOnToolBarClick(View.OnClickListener listener) {
        if (toolbar != null) {
            toolbar.setNavigationOnClickListener(listener);
        }
    }

    /**
     * True only when the toolbar holds an arrow view that is currently visible, which
     * setToolbarTitle arranges when a home chooser is offered.
     */
    public boolean isHomeNameOnToolBar() {
        boolean ret = false;

        if (toolbar != null) {
            View view = toolbar.findViewById(R.id.toolbar_arrow);
            ret = view != null && view.getVisibility() == View.VISIBLE;
        }

        return ret;
    }

    public void changeActionArrowVisibility(boolean visible) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(visible);
            getSupportActionBar().setDisplayShowHomeEnabled(visible);
        }
    }

    /**
     * Every screen except the dashboard gets an up arrow that simply finishes the activity.
     */
    private void initToolBar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            updateToolbarFont(toolbar);
            if (getSupportActionBar() != null && !(this instanceof DashboardActivity)) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowHomeEnabled(true);
                toolbar.setNavigationOnClickListener(v -> finish());
            }
        }
    }

    /**
     * Replaces the content of getFragmentContainerId, which subclasses override from its -1
     * default. commitAllowingStateLoss lets the commit go ahead after state is saved, but that
     * change is lost if the activity is recreated.
     */
    public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.replace(getFragmentContainerId(), fragment, tag).addToBackStack(null);
        } else {
            transaction.replace(getFragmentContainerId(), fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Adds the fragment on top of the existing ones instead of replacing them.
     */
    public void showFragment(Fragment fragment, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.add(getFragmentContainerId(), fragment, tag).addToBackStack(null);
        } else {
            transaction.add(getFragmentContainerId(), fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Works like showFragment, with enter and exit animations set before the add.
     */
    public void showFragmentWithAnimation(Fragment fragment, String tag, int enterAnim, int exitAnim, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(enterAnim, exitAnim);

        if (addToBackStack) {
            transaction.add(getFragmentContainerId(), fragment, tag).addToBackStack(null);
        } else {
            transaction.add(getFragmentContainerId(), fragment, tag);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Starts the target with any extras, then finishes this screen so it leaves the back stack.
     */
    public void runActivity(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    public void runActivityWithoutFinish(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void runActivityForResult(Class<?> activityClass, Bundle bundle, int requestCode) {
        Intent intent = new Intent(this, activityClass);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * CLEAR_TOP removes the activities above an existing instance of the target in the task, and
     * this screen is finished too.
     */
    public void runActivityWithCleanBackStack(Class<?> activityClass, Bundle bundle) {
        Intent intent = new Intent(this, activityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }

    public ProgressHelper getProgressHelper() {
        return progressHelper;
    }

    /**
     * Called before view binding and injection.
     */
    protected abstract int getLayout();

    /**
     * Runs after views, injection, receivers and toolbar are ready, but before the connection
     * observables are subscribed.
     */
    protected abstract void onActivityReady(Bundle savedInstanceState);

    protected int getFragmentContainerId() {
        return -1;
    }

    protected void onDataRefreshed() {

    }

    /**
     * Local data is cleared only once the revoke call returns a response. On error the user stays
     * signed in and sees an error dialog.
     */
    public void logOutUser() {
        revokeOauth();
    }

    /**
     * Disconnects the pusher first, then relaunches the splash screen with CLEAR_TOP and NEW_TASK
     * and finishes this screen.
     */
    public void restartApplication() {
        pusherReceiver.disconnectPusher();
        Intent intent = new Intent(this, SplashViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Sends the Firebase token only when a login token is saved and Firebase has issued a token.
     */
    protected void sendTokenIfNeeded() {
        if (dataManager.getTokenManger().isSavedToken() && FirebaseInstanceId.getInstance().getToken() != null) {
            dataManager.getNotificationDataManager().sendToken(getApplication(), FirebaseInstanceId.getInstance().getToken(), apiClient);
        }
    }

    /**
     * Disconnects the pusher before the token and cached data are cleared.
     */
    protected void clearUserData() {
        supportChat.clearVisitor();
        pusherReceiver.disconnectPusher();
        dataManager.getTokenManger().clearTokenData();
        dataManager.clearUserData(true);
        dataManager.getDataContainer().setSavedHubId(null);
        dataManager.getNotificationDataManager().cleanToken();
    }

    protected void changeActionBarColor(@ColorRes int colorRes) {
        // setStatusBarColor exists only from Lollipop on, and the window must draw system bar
        // backgrounds for the colour to show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            //кастомная статус бара
            window.setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    /**
     * Opens the permission screen only while the message has not been displayed and the geofencing
     * feature is enabled.
     */
    protected void showGeoFenceMessage() {
        if (dataManager.getGeoFenceData().isGeoFenceMessageDisplayed() || !dataManager.getDataContainer().isFeatureEnable("geofencing")) {
            return;
        }

        startActivity(new Intent(this, GeoFencePermissionActivity.class));
    }

    private void showKillMessage() {
        // Formats the kill-switch text with a fixed argument; the dialog button opens the store
        // listing.
        String message = String.format(getString(R.string.kill_switch_message_text), "2.5.0");

        DialogHelper.showInfoMessage(this, getString(R.string.kill_switch_message_title), message, (dialog, which) -> openAndroidMarket());
    }

    /**
     * Views the app's store page through a market URI, which needs a store app to handle it.
     */
    public void openAndroidMarket() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(String.format("market://details?id=%s", "uk.co.neos.android")));
        startActivity(intent);
    }


    /**
     * Reads the toolbar's private title view by reflection to apply the normal font. If the field
     * is missing or inaccessible, or no title view exists yet, the default font stays.
     */
    private void updateToolbarFont(Toolbar toolbar) {
        try {
            Field f = toolbar.getClass().getDeclaredField("mTitleTextView");
            f.setAccessible(true);

            TextView titleTextView = (TextView) f.get(toolbar);
            if (titleTextView != null) {
                titleTextView.setTypeface(TextFont.NORMAL.asTypeface(this));
            }
        } catch (NoSuchFieldException | IllegalAccessException e) {
        }
    }

    /**
     * The realtime connection and the repeated internet check stop only when the whole app is in
     * background, so moving between screens keeps them running.
     */
    private void stopPusherIfNeeded() {
        if (dataManager.getLifecycleManager().isInBackground()) {
            pusherReceiver.disconnectPusher();
            servicesStateManager.stopRepeatingInternetCheck();
        }
    }

    /**
     * Acts only after a return from background, and never on the splash or login screens. It
     * restarts monitoring and fetches backend status. Then, with no cached home id and no
     * registration in progress, the app restarts. After a long absence, incidents reload before
     * the pusher reconnects. Otherwise the pusher reconnects without a refresh.
     */
    private void refreshDataIfAppWasInBackground() {
        if (dataManager.getLifecycleManager().wasInBackground() && shouldActivityHaveCachedData()) {
            servicesStateManager.startRepeatingInternetCheck();
            backendStatusManager.getNewStatus();

            SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
            // The registration flag blocks a restart while registration is under way, even when
            // cached data is missing.
            boolean dontRestart = sharedPrefs.getBoolean(RetailAppLoginActivity.IS_REGISTRATION_IN_PROGRES_KEY, false);
            if (isCacheDataMissing() && !dontRestart) {
                restartApplication();
            } else if (dataManager.getLifecycleManager().wasInBackgroundForLongTime()) {
                refreshData();
            } else {
                startPusher(false);
            }
        }
    }

    private boolean shouldActivityHaveCachedData() {
        return !(this instanceof SplashViewActivity) && !(this instanceof LoginActivity);
    }

    /**
     * Missing means no data container or an empty home id.
     */
    private boolean isCacheDataMissing() {
        return dataManager.getDataContainer() == null || dataManager.getDataContainer().getHomeId().isEmpty();
    }

    /**
     * On success the subscriber releases itself and reconnects with a refresh. On error it only
     * releases itself, so no reconnect happens on that path.
     */
    private void refreshData() {
        apiClient.getIncidents(dataManager.getDataContainer().getSelectedHomeId(), true).subscribe(new Subscriber<List<Incident>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                unsubscribe();
            }

            @Override
            public void onNext(List<Incident> incidentList) {
                unsubscribe();
                startPusher(true);
            }
        });
    }

    /**
     * With isRefreshDataNeeded set, the first CONNECTED state triggers one cache refresh and ends
     * the subscription. Otherwise the subscription stays until onDestroy.
     */
    private void startPusher(final boolean isRefreshDataNeeded) {
        Subscription pusherStateSubscription = pusherReceiver.getPusherStateChangeObservable().subscribe(new Subscriber<ConnectionState>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                unsubscribe();
            }

            @Override
            public void onNext(ConnectionState state) {
                if (state == ConnectionState.CONNECTED && isRefreshDataNeeded) {
                    unsubscribe();
                    refreshDataRequest();
                }
            }
        });
        // After onDestroy the list is null, so the subscription is released at once instead of
        // kept.
        if (subscriptions != null) {
            subscriptions.add(pusherStateSubscription);
        } else {
            pusherStateSubscription.unsubscribe();
        }
        // The subscription is made before the start call, so the listener is already in place when
        // the connection state changes.
        pusherReceiver.startPusher();
    }

    /**
     * The result is not used; the subscriber releases itself after the first emission or an error.
     */
    private void refreshDataRequest() {
        apiClient.refreshCacheData().subscribe(new Subscriber<APIMultiRequestState>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                unsubscribe();
            }

            @Override
            public void onNext(APIMultiRequestState state) {
                unsubscribe();
            }
        });
    }

    /**
     * Subscribed on the provided scheduler. Each emission of active incidents re-runs
     * acknowledgement, errors are ignored, and the subscription is kept until onDestroy.
     */
    private void initIncidentsChangeListener() {
        Subscription incidentsDataChangedRx = dataManager.getDataContainer().getActiveIncidentObservable().
                subscribeOn(apiClient.getSchedulersProvider().provideSubscriberScheduler()).subscribe(new Subscriber<List<Incident>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(List<Incident> incidents) {
                updateCurrentIncidents();
            }
        });

        subscriptions.add(incidentsDataChangedRx);
    }

    /**
     * Acts only with a saved login token and the app in foreground. It posts to the UI thread
     * because the incidents stream may call it from another scheduler.
     */
    private void updateCurrentIncidents() {
        if (dataManager.getTokenManger().isSavedToken() && !dataManager.getLifecycleManager().isInBackground()) {
            runOnUiThread(() -> updateAllIncidentsStates("acknowledge"));
        }
    }

    /**
     * Sends the action for each active incident whose state is "unconfirmed", ignoring case. For
     * example, states unconfirmed, confirmed and UNCONFIRMED give two requests. Each request's
     * result is ignored, and its subscriber releases itself.
     */
    private void updateAllIncidentsStates(String action) {
        for (Incident incident : dataManager.getDataContainer().getActiveIncidents()) {
            if (!("unconfirmed".equalsIgnoreCase(incident.getState()))) {
                continue;
            }

            apiClient.updateIncidentState(dataManager.getDataContainer().getSelectedHomeId(), incident.getId(), action).subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    unsubscribe();
                }

                @Override
                public void onNext(Void state) {
                    unsubscribe();
                }
            });
        }
    }

    /**
     * Revokes the current access token using the client credentials from KeyUtils. Responses
     * arrive wrapped in Response, so any HTTP reply reaches onNext and signs the user out locally;
     * only a failed call shows the error dialog.
     */
    private void revokeOauth() {
        String clientID = KeyUtils.getClientId();
        String secret = KeyUtils.getClientSecret();
        String accessToken = dataManager.getTokenManger().getAccessToken();

        apiClient.revokeOauth(clientID, secret, accessToken)
                .subscribe(new Subscriber<Response<ResponseBody>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        DialogHelper.showGeneralErrorMessage(getApplicationContext());
                    }

                    @Override
                    public void onNext(Response<ResponseBody> response) {
                        openLoginActivity();
                    }
                });
    }

    /**
     * Clears local data before leaving, then finishes every activity in the affinity and opens the
     * splash screen.
     */
    private void openLoginActivity() {
        clearUserData();
        Intent loginActivity = new Intent(BaseActivity.this, SplashViewActivity.class);
        loginActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        finishAffinity();
        startActivity(loginActivity);
    }

}
