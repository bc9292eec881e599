/*
 * Static helpers that fetch one thing, or one thing's state, from ApiClient for the container's
 * current home and write the result into the DataContainer. Each request keeps only its first
 * value and drops errors without a signal. Callers get no completion callback, and the container
 * is left unchanged on failure.
 */
package com.brimelio.homeinsurance.data;

import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.backend.models.thing.ThingState;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;

import rx.Subscriber;

public class ThingDownloader {

    /**
     * Skipped when no home id is set, so no state is written without a current home.
     */
    public static void updateThingsState(ThingState thingState, DataContainer dataContainer) {
        if (dataContainer.getHomeId() != null) {
            dataContainer.updateThingsState(thingState);
        }
    }

    public static void updateThingState(ApiClient apiClient, DataContainer dataContainer, String thingId) {
        // The home id is read when the request is made. take(1) together with the unsubscribe in
        // onNext means only the first state is applied.
        apiClient.getThingsState(dataContainer.getHomeId(), thingId)
                .take(1)
                .subscribe(new Subscriber<ThingState>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribe();
                    }

                    @Override
                    public void onNext(ThingState thingState) {
                        unsubscribe();
                        updateThingsState(thingState, dataContainer);
                    }
                });
    }

    public static boolean isNetatmoCameraType(String cameraId, DataContainer dataContainer) {
        return dataContainer.isNetatmoCameraType(cameraId);
    }

    /**
     * There is no take(1) here; unsubscribing in onNext has the same effect. A null thing is
     * ignored, leaving the container as it was.
     */
    public static void updateThing(String thingId, ApiClient apiClient, DataContainer dataContainer) {
        apiClient.getThing(thingId, dataContainer.getHomeId())
                .subscribe(new Subscriber<Thing>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        unsubscribe();
                    }

                    @Override
                    public void onNext(Thing thing) {
                        unsubscribe();

                        if (thing != null) {
                            dataContainer.updateThingWithoutStateChange(thing);
                        }
                    }
                });
    }
}
