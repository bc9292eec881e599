package com.brimelio.homeinsurance.adapters.callbacks;

/**
 * Lets a step of an install flow move the flow on to its next step.
 */
public interface FlowManagerCallback {
    void onNextClick();
}
