/*
 * Wraps one device attribute for display: a title taken from its name, or a fallback string when
 * the name is null or empty, and a value text chosen by the attribute id.
 */
package com.brimelio.homeinsurance.viewmodels.device;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.Attribute;
import com.brimelio.homeinsurance.viewmodels.BaseViewModel;
import com.aviva.connectedhome.R;

public class DeviceDetailsAttributeViewModel extends BaseViewModel {

    /**
     * A default empty Attribute, so that a null constructor argument still leaves something for
     * the getters to read.
     */
    private Attribute attribute = new Attribute();

    public DeviceDetailsAttributeViewModel(Context context, Attribute attribute) {
        super(context);

        if (attribute != null) {
            this.attribute = attribute;
        }
    }

    public String getTitle() {
        if (attribute.getName() != null && !attribute.getName().isEmpty()) {
            return attribute.getName();
        }

        return context.getString(R.string.device_details_attribute_problem);
    }

    public String getValue() {
        return prepareValueWithUnit();
    }

    private String prepareValueWithUnit() {
        String value = "";
        // Ids are matched ignoring case. "battery" formats the human text through a resource
        // pattern, "temperature" gives the human text as is, and any other id gives an empty
        // string.
        if ("battery".equalsIgnoreCase(attribute.getId())) {
            value = String.format(context.getString(R.string.device_details_attribute_battery), attribute.getHuman());
        } else if ("temperature".equalsIgnoreCase(attribute.getId())) {
            value = prepareTemperatureValue();
        }

        return value;
    }

    private String prepareTemperatureValue() {
        String sensorValue = "";
        if (attribute.getHuman() != null && !attribute.getHuman().isEmpty()) {
            sensorValue = attribute.getHuman();
        }

        return sensorValue;
    }
}
