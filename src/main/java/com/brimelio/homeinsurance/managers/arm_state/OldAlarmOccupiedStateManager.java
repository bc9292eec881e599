/*
 * Shows the alarm switch from the home's occupied flag: the switch is on whenever the home is not
 * occupied. Each home update and each finished request rebuilds the switch parameters and hands
 * them to the callback. Flipping the switch sends the inverse value to the home API. On success,
 * the returned home replaces both the local copy and the selected home in the data container.
 */
package com.brimelio.homeinsurance.managers.arm_state;

import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.backend.requests.client.HomeApiClient;
import com.brimelio.homeinsurance.data.DataContainer;
import com.brimelio.homeinsurance.ui.arming_switch.SwitchAssets;
import com.brimelio.homeinsurance.ui.arming_switch.SwitchParams;
import com.aviva.connectedhome.R;

import rx.Subscriber;

public class OldAlarmOccupiedStateManager implements StateManagerInterface {

    private HomeApiClient apiClient;
    private DataContainer dataContainer;
    private SwitchAssets switchAssets;
    /**
     * Default object that stays in place when the data container has no selected home at
     * construction, so isSliderOn reads from it.
     */
    private Home home = new Home();
    private AlarmStateChangeCallback callback;

    public OldAlarmOccupiedStateManager(HomeApiClient apiClient,
                                        DataContainer dataContainer,
                                        SwitchAssets switchAssets,
                                        AlarmStateChangeCallback callback) {

        this.switchAssets = switchAssets;
        this.apiClient = apiClient;
        this.dataContainer = dataContainer;
        this.callback = callback;
        // The callback receives onStateChange during construction, so it must be ready before this
        // constructor returns.
        updateHome(dataContainer.getSelectedHome());
    }

    @Override
    public void updateHome(Home home) {
        // A null home keeps the previous one, but the switch is still redrawn from it.
        if (home != null) this.home = home;
        callback.onStateChange(getSliderParams());
    }

    public SwitchParams getSliderParams() {
        return getSliderData();
    }

    @Override
    public void updateAlarmState(boolean arm) {
        // Arming means "not occupied": arm=true sends occupied=false, and arm=false sends
        // occupied=true.
        changeStateOfAlarm(!arm);
    }

    @Override
    public void updateAlarmThing(Thing thing) {
    }

    @Override
    public void stopArmingTimers() {
    }

    @Override
    public boolean isSliderOn() {
        return !home.getOccupied();
    }

    private SwitchParams getSliderData() {

        // The left text is the armed label and the right text is the disarmed label in both
        // positions. Only the colour and the icon follow the position.
        boolean switcherPosition = isSliderOn();

        SwitchParams params = new SwitchParams();
        params.setProgressVisible(false);
        params.setSwitchOn(switcherPosition);
        params.setTextHeader(R.string.dashboard_status_alarm_status_header_alarm);
        params.setTextRight(R.string.dashboard_status_alarm_status_disarmed);
        params.setTextLeft(R.string.dashboard_status_alarm_status_armed);
        params.setTextColor(switchAssets.getTextColor());

        if (switcherPosition) {
            params.setBackColor(switchAssets.getArmedColor());
            params.setSliderDrawable(switchAssets.getIconArmed());
        } else {
            params.setBackColor(switchAssets.getDisarmedColor());
            params.setSliderDrawable(switchAssets.getIconEmpty());
        }

        return params;
    }

    private void changeStateOfAlarm(boolean occupied) {
        try {
            //startRequestProcess
            callback.onProgressBarChange(true);

            //startRequest
            apiClient.updateHomeOccupation(home.getId(), occupied).subscribe(new Subscriber<Home>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // The home is unchanged on failure, so the redraw below puts the switch back
                    // where it was before the tap.
                    unsubscribe();
                    callback.onProgressBarChange(false);
                    callback.onError(-1, e.getMessage());
                    callback.onStateChange(getSliderParams());
                }

                @Override
                public void onNext(Home home) {
                    unsubscribe();
                    callback.onProgressBarChange(false);
                    // The outer field is qualified because the onNext parameter shadows it.
                    OldAlarmOccupiedStateManager.this.home = home;
                    // Stored in the shared container so other readers of the selected home see the
                    // new occupied flag.
                    dataContainer.setSelectedHome(home);
                    callback.onStateChange(getSliderParams());
                }
            });
        } catch (NullPointerException e) {
            // An exception while starting the request is reported with code -1; the progress bar
            // shown just before is hidden on this path.
            callback.onProgressBarChange(false);
            callback.onError(-1, e.getMessage());
        }
    }
}
