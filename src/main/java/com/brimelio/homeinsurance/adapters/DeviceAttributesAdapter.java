/*
 * Binds a list of device attributes to rows that show each attribute's title and value, one row
 * per list entry in list order.
 */
package com.brimelio.homeinsurance.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.adapters.holders.DeviceAttributesViewHolder;
import com.brimelio.homeinsurance.viewmodels.device.DeviceDetailsAttributeViewModel;
import com.aviva.connectedhome.R;

import java.util.List;

public class DeviceAttributesAdapter extends RecyclerView.Adapter<DeviceAttributesViewHolder> {

    /**
     * Stored as given. A null list is allowed and shows no rows, because getItemCount then reports
     * 0.
     */
    private List<DeviceDetailsAttributeViewModel> attributes;

    public DeviceAttributesAdapter(List<DeviceDetailsAttributeViewModel> attributes){
        this.attributes = attributes;
    }

    @Override
    public DeviceAttributesViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_attributes, parent, false);
        return new DeviceAttributesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceAttributesViewHolder holder, int position) {
        // Positions range over getItemCount, so they always index this same list.
        DeviceDetailsAttributeViewModel model = attributes.get(position);
        holder.attibuteName.setText(model.getTitle());
        holder.attibuteValue.setText(model.getValue());
    }

    @Override
    public int getItemCount() {
        return attributes == null ? 0 : attributes.size();
    }
}
