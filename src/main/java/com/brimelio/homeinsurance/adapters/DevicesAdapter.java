/*
 * Lists device types, each row showing the type's image and name, and forwards a tap to the
 * chooser callback. Types whose installation process is local report their type id to
 * onNativeInstallationDeviceChosen. All other types report their URL to onDeviceChosen.
 */
package com.brimelio.homeinsurance.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.adapters.holders.DeviceTypeViewHolder;
import com.brimelio.homeinsurance.interfaces.DeviceChooserCallback;
import com.brimelio.homeinsurance.viewmodels.device.DeviceTypeViewModel;
import com.aviva.connectedhome.R;

import java.util.List;

public class DevicesAdapter extends RecyclerView.Adapter<DeviceTypeViewHolder>{

    List<DeviceTypeViewModel> typesList;
    DeviceChooserCallback deviceChooserCallback;

    public DevicesAdapter(List<DeviceTypeViewModel> typesList, DeviceChooserCallback deviceChooserCallback){
        this.typesList = typesList;
        this.deviceChooserCallback = deviceChooserCallback;
    }

    @Override
    public DeviceTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_device_type, parent, false);
        return new DeviceTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DeviceTypeViewHolder holder, int position) {
        final DeviceTypeViewModel model = typesList.get(position);

        holder.typeImage.setImageDrawable(model.getImage());
        holder.typeName.setText(model.getDeviceType());

        // The branch is chosen at bind time, so the model's local-installation flag is read when
        // the row is bound, not when it is tapped. Setting a new listener replaces whatever
        // listener the recycled holder had before.
        View.OnClickListener listener;
        if(model.isInstallationProcessLocal()){
            listener = v -> {
                deviceChooserCallback.onNativeInstallationDeviceChosen(model.getDeviceTypeID());
            };
        }else{
            listener = v -> {
                deviceChooserCallback.onDeviceChosen(model.getDeviceUrl());
            };
        }
        holder.itemView.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return typesList.size();
    }
}
