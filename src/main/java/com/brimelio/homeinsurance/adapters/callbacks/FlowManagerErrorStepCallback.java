package com.brimelio.homeinsurance.adapters.callbacks;

/**
 * Lets an error step of an install flow carry on with the flow.
 */
public interface FlowManagerErrorStepCallback {
    void proceed();
}
