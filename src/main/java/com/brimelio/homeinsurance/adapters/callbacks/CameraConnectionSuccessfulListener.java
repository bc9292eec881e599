/*
 * Receives the camera Thing once a connection to it succeeds.
 */
package com.brimelio.homeinsurance.adapters.callbacks;

import com.brimelio.homeinsurance.backend.models.thing.Thing;

public interface CameraConnectionSuccessfulListener {

    void onConnectionSuccessful(Thing camera);

}
