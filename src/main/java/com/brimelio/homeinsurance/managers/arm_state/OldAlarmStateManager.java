/*
 * Shows the alarm switch from the state of an alarm Thing, using the value of its "Armed"
 * attribute and its pending summary text. Each Thing update recomputes that state. During Arming
 * or Triggering it runs a once-per-second countdown toward a "change_at" time, and it pushes fresh
 * switch parameters to the callback. Flipping the switch puts the new armed flag to the thing API
 * without redrawing. The result is expected to come back as a later updateAlarmThing call, and the
 * error path restores the view from the current Thing. The Thing, the home id and the Handler's
 * pending ticks are shared by these paths.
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

public class OldAlarmStateManager implements StateManagerInterface {

    /**
     * Id of the attribute whose value holds the date when arming or triggering ends; it is parsed
     * by DateHelper into epoch milliseconds.
     */
    private final String ATTRIBUTE_ARMING_TIME = "change_at";
    private ThingApiClient apiClient;
    private SwitchAssets switchAssets;
    private String homeId;
    private Thing alarmThing = new Thing();

    /**
     * A no-argument Handler binds to the Looper of the constructing thread, so countdown ticks and
     * their callbacks run on that thread.
     */
    private Handler sliderTimerHandler = new Handler();
    private AlarmStateChangeCallback callback;

    public OldAlarmStateManager(ThingApiClient apiClient,
                                Thing alarmThing,
                                String homeId,
                                SwitchAssets switchAssets,
                                AlarmStateChangeCallback callback) {

        this.switchAssets = switchAssets;
        this.homeId = homeId;
        this.callback = callback;
        this.apiClient = apiClient;
        // Sets the initial Thing, starts a countdown if one is due and pushes the first switch
        // state, all during construction.
        updateAlarmThing(alarmThing);
    }

    @Override
    public void updateAlarmThing(Thing thing) {
        // Null keeps the current Thing but still recomputes the countdown and the view; the
        // request error path relies on this to restore them.
        if (thing != null) this.alarmThing = thing;
        String alarmState = getAlarmState();
        sliderTimer("Arming".equalsIgnoreCase(alarmState), "Triggering".equalsIgnoreCase(alarmState));
        callback.onStateChange(getSliderData());
    }

    @Override
    public void updateHome(Home home) {
        // Only the id is kept, and no redraw happens here.
        if (home != null) this.homeId = home.getId();
    }

    @Override
    public void updateAlarmState(boolean arm) {
        // Unlike the occupied manager, the flag is passed through unchanged.
        changeStateOfAlarm(arm);
    }

    @Override
    public boolean isSliderOn(){
        return getSwitchLocation(getPendingState(), getAlarmState());
    }

    @Override
    public void stopArmingTimers() {
        cancelCountDown();
    }

    /**
     * Returns the value of the first attribute whose id matches "Armed" in any case. A null value
     * becomes "". Any exception, such as a missing state or attribute list, also yields "".
     */
    private String getAlarmState() {
        try {
            List<Attribute> attributes = alarmThing.getThingState().getAttributes();
            for (Attribute item : attributes) {
                if ("Armed".equalsIgnoreCase(item.getId())) {
                    return (item.getValue() != null) ? item.getValue() : "";
                }
            }
        } catch (Exception e) {
            //nothing to do
        }
        return "";
    }

    /**
     * Any null link in the state, summary or pending chain makes this return "".
     */
    private String getPendingState() {
        try {
            return alarmThing.getThingState().getSummary().getPending().getHuman();
        } catch (Exception e){
            return "";
        }
    }

    private SwitchParams getSliderData() {

        String pendingState = getPendingState();
        String alarmState = getAlarmState();
        boolean isArming = "Arming".equalsIgnoreCase(getAlarmState());

        SwitchParams params = new SwitchParams();
        params.setProgressVisible(false);
        params.setArming(isArming);
        params.setSwitchOn(getSwitchLocation(pendingState, alarmState));
        params.setTextHeader(R.string.dashboard_status_alarm_status_header_alarm);
        params.setTextColor(switchAssets.getTextColor());

        // All checks ignore case, and the first match wins. A value such as "Disarmed" matches
        // none of them and falls to the last branch.
        if ("Armed".equalsIgnoreCase(alarmState)) {
            //armed
            params.setBackColor(switchAssets.getArmedColor());
            params.setTextLeft(R.string.dashboard_status_alarm_status_armed);
            params.setTextRight(R.string.dashboard_status_alarm_status_disarmed);
            params.setSliderDrawable(switchAssets.getIconArmed());
        } else if ("Arming".equalsIgnoreCase(alarmState)){
            //arming
            params.setProgressVisible(true);
            params.setBackColor(switchAssets.getArmingColor());
            params.setTextLeft(R.string.dashboard_status_alarm_status_arming);
            params.setTextRight(R.string.dashboard_status_alarm_status_arming);
            params.setSliderDrawable(switchAssets.getIconEmpty());

        } else if ("Triggered".equalsIgnoreCase(alarmState)) {
            //triggered
            params.setBackColor(switchAssets.getWarningColor());
            params.setTextLeft(R.string.dashboard_status_alarm_status_triggered);
            params.setTextRight(R.string.dashboard_status_alarm_status_triggered);
            params.setSliderDrawable(switchAssets.getIconTriggered());

        } else if ("Triggering".equalsIgnoreCase(alarmState)) {
            //triggering
            params.setBackColor(switchAssets.getWarningColor());
            params.setTextLeft(R.string.dashboard_status_alarm_status_triggering);
            params.setTextRight(R.string.dashboard_status_alarm_status_triggering);
            params.setSliderDrawable(switchAssets.getIconTriggered());

        } else if ("false".equalsIgnoreCase(alarmState)) {
            //disarmed
            params.setBackColor(switchAssets.getDisarmedColor());
            params.setTextLeft(R.string.dashboard_status_alarm_status_arming);
            params.setTextRight(R.string.dashboard_status_alarm_status_disarmed);
            params.setSliderDrawable(switchAssets.getIconEmpty());

        } else if ("true".equalsIgnoreCase(alarmState)) {
            //armed
            params.setBackColor(switchAssets.getArmedColor());
            params.setTextLeft(R.string.dashboard_status_alarm_status_armed);
            params.setTextRight(R.string.dashboard_status_alarm_status_disarmed);
            params.setSliderDrawable(switchAssets.getIconArmed());

        } else {
            //unknown state, shown as disarmed
            params.setBackColor(switchAssets.getDisarmedColor());
            params.setTextLeft(R.string.dashboard_status_alarm_status_arming);
            params.setTextRight(R.string.dashboard_status_alarm_status_disarmed);
            params.setSliderDrawable(switchAssets.getIconEmpty());
        }
        return params;
    }

    /**
     * Triggered or triggering always shows the switch on. Otherwise a non-empty pending text wins,
     * and only "Armed" counts as on. With no pending text, any alarm value except "Disarmed"
     * or "false" counts as on, including "".
     */
    private boolean getSwitchLocation(String pendingState, String alarmState) {
        if ("Triggered".equalsIgnoreCase(alarmState)
                || "Triggering".equalsIgnoreCase(alarmState)) {
            return true;
        }
        // Example: pending "Disarmed" with alarm "true" gives false, while pending "" with alarm
        // "true" gives true.
        if (!pendingState.isEmpty()) {
            return "Armed".equalsIgnoreCase(pendingState);
        } else {
            return !"Disarmed".equalsIgnoreCase(alarmState)
                    && !"false".equalsIgnoreCase(alarmState);
        }
    }

    /**
     * Neither Arming nor Triggering cancels the countdown. Otherwise the first attribute whose id
     * equals "change_at" exactly, case-sensitively, starts a new one. If no attribute matches, no
     * new countdown starts and any running one is left as is.
     */
    private void sliderTimer(boolean isArming, boolean isTriggering) {
        if (!isArming && !isTriggering) {
            cancelCountDown();
        } else {
            List<Attribute> attributes = alarmThing.getThingState().getAttributes();
            for (Attribute item : attributes) {
                if (item.getId().equals(ATTRIBUTE_ARMING_TIME)) {
                    long finishTime = DateHelper.parserAllDateFormats(item.getValue()).getTime();
                    countDown(finishTime, isArming);
                    break;
                }
            }
        }
    }

    /**
     * Cancelling first keeps at most one tick chain on the Handler. Each tick runs 1000 ms later,
     * reports and reschedules itself while the end time has not passed. Example: with the end 2.5
     * s away, ticks at 1 s and 2 s report, and the tick at 3 s sees -0.5 s and stops without
     * reporting.
     */
    private void countDown(long endTime, boolean isArming) {
        cancelCountDown();
        if (sliderTimerHandler != null)
            sliderTimerHandler.postDelayed(() -> {
                long currentTime = System.currentTimeMillis();
                if (endTime - currentTime >= 0) {
                    callback.onUpdateSliderTimer(endTime, isArming);
                    countDown(endTime, isArming);
                }
            }, 1000);
    }




    /**
     * Passing null removes every pending callback and message on this Handler, which ends any tick
     * chain.
     */
    private void cancelCountDown() {
        if (sliderTimerHandler != null)
            sliderTimerHandler.removeCallbacksAndMessages(null);
    }

    private void changeStateOfAlarm(boolean armed) {
        try {
            // The switch is not redrawn here. The new state is expected to come back through
            // updateAlarmThing. If the request fails, the switch and countdown are restored from the
            // current state and the error is reported, with code -1.
            cancelCountDown();
            // The new state object is built from the requested armed flag alone.
            POJOState pojoState = new POJOState(armed);
            apiClient.putThingState(String.valueOf(homeId), alarmThing.getId(), pojoState).subscribe(new Subscriber<Void>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    unsubscribe();
                    updateAlarmThing(null);
                    callback.onError(-1, e.getMessage());
                }

                @Override
                public void onNext(Void data) {
                    // Success only unsubscribes; the switch waits for the next updateAlarmThing.
                    unsubscribe();
                }
            });
        } catch (NullPointerException e) {
            // On this path the countdown has already been cancelled and is not restarted.
            callback.onError(-1, e.getMessage());
        }
    }
}
