/*
 * Wraps one ValuableRequest so that Gson writes it nested under the JSON key "valuable", giving a
 * body shaped like {"valuable": {...}}; the wrapper holds no other state.
 */
package com.brimelio.homeinsurance.backend.models.insurance.valuable_request;

import com.brimelio.homeinsurance.backend.models.insurance.valuable.ValuableRequest;
import com.google.gson.annotations.SerializedName;

public class ValuableDataRequest {
    @SerializedName("valuable")
    private ValuableRequest valuable;
    public ValuableDataRequest(ValuableRequest valuable) {
        this.valuable = valuable;
    }

    public ValuableRequest getValuable() {
        return valuable;
    }

    public void setValuable(ValuableRequest valuable) {
        this.valuable = valuable;
    }
}
