package com.brimelio.homeinsurance.managers.arm_state;

import com.brimelio.homeinsurance.ui.arming_switch.SwitchParams;

/**
 * Updates from the alarm switch managers to the screen that shows the switch.
 */
public interface AlarmStateChangeCallback {

    void onStateChange(SwitchParams switchParams);

    void onError(int errorCode, String errorMessage);

    void onUpdateSliderTimer(long endTime, boolean forArmed);

    void onProgressBarChange(boolean showProgressBar);
}
