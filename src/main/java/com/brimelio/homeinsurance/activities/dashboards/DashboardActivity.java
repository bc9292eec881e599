/*
 * Runs the main tabbed screen. A tab bar, whose items depend on the app variant, swaps fragments
 * into the dashboard container, and each swap also updates the toolbar title, the plus button and
 * the second options-menu item through updateFragmentAndToolbarText. Startup in onActivityReady
 * builds the tab bar, restores the saved tab position, and then acts on intent extras: a
 * deleted-camera flag and a notification payload, with a requested tab handled in onStart.
 * Notification payloads lead to device, incident, camera and leak detail screens; some first make
 * an API lookup whose subscription joins the shared subscriptions list. lastMenuItemSelected is
 * the tab position kept across recreation, and a two-second window turns a second back press into
 * app exit.
 */
package com.brimelio.homeinsurance.activities.dashboards;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.BaseActivity;
import com.brimelio.homeinsurance.activities.incidents.ANWBInsuranceFragment;
import com.brimelio.homeinsurance.activities.incidents.HistoryIncidentsActivity;
import com.brimelio.homeinsurance.activities.incidents.IncidentsLogActivity;
import com.brimelio.homeinsurance.activities.self_install.CameraInstallActivity;
import com.brimelio.homeinsurance.activities.self_install.InstallNewDeviceActivity;
import com.brimelio.homeinsurance.activities.self_install.leakbot.LeakBotLeakActivity;
import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.activity_feed.Event;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.fragments.dashboard.DashboardContainerFragment;
import com.brimelio.homeinsurance.fragments.insurance.InsuranceFragment;
import com.brimelio.homeinsurance.fragments.insurance.policy.PolicyFragment;
import com.brimelio.homeinsurance.fragments.menu.ActivitiesFragment;
import com.brimelio.homeinsurance.fragments.menu.DashboardFragment;
import com.brimelio.homeinsurance.fragments.menu.PeopleFragment;
import com.brimelio.homeinsurance.fragments.menu.SettingsFragment;
import com.brimelio.homeinsurance.helpers.CameraDataHelper;
import com.brimelio.homeinsurance.helpers.DateHelper;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.NetworkConnectionHelper;
import com.brimelio.homeinsurance.helpers.PrefsHelper;
import com.brimelio.homeinsurance.helpers.PrepareDataHelper;
import com.brimelio.homeinsurance.interfaces.insurance.ItemSelectedCallback;
import com.brimelio.homeinsurance.managers.notifications.NotificationData;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.ui.tab_bar.MenuItemType;
import com.brimelio.homeinsurance.ui.tab_bar.TabBar;
import com.brimelio.homeinsurance.ui.tab_bar.TabItemData;
import com.brimelio.homeinsurance.utils.AppUtils;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.aviva.connectedhome.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class DashboardActivity extends BaseActivity {

    /**
     * Bundle key under which onSaveInstanceState stores lastMenuItemSelected and setTabBar reads
     * it back.
     */
    private static final String INSTANCE_DATA_MENU = "menu_instance_data";

    @BindView(R.id.dashboard_tab_bar)
    TabBar tabBar;

    @BindView(R.id.delete_camera_title)
    TextView deleteCameraTitle;

    @BindView(R.id.retail_app_popup)
    LinearLayout cameraPopup;

    @BindView(R.id.app_bar_underline)
    View toolbarUnderline;

    @BindView(R.id.toolbar_plus)
    ImageView toolbarPlus;

    private ItemSelectedCallback viewPagerItemCallback;
    /**
     * Written only by viewPagerItemCallback, which stores the type it receives here.
     */
    private int lastTabSelected;
    private Menu menu;
    /**
     * Tab position, not a MenuItemType. It indexes the array from prepareTabMenuData, so the same
     * number can mean different tabs in different variants.
     */
    private int lastMenuItemSelected;
    /**
     * True during the two seconds after a first back press. A second press in that window exits
     * the app.
     */
    private boolean doubleBackToExitPressedOnce;

    /**
     * Runs the delayed reset of doubleBackToExitPressedOnce. onDestroy clears it.
     */
    private Handler exitAppHandler = new Handler();

    /**
     * Order matters here. setTabBar must run before initToolBar, because the toolbar title is read
     * from the tab bar's selected item. The final update shows the dashboard content, title and
     * menu, unless a recreation restored another tab, whose fragment is then kept.
     */
    @Override
    protected void onActivityReady(Bundle savedInstanceState) {
        supportChat.provideVisitorData();
        setTabBar(savedInstanceState);
        setDeleteCameraTitle();
        initData();
        initToolBar();
        initCameraDeletedMessage();
        showFirstFragment(savedInstanceState);
        initActiveIncidentChangeObservable();
        sendTokenIfNeeded();
        showGeoFenceMessage();
        // onResume refreshes the same state again, so it is also brought up to date whenever the
        // screen returns to the front.
        dataManager.getGeoFenceData().updateGeoFenceState();
        // Runs after the tab bar and toolbar are set up, so any detail screen it opens starts on
        // top of a ready dashboard.
        handleNotificationData();
        showCameraInstallInterruptedFragmentIfAppropriate();
        showLeakbotInstallInterruptedFragmentIfAppropriate();
        // The tab bar is bound as an optional view and can be null, so HOME is the fallback type.
        MenuItemType selectedType = tabBar != null ? tabBar.getSelectedItemType() : MenuItemType.HOME;
        if (savedInstanceState == null || selectedType == MenuItemType.HOME) {
            updateFragmentAndToolbarText(MenuItemType.HOME);
        } else {
            changeToolText(selectedType);
            // The plus button belongs to the home tab only, so it stays hidden when a restored
            // non-home tab is kept.
            toolbarPlus.setVisibility(View.GONE);
        }

        initPlusClickListener();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written before super so the position is in the bundle that super saves along with the
        // fragment state.
        outState.putInt(INSTANCE_DATA_MENU, lastMenuItemSelected);
        super.onSaveInstanceState(outState);
    }

    /**
     * Every resume shows the dashboard fragment again while the home tab is selected. Other tabs
     * keep their content.
     */
    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        // A missing tab bar counts as the home tab, so the dashboard fragment is still replaced on
        // resume.
        if (tabBar == null || tabBar.getSelectedItemType() == MenuItemType.HOME) {
            showDashboard();
        }
    }

    private void setTabBar(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // The default 0 is the first position, and HOME is first in every variant's item list.
            lastMenuItemSelected = savedInstanceState.getInt(INSTANCE_DATA_MENU, 0);
        }
        if (tabBar != null) {
            // In landscape the tab bar is hidden, but it still gets its items and selection, so
            // the selected type stays readable.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                tabBar.setVisibility(View.GONE);
            }
            tabBar.setItemsData(prepareTabMenuData());
            // The position is selected before the callback is attached, so this selection does not
            // run updateFragmentAndToolbarText; onActivityReady does that work afterwards.
            tabBar.selectItem(lastMenuItemSelected);
            // Each user tab change swaps content and toolbar and records the position, which
            // onSaveInstanceState then saves.
            tabBar.setCallback((type, position) -> {
                updateFragmentAndToolbarText(type);
                lastMenuItemSelected = position;
            });
        }

    }

    private void initCameraDeletedMessage() {
        // The flag is read from the launching intent and is not removed, so it is read again
        // whenever onActivityReady runs with this intent.
        if (getIntent().getBooleanExtra("is_camera_deleted_key", false)) {
            cameraPopup.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.got_it)
    public void onGotItClick() {
        cameraPopup.setVisibility(View.GONE);
    }

    @NonNull
    private TabItemData[] prepareTabMenuData() {
        int activeTextColor = ContextCompat.getColor(this, R.color.colorSelectedItem);
        int textColor = ContextCompat.getColor(this, R.color.colorItem);

        if (FlavorsUtils.isANWBAppVariant()) {
            return new TabItemData[]{
                    new TabItemData(
                            MenuItemType.HOME,
                            getString(R.string.drawer_menu_item_home),
                            R.drawable.nav_dashboard,
                            R.drawable.nav_dashboard,
                            textColor,
                            activeTextColor),

                    new TabItemData(
                            MenuItemType.ACTIVITY,
                            getString(R.string.drawer_menu_item_activity),
                            R.drawable.nav_event_history,
                            R.drawable.nav_event_history,
                            textColor,
                            activeTextColor),

                    new TabItemData(
                            MenuItemType.PEOPLE,
                            getString(R.string.drawer_menu_item_people),
                            R.drawable.nav_profile,
                            R.drawable.nav_profile,
                            textColor,
                            activeTextColor),

                    new TabItemData(
                            MenuItemType.INSURANCE,
                            getString(R.string.drawer_menu_item_insurance),
                            R.drawable.nav_incidents,
                            R.drawable.nav_incidents,
                            textColor,
                            activeTextColor),

                    new TabItemData(
                            MenuItemType.SETTINGS,
                            getString(R.string.drawer_menu_item_settings),
                            R.drawable.nav_settings,
                            R.drawable.nav_settings,
                            textColor,
                            activeTextColor)
            };
        } else if (FlavorsUtils.isRetailAppVariant()) {
            return new TabItemData[]{
                    new TabItemData(
                            MenuItemType.HOME,
                            getString(R.string.drawer_menu_item_home),
                            R.drawable.home,
                            R.drawable.tap_home_filled,
                            textColor,
                            activeTextColor),

                    new TabItemData(
                            MenuItemType.PEOPLE,
                            getString(R.string.drawer_menu_item_people),
                            R.drawable.nav_profile,
                            R.drawable.tap_people_filled,
                            textColor,
                            activeTextColor),

                    new TabItemData(
                            MenuItemType.SETTINGS,
                            getString(R.string.drawer_menu_item_settings),
                            R.drawable.nav_settings,
                            R.drawable.tap_settings_filled,
                            textColor,
                            activeTextColor)
            };
        } else {
            return new TabItemData[]{
                    new TabItemData(
                            MenuItemType.HOME,
                            getString(R.string.drawer_menu_item_home),
                            R.drawable.home,
                            R.drawable.tap_home_filled,
                            textColor,
                            activeTextColor),

                    new TabItemData(
                            MenuItemType.ACTIVITY,
                            getString(R.string.drawer_menu_item_activity),
                            R.drawable.activity,
                            R.drawable.tap_activity_filled,
                            textColor,
                            activeTextColor),

                    new TabItemData(
                            MenuItemType.PEOPLE,
                            getString(R.string.drawer_menu_item_people),
                            R.drawable.nav_profile,
                            R.drawable.tap_people_filled,
                            textColor,
                            activeTextColor),

                    new TabItemData(
                            MenuItemType.INSURANCE,
                            getString(R.string.drawer_menu_item_insurance),
                            R.drawable.insurance,
                            R.drawable.tap_insurance_filled,
                            textColor,
                            activeTextColor),

                    new TabItemData(
                            MenuItemType.SETTINGS,
                            getString(R.string.drawer_menu_item_settings),
                            R.drawable.nav_settings,
                            R.drawable.tap_settings_filled,
                            textColor,
                            activeTextColor)
            };
        }
    }

    /**
     * The menu is stored for later visibility changes. The second item starts as the selected tab
     * wants it, hidden unless that is ACTIVITY.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Stored so that getChangeMenuSecondItem can change the second item later. Until this
        // runs, menu is null and those calls do nothing.
        this.menu = menu;
        getMenuInflater().inflate(R.menu.menu_archived, menu);
        getChangeMenuSecondItem(tabBar != null ? tabBar.getSelectedItemType() : MenuItemType.HOME);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_second_item) {
            // The title is the activity label only when getChangeMenuSecondItem made the item
            // visible for the ACTIVITY tab. With any other title the click is still consumed and
            // nothing opens.
            if (getString(R.string.drawer_menu_item_activity).equalsIgnoreCase(item.getTitle().toString())) {
                startActivity(new Intent(this, HistoryIncidentsActivity.class));
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The home name can change while the screen is stopped, so the title is rebuilt on each
        // start when the base class reports that it shows the home name.
        if (isHomeNameOnToolBar()) {
            setToolbarTitle(PrepareDataHelper.getHomeName(dataManager.getDataContainer().getSelectedHome(), dataManager.getCurrentUser()), true);
        }

        // The extra carries a tab position, and -1 means it is absent. It is removed once
        // handled, so a later onStart keeps the current tab.
        Integer position = getIntent().getIntExtra("is_wifi_update", -1);
        if (position != -1) {
            getIntent().removeExtra("is_wifi_update");
            // Stored as the current position so that a later save and restore keeps the requested
            // tab.
            lastMenuItemSelected = position;
            updateFragmentAndToolbarText(MenuItemType.mapFromInt(position));
            if (tabBar != null) {
                tabBar.selectItem(position);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending reset of the exit flag, so the delayed task does not run after the
        // activity is gone.
        exitAppHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here and stopped in onPause, so the chat receiver only runs while the screen is
        // in the foreground.
        supportChat.startMessageReceiver();
        dataManager.getGeoFenceData().updateGeoFenceState();

    }

    @Override
    protected void onPause() {
        super.onPause();
        supportChat.stopMessageReceiver();
    }

    @Override
    protected void onDataRefreshed() {
        super.onDataRefreshed();
        // After a data refresh the current tab's fragment is replaced, so it is rebuilt from the
        // new data.
        if (tabBar != null) {
            updateFragmentAndToolbarText(tabBar.getSelectedItemType());
        }
        supportChat.provideVisitorData();
    }

    private void initPlusClickListener() {
        toolbarPlus.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                    // Adding a device needs a connection. Without one, an info dialog is shown and
                    // nothing opens.
                    if (NetworkConnectionHelper.checkForInternetConnection(v.getContext())) {
                        openAddDeviceView();
                    } else {
                        DialogHelper.showInfoMessage(v.getContext(), getString(R.string.splash_error_no_internet_title),
                                getString(R.string.splash_error_no_internet_message));
                    }
                }
        });
    }

    private void openAddDeviceView() {
        // Non-retail variants open the general device install and keep the dashboard underneath.
        // Retail goes straight to camera install and finishes this activity.
        if(!FlavorsUtils.isRetailAppVariant()) {
            startActivity(new Intent(this, InstallNewDeviceActivity.class));
        } else {
            startActivity(new Intent(this, CameraInstallActivity.class));
            finish();
        }
    }

    private void handleNotificationData() {
        // The same key is used when openSmartCamEventPlayback passes the payload on to the stream
        // screen.
        NotificationData notificationData = getIntent().getParcelableExtra("notification.action.notification.data");
        if (notificationData != null) {
            switch (notificationData.getCategory()) {
                case DeadDevice:
                    openDeadDeviceDetails(notificationData);
                    break;
                case Incident:
                    openIncidentDetail(notificationData);
                    break;
                case MotionEvent:
                    handleMotionEvent(notificationData);
                    break;
                case SMART_CAM:
                    openSmartCamEventPlayback(notificationData);
                    break;
                case LEAKBOT:
                    getLeakbotData(notificationData);
                    break;
                default:
                    break;
            }
            // Removed after routing, so reading this intent object again does not lead to the same
            // screen twice.
            getIntent().removeExtra("notification.action.notification.data");
        }

    }

    private void getLeakbotData(NotificationData notificationData) {
        // Both ids are needed. All things of the notification's home are fetched, then only those
        // whose id matches the notification id, ignoring case, are kept and collected into one
        // list.
        if (notificationData.getId() != null && notificationData.getHomeId() != null){
            subscriptions.add(apiClient.getThingApiClient().getThings(notificationData.getHomeId())
                    .flatMap(Observable::from)
                    .filter((thing) -> thing.getId().equalsIgnoreCase(notificationData.getId()))
                    .toList()
                    .subscribe(new Subscriber<List<Thing>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(List<Thing> thingList) {
                            // No matching thing means nothing opens.
                            if (thingList.isEmpty()) {
                                return;
                            }

                            Intent intentDevice = new Intent(getApplicationContext(), LeakBotLeakActivity.class);
                            Bundle deviceData = new Bundle();
                            // Only the first match is passed on, under the key that the leak
                            // screen defines.
                            deviceData.putParcelable(LeakBotLeakActivity.THING_DATA_KEY, thingList.get(0));
                            intentDevice.putExtras(deviceData);

                            startActivity(intentDevice);
                        }
                    }));
        }
    }

    private void openDeadDeviceDetails(NotificationData notificationData) {
        // The lookup uses the data already held in the data container, with no request. An unknown
        // id opens nothing.
        if (notificationData.getId() != null) {
            Thing thing = dataManager.getDataContainer().getThingById(notificationData.getId());
            if (thing != null) {
                openDeviceDetailsActivity(thing);
            }
        }
    }

    private void openDeviceDetailsActivity(Thing thing) {
        Intent intentDevice = new Intent(this, DeviceDetailActivity.class);
        Bundle deviceData = new Bundle();
        deviceData.putParcelable("thing.data", thing);
        intentDevice.putExtras(deviceData);
        startActivity(intentDevice);
    }

    private void openIncidentDetail(NotificationData notificationData) {
        if (notificationData.getId() != null) {
            // Only active incidents are searched, so an id for an incident that is no longer
            // active opens nothing.
            Incident incident = dataManager.getDataContainer().getActiveIncidentById(notificationData.getId());
            if (incident != null) {
                Intent intentIncident = new Intent(this, IncidentsLogActivity.class);
                intentIncident.putExtra("incident.data", incident);
                // Marks that the log screen was opened from a notification.
                intentIncident.putExtra("incident.notification.open", true);
                startActivity(intentIncident);
            }
        }
    }

    private void handleMotionEvent(NotificationData notificationData) {
        if (notificationData.getId() != null) {
            // The event is fetched for the home currently selected in the data container, not for
            // a home id taken from the notification.
            subscriptions.add(apiClient.getEvent(dataManager.getDataContainer().getHomeId(), notificationData.getId()).subscribe(new Subscriber<Event>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    unsubscribe();
                }

                @Override
                public void onNext(Event event) {
                    prepareOnClickCameraEvent(event);
                }
            }));
        }
    }

    private void openSmartCamEventPlayback(NotificationData notificationData) {
        // The whole payload is passed on unchanged under the notification key.
        Intent intentSmartCamPlayback = new Intent(this, HualaiCameraStreamActivity.class);
        intentSmartCamPlayback.putExtra("notification.action.notification.data", notificationData);
        startActivity(intentSmartCamPlayback);
    }

    private void prepareOnClickCameraEvent(Event event) {
        Thing thing = getEventThing(event);
        if (thing != null) {
            // Only camera things go on to playback, and cameras matched by the second helper check
            // are left out.
            if (CameraDataHelper.isCameraThing(thing) && !CameraDataHelper.isNetatmoCamera(thing)) {
                Date date = DateHelper.parserAllDateFormats(event.getRecorded());
                long dateMillis = date.getTime();
                // Playback opens only when CameraDataHelper.isStreamAvailable accepts the pair of
                // the current time and the recording time, both in milliseconds.
                if (CameraDataHelper.isStreamAvailable(Calendar.getInstance().getTimeInMillis(), dateMillis)) {
                    Intent intentCameraStreamActivity = new Intent(this, CameraStreamActivity.class);
                    intentCameraStreamActivity.putExtra("camera.data.id", thing.getId());
                    // The recording time in milliseconds tells the stream screen where to start.
                    intentCameraStreamActivity.putExtra("camera.start.stream.info", dateMillis);
                    startActivity(intentCameraStreamActivity);
                }
            }
        }
    }

    private Thing getEventThing(Event event) {
        Thing thing;
        try {
            // A null anywhere in this chain, such as an event without metadata, is caught and
            // gives a null thing, and the caller then does nothing.
            thing = dataManager.getDataContainer().getThingById(event.getMetadata().getThingId());
        } catch (NullPointerException ex) {
            thing = null;
        }
        return thing;
    }

    private void initData() {
        // Stores the callback's first argument in lastTabSelected.
        viewPagerItemCallback = (type, position) -> lastTabSelected = type;
    }

    private void initActiveIncidentChangeObservable() {
        // Sets the badge at once from the current list, because the observable's first emission
        // may come later.
        updateBadge(dataManager.getDataContainer().getActiveIncidents().size());
        Subscription subscription = dataManager.getDataContainer()
                .getActiveIncidentObservable()
                .subscribe(new Subscriber<List<Incident>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<Incident> incidents) {
                        // The badge always shows the size of the latest list of active incidents.
                        updateBadge(incidents.size());
                    }
                });
        // Added to the shared subscriptions so that it ends with the others.
        subscriptions.add(subscription);
    }

    private void updateBadge(int count) {
        if (tabBar != null) {
            tabBar.setActivityBadgeValue(count);
        }
    }

    private void initToolBar() {
        // In landscape the toolbar is hidden together with the tab bar. In portrait the title and
        // the chat icon are set only when a tab bar exists.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (toolbar != null) {
                toolbar.setVisibility(View.GONE);
            }
        } else {
            if (tabBar != null) {
                changeToolText(tabBar.getSelectedItemType());
                toolbar.setNavigationIcon(R.drawable.chat_icon);
                toolbar.setNavigationOnClickListener(v -> supportChat.showChat());
            }
        }
    }

    private void showFirstFragment(Bundle savedInstanceState) {
        // On recreation the fragment manager restores the earlier fragment, so a new dashboard is
        // added only on a fresh start.
        if (savedInstanceState == null) {
            showDashboard();
        }
    }

    @Override
    public void onBackPressed() {
        // The first press starts the two-second window. A second press inside it exits through
        // AppUtils.
        if (doubleBackToExitPressedOnce) {
            AppUtils.exitApplication(this);
        } else {
            countDownOnExitBackPressed();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // True when no fragment has the container tag.
        boolean fragment = fragmentManager.findFragmentByTag(DashboardContainerFragment.TAG) == null;

        boolean dashboardFragmentContainTag = true;

        if (fragmentManager.findFragmentByTag(DashboardFragment.TAG) == null) {
            dashboardFragmentContainTag = false;
        }
        // Falls back to position 0, the HOME tab in every variant, when either tagged fragment is
        // missing.
        if ((fragment || !dashboardFragmentContainTag) && tabBar != null) {
            tabBar.selectItem(0);
        }
    }

    private void updateFragmentAndToolbarText(MenuItemType menuItemType) {
        // Fragment first, then title, then menu, so all three follow the same type.
        changeFragmentByMenuId(menuItemType);
        changeToolText(menuItemType);
        getChangeMenuSecondItem(menuItemType);
    }


    private void changeFragmentByMenuId(MenuItemType menuItemType) {
        switch (menuItemType) {
            case ACTIVITY:
                replaceFragment(ActivitiesFragment.newInstance(), ActivitiesFragment.TAG, false);
                toolbarPlus.setVisibility(View.GONE);
                break;
            case PEOPLE:
                replaceFragment(PeopleFragment.newInstance(), PeopleFragment.TAG, false);
                toolbarPlus.setVisibility(View.GONE);
                break;
            case INSURANCE:
                // Both insurance fragments are added under PolicyFragment.TAG.
                replaceFragment(FlavorsUtils.isANWBAppVariant()
                        ? ANWBInsuranceFragment.newInstance()
                        : InsuranceFragment.newInstance(), PolicyFragment.TAG, false);
                toolbarPlus.setVisibility(View.GONE);
                break;
            case SETTINGS:
                replaceFragment(SettingsFragment.newInstance(), SettingsFragment.TAG, false);
                toolbarPlus.setVisibility(View.GONE);
                break;
            case HOME:
            default:
                showDashboard();
                // The plus button is shown on the home tab and hidden on every other one.
                toolbarPlus.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected int getErrorMessageLayout() {
        return R.id.error_message_space;
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.dashboard_main_view;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dashboard;
    }

    private void showDashboard() {
        replaceFragment(DashboardFragment.newInstance(), DashboardFragment.TAG, false);
    }

    private void changeToolText(MenuItemType menuItemType) {
        switch (menuItemType) {
            case ACTIVITY:
                setToolbarTitle(getString(R.string.drawer_menu_item_activity));
                break;
            case PEOPLE:
                setToolbarTitle(getString(R.string.drawer_menu_item_people));
                break;
            case INSURANCE:
                setToolbarTitle(getString(R.string.drawer_menu_item_insurance));
                break;
            case SETTINGS:
                setToolbarTitle(getString(R.string.drawer_menu_item_settings));
                break;
            case HOME:
            default:
                // The home title is built from the selected home and the current user, the same
                // way onStart builds it.
                setToolbarTitle(PrepareDataHelper.getHomeName(dataManager.getDataContainer().getSelectedHome(), dataManager.getCurrentUser()), true);
                break;
        }
    }

    private void countDownOnExitBackPressed() {
        doubleBackToExitPressedOnce = true;
        Toast.makeText(this, getString(R.string.dashboard_double_click_to_exit_message), Toast.LENGTH_SHORT).show();

        // For example, a press at 0 s sets the flag, and a press at 1.5 s exits. A press at 2.5 s
        // only starts a new window, because the reset has already run.
        exitAppHandler.postDelayed(() -> doubleBackToExitPressedOnce = false, 2000);
    }

    private void getChangeMenuSecondItem(MenuItemType menuItemType) {
        if (menu != null) {
            boolean isSecondItemVisible = isSecondItemVisible(menuItemType);
            // Visible only for ACTIVITY. Its icon and title are set only then, and
            // onOptionsItemSelected checks that title.
            MenuItem item = menu.findItem(R.id.action_second_item).setVisible(isSecondItemVisible);

            if (isSecondItemVisible) {
                item.setIcon(R.drawable.ic_folder_white_24dp);
                item.setTitle(getString(R.string.drawer_menu_item_activity));
            }
        }
    }

    private boolean isSecondItemVisible(MenuItemType menuItemType) {
        return menuItemType == MenuItemType.ACTIVITY;
    }

    private void showCameraInstallInterruptedFragmentIfAppropriate() {
        PrefsHelper prefsHelper = new PrefsHelper(this);
        // The flag is read from preferences. While it stays true, every run of onActivityReady
        // opens camera install again.
        boolean isCameraInstallationStarted = prefsHelper.getBoolean("installation_started", false);

        if (isCameraInstallationStarted) {
            startActivity(new Intent(DashboardActivity.this, CameraInstallActivity.class));
        }
    }

    private void showLeakbotInstallInterruptedFragmentIfAppropriate() {
        PrefsHelper prefsHelper = new PrefsHelper(this);
        // Writes false to the flag stored under this key every time, without reading it first.
        prefsHelper.setBoolean("leakbot_installation_started", false);
    }

    private void setDeleteCameraTitle(){
        // Devices on API 23 and above get one title string, and older devices get the other.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            deleteCameraTitle.setText(R.string.delete_camera_title);
        }else{
            deleteCameraTitle.setText(R.string.delete_camera_title_less_then_android_6);
        }
    }

}
