/*
 * Builds the body {"transition":{"type":...}} that reports a geofence transition. The enum's
 * serialized names supply the text "entered" or "exited".
 */
package com.brimelio.homeinsurance.backend.models.goe_fence;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GeoFenceStateData {

    @SerializedName("transition")
    private Transition mTransition;

    /**
     * Creates the nested Transition at once, so getTransition returns non-null unless
     * setTransition later stores null.
     */
    public GeoFenceStateData(GeoFenceType type) {
        mTransition = new Transition(type);
    }

    public Transition getTransition() {
        return mTransition;
    }

    public void setTransition(Transition transition) {
        this.mTransition = transition;
    }

    public class Transition {

        @SerializedName("type")
        @Expose
        private GeoFenceType type;

        public Transition() {
        }

        public Transition(GeoFenceType transitionType) {
            this.type = transitionType;
        }

        public GeoFenceType getType() {
            return type;
        }

        public void setType(GeoFenceType type) {
            this.type = type;
        }
    }
}
