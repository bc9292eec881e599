/*
 * Holds the name and value text views of one device attribute row; BaseViewHolder's constructor
 * binds both annotated fields from the row view.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aviva.connectedhome.R;

/**
 * One name and value pair of a device's attributes.
 */
public class DeviceAttributesViewHolder extends BaseViewHolder {

    @BindView(R.id.device_details_attribute_name)
    public TextView attibuteName;
    @BindView(R.id.device_details_attribute_value)
    public TextView attibuteValue;

    public DeviceAttributesViewHolder(View view) {
        super(view);
    }
}
