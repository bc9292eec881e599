/*
 * Row holder for one device type entry, exposing its image and name widgets as public fields bound
 * by ButterKnife from their layout ids.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class DeviceTypeViewHolder extends BaseViewHolder {

    @BindView(R.id.device_type_image)
    public ImageView typeImage;
    @BindView(R.id.device_type_name)
    public CustomTextView typeName;

    public DeviceTypeViewHolder(View view) {
        super(view);
    }
}
