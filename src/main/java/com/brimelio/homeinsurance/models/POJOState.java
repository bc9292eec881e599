/*
 * Gson turns it into a nested JSON object holding one boolean; the constructor builds the inner
 * State at once, so the state field is never null.
 */
package com.brimelio.homeinsurance.models;

import com.google.gson.annotations.SerializedName;

/**
 * Body that arms or disarms the alarm: {"state":{"armed":true}}.
 */
public class POJOState {

    @SerializedName("state")
    private State state;

    public POJOState(boolean armed) {
        state = new State(armed);
    }

    private static class State {

        @SerializedName("armed")
        private boolean armed;

        State(boolean armed) {
            this.armed = armed;
        }
    }
}
