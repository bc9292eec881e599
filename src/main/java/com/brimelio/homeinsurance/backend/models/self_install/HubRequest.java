/*
 * Builds the body {"hub": {"uuid": ...}} from a single uuid; the nested Hub class exists only to
 * produce that inner object.
 */
package com.brimelio.homeinsurance.backend.models.self_install;

import com.google.gson.annotations.SerializedName;

public class HubRequest {
    @SerializedName("hub")
    Hub hub;

    public HubRequest(String uuid) {
        this.hub = new Hub(uuid);
    }

    public class Hub {
        @SerializedName("uuid")
        String uuid;

        public Hub(String uuid) {
            this.uuid = uuid;
        }
    }
}
