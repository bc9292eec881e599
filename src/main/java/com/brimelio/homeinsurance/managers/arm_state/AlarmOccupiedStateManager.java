/*
 * Drives the arming switch from a home's occupied flag: the switch is on when the home is not
 * occupied. Each change is reported through AlarmStateChangeCallback as a fresh SwitchParams. The
 * constructor already does this once via updateHome, so the callback must be usable before
 * construction ends. A toggle sends the inverted value to updateHomeOccupation; on success the
 * returned Home is stored in both this manager and the DataContainer before cameras are armed or
 * disarmed.
 */
package com.brimelio.homeinsurance.managers.arm_state;

import android.app.Application;

import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.backend.requests.client.HomeApiClient;
import com.brimelio.homeinsurance.data.DataContainer;
import com.brimelio.homeinsurance.helpers.hualai.SmartCamArmDisarm;
import com.brimelio.homeinsurance.ui.arming_switch.SwitchAssets;
import com.brimelio.homeinsurance.ui.arming_switch.SwitchParams;
import com.aviva.connectedhome.R;

import rx.Subscriber;

public class AlarmOccupiedStateManager implements StateManagerInterface {

    private HomeApiClient apiClient;
    private AlarmStateChangeCallback callback;
    private DataContainer dataContainer;
    private SwitchAssets switchAssets;
    /**
     * Placeholder until a home is supplied; updateHome ignores null, so this or the last non-null
     * home stays in use.
     */
    private Home home = new Home();
    private Application application;

    public AlarmOccupiedStateManager(HomeApiClient apiClient,
                                     DataContainer dataContainer,
                                     SwitchAssets switchAssets,
                                     AlarmStateChangeCallback callback,
                                     Application application) {
        this.switchAssets = switchAssets;
        this.apiClient = apiClient;
        this.dataContainer = dataContainer;
        this.callback = callback;
        this.application = application;
        updateHome(dataContainer.getSelectedHome());
    }

    @Override
    public void updateHome(Home home) {
        if (home != null) {
            this.home = home;
        }
        // Notifies even when home is null, so a null update just re-emits the current switch
        // state.
        callback.onStateChange(getSliderParams());
    }

    @Override
    public void updateAlarmThing(Thing alarmThing) {
        // no implementation
    }

    public SwitchParams getSliderParams() {
        return getSliderData();
    }

    @Override
    public void updateAlarmState(boolean armed) {
        // Inverted because the switch means armed and the server field means occupied: turning the
        // switch on (armed true) sends occupied false.
        changeStateOfAlarm(!armed);
    }

    @Override
    public boolean isSliderOn() {
        return !home.getOccupied();
    }

    private SwitchParams getSliderData() {

        // True means not occupied, which this class shows as armed.
        boolean occupiedState = isSliderOn();

        SwitchParams switchParams = new SwitchParams();
        switchParams.setProgressVisible(false);
        switchParams.setSwitchOn(occupiedState);
        // All three text fields are cleared; only the colour and the slider icon vary with state.
        switchParams.setTextHeader(R.string.empty);
        switchParams.setTextRight(R.string.empty);
        switchParams.setTextLeft(R.string.empty);
        switchParams.setTextColor(switchAssets.getTextColor());
        if (occupiedState)//alarm is armed
        {
            switchParams.setBackColor(switchAssets.getArmedColor());
            switchParams.setSliderDrawable(switchAssets.getIconArmed());
        } else {
            switchParams.setBackColor(switchAssets.getDisarmedColor());
            switchParams.setSliderDrawable(switchAssets.getIconEmpty());
        }
        return switchParams;
    }

    private void changeStateOfAlarm(final boolean changeOccupiedStateValue) {
        try {
            callback.onProgressBarChange(true);
            apiClient.updateHomeOccupation(home.getId(),
                    changeOccupiedStateValue)
                    .subscribe(new Subscriber<Home>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the stored home is untouched, so the state re-emitted
                            // after the -1 error puts the switch back where it was before the
                            // toggle.
                            unsubscribe();
                            callback.onProgressBarChange(false);
                            callback.onError(-1, e.getMessage());
                            callback.onStateChange(getSliderParams());
                        }

                        @Override
                        public void onNext(Home home) {
                            unsubscribe();
                            callback.onProgressBarChange(false);
                            // Qualified with the outer class because the parameter named home
                            // shadows the field.
                            AlarmOccupiedStateManager.this.home = home;
                            dataContainer.setSelectedHome(home);
                            callback.onStateChange(getSliderParams());
                            // The cameras are switched only once the server has accepted the
                            // new occupied flag.
                            if(!changeOccupiedStateValue){
                                // changeOccupiedStateValue false (home left unoccupied) arms the
                                // cameras and true disarms them; a new SmartCamArmDisarm is built
                                // for each call.
                                new SmartCamArmDisarm(application).arm();
                            } else {
                                new SmartCamArmDisarm(application).disarm();
                            }
                        }
                    });
        } catch (NullPointerException ex) {
            // A missing field, such as a null home ID, is reported as error code -1, and the
            // progress bar shown just before is hidden.
            callback.onProgressBarChange(false);
            callback.onError(-1, ex.getMessage());
        }
    }

    @Override
    public void stopArmingTimers() {
        // no implementation
    }
}
