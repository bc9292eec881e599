/*
 * Runs the main dashboard screen. When the fragment is ready it builds the active-alert list, the
 * device and camera list and the home overview with its arming switch and users row. It then
 * subscribes to data-container and connectivity streams so those views refresh when incidents, the
 * home, things or the connection change. The arming switch goes through a lazily built state
 * manager, whose callback pushes SwitchParams, countdown text and progress visibility back into
 * the views on the UI thread. The field state mirrors the last known switch position so that only
 * real changes are forwarded. Camera thumbnails are fetched per camera and zipped before the
 * device list is refreshed.
 */
package com.brimelio.homeinsurance.fragments.menu;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.activities.dashboards.CameraStreamActivity;
import com.brimelio.homeinsurance.activities.dashboards.HualaiCameraStreamActivity;
import com.brimelio.homeinsurance.activities.self_install.CameraInstallActivity;
import com.brimelio.homeinsurance.activities.self_install.InstallNewDeviceActivity;
import com.brimelio.homeinsurance.adapters.callbacks.CameraAdapterCallback;
import com.brimelio.homeinsurance.adapters.dashboard.ActiveAlertsAdapter;
import com.brimelio.homeinsurance.adapters.dashboard.DashboardAdapter;
import com.brimelio.homeinsurance.adapters.dashboard.UsersAdapter;
import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.backend.requests.client.APIMultiRequestState;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.CameraDataHelper;
import com.brimelio.homeinsurance.helpers.DateHelper;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.comparators.ThingsUUIDComparator;
import com.brimelio.homeinsurance.managers.arm_state.AlarmOccupiedStateManager;
import com.brimelio.homeinsurance.managers.arm_state.AlarmStateChangeCallback;
import com.brimelio.homeinsurance.managers.arm_state.AlarmStateManager;
import com.brimelio.homeinsurance.managers.arm_state.StateManagerInterface;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.brimelio.homeinsurance.ui.arming_switch.SwitchAssets;
import com.brimelio.homeinsurance.ui.arming_switch.SwitchButton;
import com.brimelio.homeinsurance.ui.arming_switch.SwitchParams;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.brimelio.homeinsurance.utils.FlavorsUtils;
import com.brimelio.homeinsurance.utils.PropertiesUtils;
import com.brimelio.homeinsurance.viewmodels.ActiveAlertViewModel;
import com.brimelio.homeinsurance.viewmodels.HomeOverviewViewModel;
import com.brimelio.homeinsurance.viewmodels.camera.CameraItemViewModel;
import com.aviva.connectedhome.R;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The fragment passes itself to HomeOverviewViewModel and DashboardAdapter as the listener. Its Rx
 * work is added to the base-class containers subscriptions and compositeDisposable.
 */
public class DashboardFragment extends BaseFragment implements HomeOverviewViewModel.ArmDisarmListener {

    public static final String TAG = "DashboardFragment";
    @BindView(R.id.active_alert_recycler_view)
    RecyclerView activeAlerts;
    @BindView(R.id.switch_progress)
    ProgressBar switchProgress;
    @BindView(R.id.status_switch_alarm)
    SwitchButton statusSwitchAlarm;
    @BindView(R.id.status_switch_alarm_description)
    CustomTextView statusSwitchAlarmDescription;
    @BindView(R.id.dashboard_main_scroll_view)
    NestedScrollView mainScrollView;
    @BindView(R.id.home_auto_arming_status_description)
    TextView homeAutoArmingStatusDescription;
    @BindView(R.id.home_turn_auto_arming_on_button)
    FrameLayout homeTurnAutoArmingOnButton;
    @BindView(R.id.home_recycler_view)
    RecyclerView homeRecyclerView;
    @BindView(R.id.dashboard_recycler_view)
    RecyclerView recyclerView;
    //Retail
    @BindView(R.id.add_your_first_camera_message)
    FrameLayout firstCameraMessage;

    @BindView(R.id.dashboard_no_internet_connection_view)
    View noInternetConnectionView;

    /**
     * Set by the camera item click callback just before openCameraStreamActivity reads it to
     * choose the stream screen.
     */
    private Thing clickedCamera;

    private Handler changeHubStateWithDelay = new Handler();
    private SwitchAssets switchAssets;
    /**
     * Last known switch position. It is null until the state manager reports one, and while it is
     * null any click or check change is forwarded. It is written by the checked-change listener
     * and by updateSwitchView.
     */
    private Boolean state = null;
    private ActiveAlertsAdapter activeAlertsAdapter;
    /**
     * Built on first use by getSliderStateManager and cleared in onDestroyView, so each new view
     * gets a manager whose callback targets the current widgets.
     */
    private StateManagerInterface stateManger;

    /**
     * Tap stream for the install button, grouped into bursts in initDeviceInstallButton.
     */
    private PublishSubject<Boolean> clickSubject = PublishSubject.create();

    private HomeOverviewViewModel homeOverviewViewModel;
    private DashboardAdapter adapter;

    /**
     * Attaches an empty argument bundle, so the fragment carries no configuration of its own.
     */
    public static DashboardFragment newInstance() {
        Bundle args = new Bundle();
        DashboardFragment fragment = new DashboardFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onFragmentReady() {
        // Order matters here. initData needs activeAlertsAdapter from initActiveAlerts. The camera
        // data and thing observer need adapter from initRecyclerView. The retail check runs last,
        // once the adapter has been filled.
        initActiveAlerts();
        initRecyclerView();
        initDeviceInstallButton();
        initData();
        initObservers();
        initHomeOverview();
        initCameraData();
        AdjustForRetailTennantIfNeeded();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A replaced dashboard stops its arming countdown, which would otherwise tick on.
        if (stateManger != null) {
            stateManger.stopArmingTimers();
            // Dropping the reference makes the next getSliderStateManager call build a fresh
            // manager.
            stateManger = null;
        }
    }

    private void initRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        adapter = new DashboardAdapter(getContext(), dataManager, apiClient, this, getCameraCallback());
        // On a rebuilt view the RecyclerView may still hold the old adapter. swapAdapter with true
        // replaces it and recycles its existing item views.
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.swapAdapter(adapter, true);
        }

        // Nested scrolling is turned off so the list scrolls as part of the outer NestedScrollView
        // instead of on its own.
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);

    }

    /**
     * Wires the home overview view model to the views. The auto-arming text and the turn-on button
     * share one visibility and one click listener. The switch is prepared after its progress bar
     * has been tinted.
     */
    private void initHomeOverview() {
        homeOverviewViewModel = new HomeOverviewViewModel(getContext(), dataManager, apiClient.getHomeApiClient(), this);
        prepareProgressBarColor(switchProgress);
        prepareAlarmSwitch(statusSwitchAlarm, switchProgress, statusSwitchAlarmDescription);
        homeAutoArmingStatusDescription.setVisibility(homeOverviewViewModel.getAutoArmingStatusVisibility());
        homeAutoArmingStatusDescription.setOnClickListener(homeOverviewViewModel.getOnClickListener());
        homeTurnAutoArmingOnButton.setVisibility(homeOverviewViewModel.getAutoArmingStatusVisibility());
        homeTurnAutoArmingOnButton.setOnClickListener(homeOverviewViewModel.getOnClickListener());

        homeRecyclerView.setVisibility(homeOverviewViewModel.getUsersVisibility());
        // The horizontal users row gets a layout manager and adapter only when the view model
        // makes it visible.
        if (homeOverviewViewModel.getUsersVisibility() == View.VISIBLE) {
            UsersAdapter adapter = new UsersAdapter(homeOverviewViewModel);
            homeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            homeRecyclerView.setAdapter(adapter);
        }
    }

    private void initActiveAlerts() {
        // The adapter starts with the incidents held in the data container at this moment.
        activeAlertsAdapter = new ActiveAlertsAdapter(getActivieIncidents());
        activeAlerts.setLayoutManager(new LinearLayoutManager(getContext()));
        activeAlerts.setAdapter(activeAlertsAdapter);
        ViewCompat.setNestedScrollingEnabled(activeAlerts, false);
    }

    /**
     * buffer uses the debounced stream as its boundary, so taps are grouped into bursts that end
     * after 500 ms without a tap. Only bursts of one or three taps pass the filter. One tap
     * outside the retail variant opens InstallNewDeviceActivity. Three taps, or one tap in the
     * retail variant, open CameraInstallActivity. Two or four quick taps are dropped.
     */
    private void initDeviceInstallButton() {
        compositeDisposable.add(
                clickSubject.buffer(
                        clickSubject.debounce(500, TimeUnit.MILLISECONDS)
                )
                        .filter(clicks -> clicks.size() == 1 || clicks.size() == 3)
                        .subscribe(clicks -> {
                            if (clicks.size() == 1 && !FlavorsUtils.isRetailAppVariant()) {
                                startActivity(new Intent(getContext(), InstallNewDeviceActivity.class));
                            } else {
                                startActivity(new Intent(getContext(), CameraInstallActivity.class));
                            }
                        })
        );
    }

    private void initData() {
        // Pushes the container's current active incidents into the alerts adapter.
        activeAlertsAdapter.addIncidents(getActivieIncidents());
    }

    /**
     * Reads the container's active incidents and wraps each one in an ActiveAlertViewModel.
     */
    private List<ActiveAlertViewModel> getActivieIncidents() {
        return convertModelsToViewModels(
                dataManager.getDataContainer().getActiveIncidents()
        );
    }


    /**
     * Runs on the UI thread and does nothing until the container has a thing list. Things of both
     * camera generic types are collected. If there is at least one camera, the thumbnail refresh
     * starts and the current list is shown straight away. With no cameras, the adapter gets every
     * user-visible thing directly.
     */
    public void initCameraData() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                if (dataManager.getDataContainer().getThingList() != null) {
                    List<Thing> cameras = dataManager.getDataContainer().getThingsByType("camera");
                    List<Thing> neosCameras = dataManager.getDataContainer().getThingsByType("Neos SmartCam");
                    ArrayList<Thing> camerasClones = new ArrayList<>();
                    if (cameras.size() > 0 || neosCameras.size() > 0) {
                        getCamerasData(cameras, neosCameras);
                        camerasClones.addAll(cameras);
                        camerasClones.addAll(neosCameras);
                        updateCamerasList(camerasClones);
                    } else {
                        adapter.addCamerasAndDevices(dataManager.getDataContainer().getThingsVisibleToTheUsers());
                    }
                    updateCamerasList(camerasClones);
                }
            });
        }
    }

    /**
     * Each camera the helper flags is passed through unchanged. Every other camera goes through
     * updateThumbnailURL if it is of the first type, or getLatestThumbnail if it is of the second.
     * toList waits for each stream to complete, and zip joins the two results with the first type
     * first. For example, two cameras of the first type and one of the second give one list of
     * three. If either stream errors, the empty onError receives it and the list is not refreshed.
     */
    public void getCamerasData(List<Thing> cameras, List<Thing> neosCameras) {

        Observable<List<Thing>> standardCamerasObs = Observable.from(cameras)
                .flatMap(thing -> {
                    if (CameraDataHelper.isNetatmoCamera(thing)) {
                        return Observable.just(thing);
                    } else {
                        return apiClient.updateThumbnailURL(thing);
                    }
                }).toList();

        Observable<List<Thing>> neosCamerasObs = Observable.from(neosCameras)
                .flatMap(thing -> {
                    if (CameraDataHelper.isNetatmoCamera(thing)) {
                        return Observable.just(thing);
                    } else {
                        return apiClient.getLatestThumbnail(thing);
                    }
                }).toList();

        subscriptions.add(
                Observable
                        .zip(standardCamerasObs, neosCamerasObs, (l1, l2) -> {
                            ArrayList<Thing> list = new ArrayList<>();
                            list.addAll(l1);
                            list.addAll(l2);
                            return list;
                        })
                        .subscribe(new Subscriber<Object>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object list) {
                                // The zipped list is sorted and the device list reloaded. The
                                // retail message is then re-checked because the adapter's item
                                // count may have changed.
                                updateCamerasList((List<Thing>) list);
                                AdjustForRetailTennantIfNeeded();
                            }
                        })
        );
    }

    /**
     * Skipped when the fragment is detached or the list is null. The sort works in place, so the
     * caller's list is reordered by ThingsUUIDComparator.
     */
    private void updateCamerasList(List<Thing> clones) {
        if (isAdded() && clones != null) {
            Collections.sort(clones, new ThingsUUIDComparator());
            initCamerasList(clones);
        }
    }

    /**
     * The adapter is loaded from the container's user-visible things. Thumbnail updates from
     * getCamerasData therefore reach it through the Thing objects the container holds.
     */
    private void initCamerasList(List<Thing> clones) {
        adapter.addCamerasAndDevices(dataManager.getDataContainer().getThingsVisibleToTheUsers());
    }


    /**
     * An unavailable camera that the helper flags shows an info dialog instead of opening. Any
     * other click, including on an unavailable camera of another kind, records the camera and
     * opens its stream screen.
     */
    public CameraAdapterCallback getCameraCallback() {
        return new CameraAdapterCallback() {

            @Override
            public void onItemClick(Thing thing, boolean isCameraAvailable) {
                if (!isCameraAvailable && CameraDataHelper.isNetatmoCamera(thing)) {
                    DialogHelper.showInfoMessage(
                            getContext(),
                            getString(R.string.dashboard_camera_stream_problem_title),
                            getString(R.string.dashboard_camera_stream_problem_message));
                } else {
                    clickedCamera = thing;
                    openCameraStreamActivity();
                }
            }

            @Override
            public void onCameraProblem(CameraItemViewModel cameraData) {
            }
        };
    }


    /**
     * Cameras of the second generic type open HualaiCameraStreamActivity with the extra thing_id.
     * All others open CameraStreamActivity with camera.data.id. Each screen reads its own key.
     */
    private void openCameraStreamActivity() {
        Intent intent;
        if (clickedCamera.getGenericType().equals("Neos SmartCam")) {
            intent = new Intent(getContext(), HualaiCameraStreamActivity.class);
            intent.putExtra("thing_id", clickedCamera.getId());
        } else {
            intent = new Intent(getContext(), CameraStreamActivity.class);
            intent.putExtra("camera.data.id", clickedCamera.getId());
        }
        startActivity(intent);
    }


    /**
     * fromIterable emits synchronously on the calling thread, so blockingGet returns at once with
     * one view model per incident in the same order. An empty incident list gives an empty list.
     */
    private List<ActiveAlertViewModel> convertModelsToViewModels(List<Incident> activeIncidents) {
        return io.reactivex.Observable.fromIterable(activeIncidents)
                .map(incident -> new ActiveAlertViewModel(getContext(), incident))
                .toList()
                .blockingGet();
    }

    /**
     * Each observer reads fields set by the earlier init calls, so this runs after the adapters
     * exist.
     */
    private void initObservers() {
        initActiveIncidentsChangeListener();
        initHomeChangeListener();
        initThingChangeObserver();
        initInternetChangeObserver();
    }

    /**
     * The emitted list is ignored. Each emission makes updateActiveIncidents read the container
     * again.
     */
    private void initActiveIncidentsChangeListener() {
        Subscription subscription = dataManager.getDataContainer().getActiveIncidentObservable()
                .subscribe(new Subscriber<List<Incident>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Incident> aVoid) {
                        updateActiveIncidents();
                    }
                });
        subscriptions.add(subscription);
    }

    private void updateActiveIncidents() {
        // Stream events can arrive after the fragment is detached, so the activity and attachment
        // are checked before posting to the UI thread.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(() ->
                    activeAlertsAdapter.addIncidents(convertModelsToViewModels(dataManager.getDataContainer().getActiveIncidents())));
        }
    }

    /**
     * Each new Home is handed to the arming state manager on the main thread. If it arrives before
     * prepareAlarmSwitch has run, this creates the manager.
     */
    private void initHomeChangeListener() {
        Subscription subscription = dataManager.getDataContainer().getHomeObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(apiClient.getSchedulersProvider().provideSubscriberScheduler())
                .subscribe(new Subscriber<Home>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Home home) {
                        getSliderStateManager(statusSwitchAlarm, switchProgress, statusSwitchAlarmDescription)
                                .updateHome(home);
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Every updated thing is passed to the device adapter. The arming state manager also gets the
     * thing, but only when it is the same instance as the container's alarm thing, because the
     * check uses reference equality.
     */
    private void initThingChangeObserver() {
        Subscription subscription = dataManager.getDataContainer().getThingUpdateObservable()
                .subscribeOn(apiClient.getSchedulersProvider().provideSubscriberScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Thing>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Thing thing) {
                        adapter.updateThing(thing);
                        if (thing == dataManager.getDataContainer().getAlarmThing()) {
                            getSliderStateManager(statusSwitchAlarm, switchProgress, statusSwitchAlarmDescription).updateAlarmThing(thing);
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    private void initInternetChangeObserver() {
        // The banner starts from the current error state, so it is correct before the stream
        // emits.
        noInternetConnectionView.setVisibility(servicesStateManager.isInternetErrorMessageVisible() ? View.VISIBLE : View.GONE);
        Subscription errorVisibilitySubscription = servicesStateManager.getInternetErrorMessageStateChangeObservable().subscribe(error ->
                noInternetConnectionView.setVisibility(error ? View.VISIBLE : View.GONE)
        );
        Subscription dataRefreshSubscription = servicesStateManager.getInternetStateChangeObservable().subscribe(internetState -> {
            // Only a change to connected triggers a refresh. Losing the connection only changes
            // the banner through the other subscription.
            if (internetState) {
                refreshHomeAndIncidentData();
            }
        });
        subscriptions.add(errorVisibilitySubscription);
        subscriptions.add(dataRefreshSubscription);
    }

    /**
     * Success and failure are handled alike. The first result unsubscribes, so later results are
     * ignored, and then onResume is called directly to reload the screen.
     */
    private void refreshHomeAndIncidentData() {
        apiClient.refreshDataAfterInternetConnectionStateChange().subscribe(new Subscriber<APIMultiRequestState>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                unsubscribe();
                onResume();
            }

            @Override
            public void onNext(APIMultiRequestState apiMultiRequestState) {
                unsubscribe();
                onResume();
            }
        });
    }


    /**
     * Seeds the state manager with the selected home and copies its slider position into state.
     * The click listener flips the switch at once and forwards the new value only when it differs
     * from state. For example, with state false, a tap checks the switch and calls
     * updateAlarmState(true). The checked-change listener also stores the new value in state
     * before forwarding it.
     */
    private void prepareAlarmSwitch(SwitchButton statusSwitchAlarm, ProgressBar switchProgress,
                                    CustomTextView statusSwitchAlarmDescription) {
        getSliderStateManager(statusSwitchAlarm, switchProgress, statusSwitchAlarmDescription).updateHome(
                dataManager.getDataContainer().getSelectedHome()
        );
        state = getSliderStateManager(statusSwitchAlarm, switchProgress, statusSwitchAlarmDescription).isSliderOn();

        statusSwitchAlarm.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                statusSwitchAlarm.setCheckedImmediately(!statusSwitchAlarm.isChecked());
                boolean isEnabled = statusSwitchAlarm.isChecked();
                if (isAdded() &&
                        (state == null || !(state == isEnabled))) {
                    getSliderStateManager(statusSwitchAlarm, switchProgress, statusSwitchAlarmDescription).updateAlarmState(isEnabled);
                }
            }
        });
        statusSwitchAlarm.setOnCheckedChangeListener((compoundButton, isEnabled) -> {
            if (isAdded() &&
                    (state == null || !(state == isEnabled))) {
                state = isEnabled;
                getSliderStateManager(statusSwitchAlarm, switchProgress, statusSwitchAlarmDescription).updateAlarmState(isEnabled);
            }
        });

        // Keeps the progress indicator centred on the switch thumb
        statusSwitchAlarm.setSwitchThumbCallback((xPosition, width) -> {
            // The cast applies to getDimension before the division. For example, with xPosition
            // 200 and a 48 px progress size, the margin is 200 - 48/2 = 176, which centres the
            // indicator on the thumb.
            int leftMargin = xPosition - (int) getResources().getDimension(R.dimen.slider_progress_size) / 2;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) switchProgress.getLayoutParams();
            layoutParams.leftMargin = leftMargin;
            switchProgress.setLayoutParams(layoutParams);
            switchProgress.invalidate();
        });
    }

    /**
     * Applies a SwitchParams from the state manager on the UI thread. state is set before the
     * switch view changes, so if that change fires the checked-change listener, it finds no
     * difference and sends nothing back to the manager.
     */
    private void updateSwitchView(SwitchParams switchParams, SwitchButton statusSwitchAlarm, ProgressBar switchProgress,
                                  CustomTextView statusSwitchAlarmDescription) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                try {
                    updateSliderProgressVisibility(switchParams.isProgressVisible(), switchProgress);
                    boolean switchOn = switchParams.isSwitchOn();
                    state = switchOn;
                    statusSwitchAlarm.updateSwitchView(switchParams);
                    // The description only says armed or disarmed. Countdown text goes onto the
                    // switch itself through updateSliderTimer.
                    statusSwitchAlarmDescription.setText(switchParams.isSwitchOn() ? getString(R.string.dashboard_status_alarm_status_armed) :
                            getString(R.string.dashboard_status_alarm_status_disarmed));
                } catch (NullPointerException e) {
                    // Ignored
                }
            });
        }
    }

    /**
     * MULTIPLY tints the indeterminate spinner drawable with the slider progress colour. Nothing
     * happens while the fragment has no context.
     */
    private void prepareProgressBarColor(ProgressBar switchProgress) {
        if (getContext() != null) {
            int sliderColor = ContextCompat.getColor(getContext(), R.color.colorSliderProgress);
            switchProgress.getIndeterminateDrawable().setColorFilter(sliderColor, PorterDuff.Mode.MULTIPLY);
        }
    }


    /**
     * True shows the progress bar. False makes it INVISIBLE rather than GONE, so it keeps its
     * place in the FrameLayout.
     */
    private void updateSliderProgressVisibility(boolean switchParams, ProgressBar switchProgress) {
        if (getActivity() != null && isAdded() && switchProgress != null) {
            getActivity().runOnUiThread(() ->
                    switchProgress.setVisibility(switchParams ? View.VISIBLE : View.INVISIBLE));
        }
    }


    /**
     * Builds the manager once and returns the cached one after that, so the arguments only matter
     * on the first call. With the occupied feature enabled it is an AlarmOccupiedStateManager,
     * which needs a non-null activity for its Application. Otherwise it is an AlarmStateManager
     * bound to the alarm thing and home id held at that moment.
     */
    private StateManagerInterface getSliderStateManager(SwitchButton statusSwitchAlarm, ProgressBar switchProgress,
                                                        CustomTextView statusSwitchAlarmDescription) {
        if (stateManger == null) {
            if (dataManager.getDataContainer().isFeatureEnable("occupied")) {
                stateManger = new AlarmOccupiedStateManager(
                        apiClient.getHomeApiClient(),
                        dataManager.getDataContainer(),
                        getSwitchAssets(),
                        stateManagerCallback(statusSwitchAlarm, switchProgress, statusSwitchAlarmDescription),
                        getActivity().getApplication()
                );
            } else {
                stateManger = new AlarmStateManager(
                        apiClient.getThingApiClient(),
                        dataManager.getDataContainer().getAlarmThing(),
                        dataManager.getDataContainer().getSelectedHomeId(),
                        getSwitchAssets(),
                        stateManagerCallback(statusSwitchAlarm, switchProgress, statusSwitchAlarmDescription)
                );
            }
        }
        return stateManger;
    }

    /**
     * Loads the switch assets from properties once and reuses them for every later manager.
     */
    public SwitchAssets getSwitchAssets() {
        if (switchAssets != null) {
            return switchAssets;
        }
        switchAssets = PropertiesUtils.getArmingSwitchAssets(getContext());
        return switchAssets;
    }


    /**
     * Sends every state manager event back to the views passed in. Error dialogs are posted to the
     * UI thread only while an activity is attached.
     */
    private AlarmStateChangeCallback stateManagerCallback(SwitchButton statusSwitchAlarm, ProgressBar switchProgress,
                                                          CustomTextView statusSwitchAlarmDescription) {
        return new AlarmStateChangeCallback() {
            @Override
            public void onStateChange(SwitchParams switchParams) {
                updateSwitchView(switchParams, statusSwitchAlarm, switchProgress, statusSwitchAlarmDescription);

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> DialogHelper.showGeneralErrorMessage(getActivity()));
                }
            }

            @Override
            public void onUpdateSliderTimer(long endTime, boolean forArmed) {
                updateSliderTimer(endTime, forArmed, statusSwitchAlarm);
            }

            @Override
            public void onProgressBarChange(boolean showProgressBar) {
                updateSliderProgressVisibility(showProgressBar, switchProgress);

            }
        };

    }


    /**
     * The countdown text is shown only while the hub is connected. The remaining time is endTime
     * minus the current clock. For example, an endTime 90000 ms ahead passes 90000 to DateHelper.
     * forArmed chooses the arming text, otherwise the triggering text.
     */
    private void updateSliderTimer(long endTime, boolean forArmed, SwitchButton slider) {
        if (slider != null) {
            if (dataManager.getDataContainer().isHubConnected()) {
                long timeDifference = endTime - System.currentTimeMillis();
                String time = DateHelper.prepareTimeForArmingSlider(timeDifference);
                if(forArmed) {
                    updateArmingTime(time, slider);
                } else {
                    updateTriggeringTime(time, slider);
                }
            }
        }
    }

    /**
     * Used to update progress text During arming
     */
    public void updateArmingTime(String remainingTime, SwitchButton slider) {
        // The resource string is used as a format pattern with the remaining time as its only
        // argument. The same SpannableString is passed for both texts on the switch.
        String armingPart = getString(R.string.dashboard_status_alarm_status_arming_progress);
        String armingTime = String.format(armingPart, remainingTime);
        SpannableString spannableString = new SpannableString(armingTime);
        slider.setText(spannableString, spannableString);
        slider.invalidate();
    }

    /**
     * Used to update progress text with the remaining time until triggering
     */
    public void updateTriggeringTime(String remainingTime, SwitchButton slider) {
        // Built the same way as updateArmingTime, but with the triggering-in string resource.
        String armingPart = getString(R.string.dashboard_status_alarm_status_triggering_in);
        String armingTime = String.format(armingPart, remainingTime);
        SpannableString spannableString = new SpannableString(armingTime);
        slider.setText(spannableString, spannableString);
        slider.invalidate();
    }


    /**
     * Applies only to the retail variant. The first-camera prompt is hidden once the dashboard
     * adapter has at least one item, and shown when the list is empty or has no adapter yet.
     */
    private void AdjustForRetailTennantIfNeeded() {
        if (FlavorsUtils.isRetailAppVariant()) {
            if (recyclerView != null && recyclerView.getAdapter() != null
                    && recyclerView.getAdapter().getItemCount() > 0) {
                firstCameraMessage.setVisibility(View.GONE);
            } else {
                firstCameraMessage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_dashboard;
    }
}
