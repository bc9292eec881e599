/*
 * Drives the arming switch from an alarm Thing's state attributes. updateAlarmThing reads the
 * "Armed" attribute and the pending summary. While arming or triggering it runs a one-second
 * countdown toward the "change_at" time, otherwise it cancels it, and then it reports fresh
 * SwitchParams. The constructor runs it once. A toggle cancels the countdown and sends the
 * requested state with putThingState, and a failure restores the switch from the last known Thing.
 */
package com.brimelio.homeinsurance.managers.arm_state;

import android.os.Handler;

import com.brimelio.homeinsurance.backend.models.Attribute;
import com.brimelio.homeinsurance.backend.models.home.Home;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.backend.requests.client.ThingApiClient;
import com.brimelio.homeinsurance.helpers.DateHelper;
import com.brimelio.homeinsurance.models.POJOState;
import com.brimelio.homeinsurance.ui.arming_switch.SwitchAssets;
import com.brimelio.homeinsurance.ui.arming_switch.SwitchParams;
import com.aviva.connectedhome.R;

import java.util.List;

import rx.Subscriber;

public class AlarmStateManager implements StateManagerInterface {

    private ThingApiClient apiClient;
    private AlarmStateChangeCallback callback;
    /**
     * Empty Thing until a real one arrives; updateAlarmThing ignores null, so the last non-null
     * Thing is kept.
     */
    private Thing alarmThing = new Thing();
    private String homeId;
    /**
     * Id of the attribute holding the countdown target time; it is matched case-sensitively,
     * unlike the state strings.
     */
    private final String ATTRIBUTE_ARMING_TIME = "change_at";
    private Handler sliderTimerHandler = new Handler();
    private SwitchAssets switchAssets;

    public AlarmStateManager(ThingApiClient apiClient,
                             Thing alarmThing,
                             String homeId,
                             SwitchAssets switchAssets,
                             AlarmStateChangeCallback callback) {
        this.switchAssets = switchAssets;
        this.homeId = homeId;
        this.callback = callback;
        this.apiClient = apiClient;
        updateAlarmThing(alarmThing);
    }

    @Override
    public void updateAlarmThing(Thing alarmThing) {
        if (alarmThing != null) {
            this.alarmThing = alarmThing;
        }
        String alarmState = getAlarmState();
        // Only the values "Arming" and "Triggering" keep a countdown running; any other state,
        // including "", cancels it.
        sliderTimer("Arming".equalsIgnoreCase(alarmState),
                "Triggering".equalsIgnoreCase(alarmState));
        callback.onStateChange(getSliderData());
    }

    /**
     * Only homeId is taken from the home; the switch is not redrawn here.
     */
    @Override
    public void updateHome(Home home) {
        if (home != null) {
            this.homeId = home.getId();
        }
    }

    @Override
    public void updateAlarmState(boolean armed) {
        changeStateOfAlarm(armed);
    }

    @Override
    public boolean isSliderOn() {
        return getSwitchLocation(getPendingState(), getAlarmState());
    }

    @Override
    public void stopArmingTimers() {
        cancelCountDown();
    }

    /**
     * Scans attributes for id "Armed" in any letter case and returns its value; a missing
     * attribute, a null value or any exception gives "".
     */
    private String getAlarmState() {
        try {
            for (Attribute attr : alarmThing.getThingState().getAttributes()) {
                if ("Armed".equalsIgnoreCase(attr.getId())) {
                    return attr.getValue() != null ? attr.getValue() : "";
                }
            }
        } catch (Exception e) {
            return "";
        }
        return "";
    }

    private String getPendingState() {
        try {
            // Any null along this chain ends in the catch, so no pending change reads as "".
            return alarmThing.getThingState().getSummary().getPending().getHuman();
        } catch (Exception e) {
            return "";
        }
    }

    private SwitchParams getSliderData() {

        String alarmPendingState = getPendingState();
        String alarmState = getAlarmState();
        boolean alarmArming = "Arming".equalsIgnoreCase(getAlarmState());

        SwitchParams switchParams = new SwitchParams();
        switchParams.setProgressVisible(false);
        switchParams.setArming(alarmArming);
        switchParams.setSwitchOn(getSwitchLocation(alarmPendingState, alarmState));
        switchParams.setTextHeader(R.string.empty);
        switchParams.setTextLeft(R.string.empty);
        switchParams.setTextRight(R.string.empty);
        switchParams.setTextColor(switchAssets.getTextColor());

        // "Armed" or "true" shows the armed look, "Arming" adds the progress indicator,
        // "Triggered" or "Triggering" shows the warning colour, and "false" or any other value
        // shows disarmed.
        if ("Armed".equalsIgnoreCase(alarmState)) {
            switchParams.setBackColor(switchAssets.getArmedColor());
            switchParams.setSliderDrawable(switchAssets.getIconArmed());
        } else if ("Arming".equalsIgnoreCase(alarmState)) {
            switchParams.setProgressVisible(true);
            switchParams.setBackColor(switchAssets.getArmingColor());
            switchParams.setSliderDrawable(switchAssets.getIconEmpty());
        } else if ("Triggered".equalsIgnoreCase(alarmState)) {
            switchParams.setBackColor(switchAssets.getWarningColor());
            switchParams.setSliderDrawable(switchAssets.getIconTriggered());
        } else if ("Triggering".equalsIgnoreCase(alarmState)) {
            switchParams.setBackColor(switchAssets.getWarningColor());
            switchParams.setSliderDrawable(switchAssets.getIconTriggered());
        } else if ("false".equalsIgnoreCase(alarmState)) {
            switchParams.setBackColor(switchAssets.getDisarmedColor());
            switchParams.setSliderDrawable(switchAssets.getIconEmpty());
        } else if ("true".equalsIgnoreCase(alarmState)) {
            switchParams.setBackColor(switchAssets.getArmedColor());
            switchParams.setSliderDrawable(switchAssets.getIconArmed());
        } else {
            switchParams.setBackColor(switchAssets.getDisarmedColor());
            switchParams.setSliderDrawable(switchAssets.getIconEmpty());
        }

        return switchParams;
    }

    private boolean getSwitchLocation(String alarmPendingState, String alarmState) {

        // State "Triggered" gives true whatever is pending; pending "Armed" with state "false"
        // also gives true, while pending "Disarmed" with state "Armed" gives false.
        if ("Triggered".equalsIgnoreCase(alarmState)
            || "Triggering".equalsIgnoreCase(alarmState)) {
            return true;
        }

        // While a change is pending, the switch shows the target state. Otherwise it is on unless
        // the state is "Disarmed" or "false", so "" also counts as on.
        if (!alarmPendingState.isEmpty()) {
            //arming or disarm mode
            return "Armed".equalsIgnoreCase(alarmPendingState);
        } else {
            //normal mode
            return !"Disarmed".equalsIgnoreCase(alarmState)
                    && !"false".equalsIgnoreCase(alarmState);
        }

    }

    private void sliderTimer(boolean arming, boolean triggering) {
        if (arming || triggering) {
            // Only the first "change_at" attribute is used; when there is none, no new countdown
            // is posted.
            List<Attribute> attributes = alarmThing.getThingState().getAttributes();
            for (Attribute attr : attributes) {
                if (attr.getId().equals(ATTRIBUTE_ARMING_TIME)) {
                    // The parsed date becomes epoch milliseconds, which each tick compares with
                    // System.currentTimeMillis().
                    long alarmTime = DateHelper.parserAllDateFormats(attr.getValue()).getTime();
                    countDown(alarmTime, arming);
                    break;
                }
            }
        } else {
            cancelCountDown();
        }
    }

    private void countDown(final long alarmTime, final boolean arming) {

        // Cancelling first keeps a single pending tick, since each tick posts the next one.
        cancelCountDown();

        if (sliderTimerHandler != null) {
            sliderTimerHandler.postDelayed(
                    () -> {
                        // With alarmTime 5 s ahead, ticks about 1 s apart each call
                        // onUpdateSliderTimer and post again; the first tick after alarmTime has
                        // passed returns without a callback, which ends the chain.
                        if (alarmTime - System.currentTimeMillis() < 0) {
                            return;
                        }
                        callback.onUpdateSliderTimer(alarmTime, arming);
                        countDown(alarmTime, arming);
                    }, 1000);
        }
    }

    private void cancelCountDown() {
        if (sliderTimerHandler != null) {
            // A null token removes every pending callback and message on this Handler, and here
            // those are only countdown ticks.
            sliderTimerHandler.removeCallbacksAndMessages(null);
        }
    }

    private void changeStateOfAlarm(boolean changeAlarmStateValue) {
        try {
            // Stopped before the request so that no tick fires while the change is in flight; the
            // countdown resumes only when updateAlarmThing sees arming or triggering again.
            cancelCountDown();
            POJOState pojoState = new POJOState(changeAlarmStateValue);
            apiClient.putThingState(String.valueOf(homeId), alarmThing.getId(), pojoState)
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            unsubscribe();
                            // The switch and countdown are restored from the current state, and
                            // errors are reported with code -1 and the exception message.
                            updateAlarmThing(null);
                            callback.onError(-1, e.getMessage());
                        }

                        @Override
                        public void onNext(Void aVoid) {
                            // Success only ends the subscription; the switch changes the next time
                            // updateAlarmThing is called.
                            unsubscribe();
                        }
                    });
        } catch (NullPointerException ex) {
            // A null failure while building or sending the request is reported with the same -1
            // code, but the switch is not restored.
            callback.onError(-1, ex.getMessage());
        }
    }
}
