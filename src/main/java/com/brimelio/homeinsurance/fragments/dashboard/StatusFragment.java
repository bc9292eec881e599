/*
 * Drives the dashboard status screen: an alarm arming switch with a progress spinner and countdown
 * text, incident icons over a house image, a hint line, a no-internet banner and a list of
 * security devices. onFragmentReady sets the views up, then subscribes to data-container and
 * service streams (alarm thing, hub connection, thing updates, internet state, active incidents,
 * selected home). Their events either feed a lazily built state manager or redraw the incident
 * view. The state manager reports back through a callback that updates the switch, spinner and
 * countdown. The field state mirrors the switch's last known on/off value so that the change
 * listener forwards only real changes.
 */
package com.brimelio.homeinsurance.fragments.dashboard;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimelio.homeinsurance.activities.incidents.IncidentsLogActivity;
import com.brimelio.homeinsurance.activities.settings.NetworkStatusActivity;
import com.brimelio.homeinsurance.adapters.ThingsAdapter;
import com.brimelio.homeinsurance.backend.models.Incident;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.backend.requests.client.APIMultiRequestState;
import com.brimelio.homeinsurance.fragments.BaseFragment;
import com.brimelio.homeinsurance.helpers.DateHelper;
import com.brimelio.homeinsurance.helpers.DialogHelper;
import com.brimelio.homeinsurance.helpers.IncidentHelper;
import com.brimelio.homeinsurance.helpers.ViewParamUpdateHelper;
import com.brimelio.homeinsurance.managers.arm_state.AlarmStateChangeCallback;
import com.brimelio.homeinsurance.managers.arm_state.OldAlarmOccupiedStateManager;
import com.brimelio.homeinsurance.managers.arm_state.OldAlarmStateManager;
import com.brimelio.homeinsurance.managers.arm_state.StateManagerInterface;
import com.brimelio.homeinsurance.ui.arming_switch.SwitchAssets;
import com.brimelio.homeinsurance.ui.arming_switch.SwitchButton;
import com.brimelio.homeinsurance.ui.arming_switch.SwitchParams;
import com.brimelio.homeinsurance.utils.PropertiesUtils;
import com.brimelio.homeinsurance.utils.stickyheaders.StickyHeaderLayoutManager;
import com.brimelio.homeinsurance.viewmodels.device.ThingsViewModel;
import com.aviva.connectedhome.R;

import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class StatusFragment extends BaseFragment {
    public static String TAG = "StatusFragment";
    @BindView(R.id.fragment_status_image_to_click) View homeSection;
    @BindView(R.id.status_hint) TextView hintText;
    @BindView(R.id.status_switch_alarm) SwitchButton statusSwitchAlarm;
    @BindView(R.id.status_screen_disable_switch_padding) View disableSwitchPaddingTop;
    @BindView(R.id.no_internet_connection_container) View noInternetContainer;
    @BindView(R.id.devices_section) RecyclerView recycleViewList;
    @BindView(R.id.status_textView_status) TextView statusTextViewStatus;
    @BindView(R.id.switch_progress) ProgressBar switchProgress;
    @BindView(R.id.state_icon_container) FrameLayout stateIconContainer;
    @BindView(R.id.status_imageView_center) ImageView statusImageViewCenter;
    @BindView(R.id.status_imageView_left) ImageView statusImageViewLeft;
    @BindView(R.id.status_imageView_right) ImageView statusImageViewRight;
    @BindView(R.id.status_imageView_top) ImageView statusImageViewTop;

    private ThingsAdapter headAdapter;
    private SwitchAssets switchAssets;
    /**
     * Last known on/off value of the arming switch. It is null until prepareAlarmSwitch reads it,
     * and it is then set both by user toggles and by updateSwitchView, so the change listener can
     * compare against it.
     */
    private Boolean state = null;
    /**
     * Built on first use by getSliderStateManager and never replaced afterwards, so the manager
     * variant is fixed by the feature flag as it stood at that first call.
     */
    private StateManagerInterface stateManger;
    /**
     * Handler bound to the creating thread's looper; it posts the 500 ms delayed reveal of the
     * switch.
     */
    private Handler changeHubStateWithDelay = new Handler();

    public static StatusFragment newInstance() {
        StatusFragment fragment = new StatusFragment();

        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_status_container;
    }

    @Override
    protected void onFragmentReady() {
        prepareProgressBarColor();
        prepareStatusIcons();
        initDeviceList();
        prepareAlarmSwitch();
        initObservers();
        refreshHomeAndIncidentData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Alarm state and incidents are pushed only once the thing list is loaded; the hub switch
        // and the selected home are refreshed regardless.
        if (dataManager.getDataContainer().getThingList() != null) {
            getSliderStateManager().updateAlarmThing(dataManager.getDataContainer().getAlarmThing());
            updateCurrentIncidents();
        }

        changeHubArmingSwitch(dataManager.getDataContainer().isHubConnected());
        getSliderStateManager().updateHome(dataManager.getDataContainer().getSelectedHome());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cancelCountDown();
    }

    @OnClick(R.id.home_icon)
    public void clickToImage(){
        if (getActivity() != null) {
            List<Incident> incidents = dataManager.getDataContainer().getActiveIncidents();

            if (!incidents.isEmpty()) {
                if (incidents.size() == 1) {
                    Intent intent = new Intent(getActivity(), IncidentsLogActivity.class);
                    intent.putExtra("incident.data", incidents.get(0));
                    getActivity().startActivity(intent);
                }
            } else if (!dataManager.getDataContainer().isHubConnected()
                    && dataManager.getDataContainer().isNetworkSectionSupported()) {
                getActivity().startActivity(new Intent(getContext(), NetworkStatusActivity.class));
            }
        }
    }

    private void prepareProgressBarColor() {
        if (getContext() != null) {
            int sliderColor = ContextCompat.getColor(getContext(), R.color.colorSliderProgress);
            switchProgress.getIndeterminateDrawable().setColorFilter(sliderColor, PorterDuff.Mode.MULTIPLY);
        }
    }

    private void prepareStatusIcons() {
        // Waits for the first layout so the container's real size is known.
        stateIconContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removes itself first, so the icons are placed only once.
                stateIconContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int containerHeight = stateIconContainer.getHeight();
                int containerWidth = stateIconContainer.getWidth();
                // Icons are a third of the container height. For a 300x300 container the icons are
                // 100 px, and the width-derived values are 45 (left), 155 (right) and 100 (top).
                // The height-derived values are 135, 135 and 60. Left and right therefore sit side
                // by side with a 10 px gap, below a centred top icon.
                int iconSize = containerHeight / 3;
                ViewParamUpdateHelper.setFrameLayoutViewParams(statusImageViewLeft, iconSize, iconSize,
                        (containerWidth / 2) - (int)((float)iconSize * 1.05f), (int) ((float) containerHeight * 0.45f));
                ViewParamUpdateHelper.setFrameLayoutViewParams(statusImageViewRight, iconSize, iconSize,
                        (containerWidth / 2) + (int)((float)iconSize * 0.05f), (int) ((float) containerHeight * 0.45f));
                ViewParamUpdateHelper.setFrameLayoutViewParams(statusImageViewTop, iconSize, iconSize,
                        (containerWidth / 2) - iconSize / 2, (int) ((float) containerHeight * 0.2f));
            }
        });
    }

    private void initHubNetworkChangeListener() {
        // distinctUntilChanged drops repeated values, so the switch is shown or hidden only when
        // hub connectivity actually flips.
        Subscription hubConnectionSubscription = dataManager.getDataContainer().getHubConnectionStateObservable()
                .distinctUntilChanged()
                .subscribe(this::changeHubArmingSwitch);

        subscriptions.add(hubConnectionSubscription);
    }

    private void changeHubArmingSwitch(boolean hubConnected) {
        // Events can arrive off the main thread or after the view is gone. Hence the added check,
        // the runOnUiThread hop, and the null check on a bound view, which unbind clears.
        if (getActivity() != null && isAdded()) {
            getActivity().runOnUiThread(() -> {
                if (disableSwitchPaddingTop != null) {
                    disableSwitchPaddingTop.setVisibility(hubConnected ? View.GONE : View.VISIBLE);
                    changeStatusHub(hubConnected);
                    setIncidentHouseView();
                }
            });
        }
    }

    private void changeStatusHub(boolean hubConnected) {
        // Showing is delayed by 500 ms and re-checks the bound view, because it may have been
        // cleared by then; hiding is immediate.
        if (hubConnected) {
            changeHubStateWithDelay.postDelayed(() -> {
                if(statusSwitchAlarm != null) {
                    statusSwitchAlarm.setVisibility(View.VISIBLE);
                }}, 500);
        } else {
            statusSwitchAlarm.setVisibility(View.INVISIBLE);
        }
    }

    public SwitchAssets getSwitchAssets() {
        // Loaded from properties once, then cached for the fragment's life.
        if (switchAssets == null) {
            switchAssets = PropertiesUtils.getArmingSwitchAssets(getContext());
            return switchAssets;
        } else {
            return switchAssets;
        }
    }

    private StateManagerInterface getSliderStateManager() {
        if (stateManger == null) {
            // With the "occupied" feature on, a home-level manager is built over the whole data
            // container. Otherwise a thing-level manager is built from the alarm thing and the
            // selected home id as they are at this moment.
            if (dataManager.getDataContainer().isFeatureEnable("occupied")) {
                stateManger = new OldAlarmOccupiedStateManager(apiClient.getHomeApiClient(), dataManager.getDataContainer(),
                        getSwitchAssets(), stateManagerCallback());
            } else {
                stateManger = new OldAlarmStateManager(apiClient.getThingApiClient(), dataManager.getDataContainer().getAlarmThing(),
                        dataManager.getDataContainer().getSelectedHomeId(), getSwitchAssets(), stateManagerCallback());
            }
        }

        return stateManger;
    }

    private AlarmStateChangeCallback stateManagerCallback() {
        // Routes state-manager events back into the fragment. Errors show a general dialog on the
        // UI thread; the error code and message are not used.
        return new AlarmStateChangeCallback() {
            @Override
            public void onStateChange(SwitchParams switchParams) {
                updateSwitchView(switchParams);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> DialogHelper.showGeneralErrorMessage(getActivity()));
                }
            }

            @Override
            public void onUpdateSliderTimer(long time, boolean isArming) {
                updateSliderTimer(time, isArming);
            }

            @Override
            public void onProgressBarChange(boolean isVisible) {
                updateSliderProgressVisibility(isVisible);
            }
        };
    }

    private void initObservers() {
        initAlarmChangeObserver();
        initHubNetworkChangeListener();
        initThingChangeObserver();
        initInternetChangeObserver();
        initIncidentsChangeListener();
        initHomeChangeListener();
    }

    private void initAlarmChangeObserver() {
        // Work is subscribed on the provider's scheduler and delivered on the main thread, so the
        // manager is updated on the UI thread; errors and completion do nothing.
        Subscription slidersSubscriptions = dataManager.getDataContainer().getThingAlarmChangeObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(apiClient.getSchedulersProvider().provideSubscriberScheduler())
                .subscribe(new Subscriber<Thing>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Thing thing) {
                        getSliderStateManager().updateAlarmThing(thing);
                    }
                });

        subscriptions.add(slidersSubscriptions);
    }

    private void initInternetChangeObserver() {
        // Applies the current banner state right away instead of waiting for the first change
        // event.
        noInternetContainer.setVisibility(servicesStateManager.isInternetErrorMessageVisible() ? View.VISIBLE : View.GONE);
        Subscription noInternetSubscription = servicesStateManager.getInternetErrorMessageStateChangeObservable()
                .subscribe(show -> noInternetContainer.setVisibility(show ? View.VISIBLE : View.GONE));
        Subscription internetConnection = servicesStateManager.getInternetStateChangeObservable().subscribe(connected -> {
            // Only a reconnect triggers a refresh; going offline shows up only through the banner
            // subscription.
            if (connected) {
                refreshHomeAndIncidentData();
            }
        });
        subscriptions.add(noInternetSubscription);
        subscriptions.add(internetConnection);
    }

    private void refreshHomeAndIncidentData() {
        // Runs one refresh. On its first result or on an error it unsubscribes, so later emissions
        // are ignored, and calls onResume to push the refreshed data into the views.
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

    private void initThingChangeObserver() {
        Subscription devicesSubscriptions = dataManager.getDataContainer().getThingUpdateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(apiClient.getSchedulersProvider().provideSubscriberScheduler())
                .subscribe(new Subscriber<Thing>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onNext(Thing thing) {
                        // Updates just the changed device row in the adapter created by
                        // initDeviceList.
                        headAdapter.updateThing(thing);
                    }
                });

        subscriptions.add(devicesSubscriptions);
    }

    private void initIncidentsChangeListener() {
        Subscription incidentSubscription = dataManager.getDataContainer()
                .getActiveIncidentObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(apiClient.getSchedulersProvider().provideSubscriberScheduler())
                .subscribe(new Subscriber<List<Incident>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<Incident> incidents) {
                        // The emitted list is not used; updateCurrentIncidents re-reads the active
                        // incidents from the data container.
                        updateCurrentIncidents();
                    }
                });

        subscriptions.add(incidentSubscription);
    }

    private void initHomeChangeListener() {
        Subscription homeSubscription = dataManager.getDataContainer().getHomeObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(apiClient.getSchedulersProvider().provideSubscriberScheduler())
                .subscribe(new Subscriber<Home>() {
                    @Override
                    public void onCompleted() { }

                    @Override
                    public void onError(Throwable e) { }

                    @Override
                    public void onNext(Home home) {
                        getSliderStateManager().updateHome(home);
                    }
                });

        subscriptions.add(homeSubscription);
    }

    private void updateCurrentIncidents() {
        // The unbraced if guards the whole runOnUiThread call.
        if (getActivity() != null && isAdded())
        getActivity().runOnUiThread(() -> {
            setIncidentHouseView();
        });
    }

    public void setIncidentHouseView() {
        // A null hintText means the views are unbound, and then nothing is updated.
        if (hintText != null) {
            List<Incident> activeIncidents = dataManager.getDataContainer().getActiveIncidents();
            // Indexes 0 to 3 are read below, as centre, left, right and top, so the helper's array
            // must hold at least four entries.
            String[] icons = IncidentHelper.getIncidentIcons(activeIncidents, dataManager.getDataContainer().isHubConnected());
            String text = IncidentHelper.getIncidentText(getContext(), activeIncidents, dataManager.getDataContainer().isHubConnected());

            hintText.setText(IncidentHelper.getIncidentHintText(getContext(), dataManager.getDataContainer().getActiveIncidents(),
                    dataManager.getDataContainer().isHubConnected()));

            // The hint is hidden only for a non-null empty list; a null list leaves it visible.
            hintText.setVisibility(activeIncidents != null && activeIncidents.isEmpty() ? View.INVISIBLE : View.VISIBLE);
            updateIncidentIcon(icons[0], icons[1], icons[2], icons[3], text);
        }
    }

    private void updateIncidentIcon(String centerId, String leftId, String rightId, String topId, String text) {
        statusImageViewCenter.setImageDrawable(IncidentHelper.getIconForType(getContext(), centerId));
        statusImageViewLeft.setImageDrawable(IncidentHelper.getIconForType(getContext(), leftId));
        statusImageViewRight.setImageDrawable(IncidentHelper.getIconForType(getContext(), rightId));
        statusImageViewTop.setImageDrawable(IncidentHelper.getIconForType(getContext(), topId));
        statusTextViewStatus.setText(text);
        // Tapping the status text behaves like tapping the home icon.
        statusTextViewStatus.setOnClickListener((v) -> clickToImage());
    }

    private void prepareAlarmSwitch() {
        // The selected home is pushed first, so isSliderOn is read after the manager has it.
        getSliderStateManager().updateHome(dataManager.getDataContainer().getSelectedHome());
        state = getSliderStateManager().isSliderOn();

        statusSwitchAlarm.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Forwards a toggle only while attached, and only when it differs from the recorded
            // state or no state is recorded. For example, with state true, isChecked false is
            // forwarded and isChecked true is ignored. This drops the echo when updateSwitchView
            // sets the switch to a value already stored in state.
            if (isAdded() && (state == null || state.booleanValue() == !isChecked)) {
                state = isChecked;
                getSliderStateManager().updateAlarmState(isChecked);
            }
        });

        statusSwitchAlarm.setSwitchThumbCallback((x, y) -> {
            // Centres the spinner on the thumb. The int cast applies before the halving, so a 40
            // px size with x = 200 gives leftMargin 200 - 20 = 180, and an odd size rounds down
            // (41 gives 20).
            int left = x - (int)getResources().getDimension(R.dimen.slider_progress_size) / 2;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) switchProgress.getLayoutParams();
            layoutParams.leftMargin = left;
            switchProgress.setLayoutParams(layoutParams);
            switchProgress.invalidate();
        });
    }

    private void initDeviceList() {
        // Lists only things in the "Security" category, laid out by the sticky-header layout
        // manager.
        StickyHeaderLayoutManager customLayoutManager = new StickyHeaderLayoutManager();
        headAdapter = new ThingsAdapter(new ThingsViewModel(getContext(),
                dataManager.getDataContainer().getThingsByCategory("Security"), false), true);
        recycleViewList.setAdapter(headAdapter);
        recycleViewList.setLayoutManager(customLayoutManager);
    }

    private void updateSwitchView(SwitchParams switchParams) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // state is set before the switch is redrawn, so the listener sees the new value
                // and ignores the switch's own change. A NullPointerException is caught, so a call
                // that lands after the views are unbound does nothing.
                try {
                    updateSliderProgressVisibility(switchParams.isProgressVisible());
                    state = switchParams.isSwitchOn();
                    statusSwitchAlarm.updateSwitchView(switchParams);
                    updateArmingView(switchParams.isArming());
                } catch (NullPointerException e) {
                }
            });
        }
    }

    private void updateSliderProgressVisibility(boolean isVisible) {
        if (getActivity() != null && isAdded() && switchProgress != null) {
            getActivity().runOnUiThread(() -> {
                switchProgress.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
            });
        }
    }

    private void cancelCountDown() {
        // Stops the manager's countdowns when the view is destroyed; this also builds the manager
        // if none exists yet.
        getSliderStateManager().stopArmingTimers();
    }

    private void updateSliderTimer(long time, boolean isArming) {
        // Nothing is shown while the hub is offline. time is an absolute end time, so a time 30
        // 000 ms ahead of now gives millisUntilFinished 30 000. isArming chooses arming text over
        // triggering text.
        if (statusSwitchAlarm != null && dataManager.getDataContainer().isHubConnected()) {
            long millisUntilFinished = time - System.currentTimeMillis();
            if (isArming) {
                updateArmingTime(DateHelper.prepareTimeForArmingSlider(millisUntilFinished));
            }
            else {
                updateTriggeringTime(DateHelper.prepareTimeForArmingSlider(millisUntilFinished));
            }
        }
    }

    public void updateArmingTime(String text){
        // The formatted countdown is passed as both arguments of setText.
        String str = String.format(getString(R.string.dashboard_status_alarm_status_arming_progress), text);
        SpannableString spannableString = new SpannableString(str);
        statusSwitchAlarm.setText(spannableString, spannableString);
        statusSwitchAlarm.invalidate();
    }

    public void updateTriggeringTime(String text){
        String str = String.format(getString(R.string.dashboard_status_alarm_status_triggering_in), text);
        SpannableString spannableString = new SpannableString(str);
        statusSwitchAlarm.setText(spannableString, spannableString);
        statusSwitchAlarm.invalidate();
    }

    private void updateArmingView(boolean isArming) {
        // Visibility changes only on a real transition: arming hides the house and the status
        // text, and disarming shows them again.
        int currentStateOfHome = homeSection.getVisibility();
        if (isArming && currentStateOfHome == View.VISIBLE) {
            homeSection.setVisibility(View.GONE);
            statusTextViewStatus.setVisibility(View.GONE);
        } else if(!isArming && currentStateOfHome != View.VISIBLE) {
            homeSection.setVisibility(View.VISIBLE);
            statusTextViewStatus.setVisibility(View.VISIBLE);
        }
    }
}
