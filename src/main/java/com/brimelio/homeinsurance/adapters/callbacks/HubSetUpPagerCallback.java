package com.brimelio.homeinsurance.adapters.callbacks;

/**
 * Moves the hub set-up pager to the next or the previous step.
 */
public interface HubSetUpPagerCallback {
    void onNextClick();

    void onBackClick();
}
