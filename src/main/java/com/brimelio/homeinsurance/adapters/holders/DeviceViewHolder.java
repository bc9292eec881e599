/*
 * Holds the image and location views of one device row; the annotated fields are bound by
 * BaseViewHolder's constructor when the super call runs.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aviva.connectedhome.R;

/**
 * A device's image and location.
 */
public class DeviceViewHolder extends BaseViewHolder {

    @BindView(R.id.device_image)
    public ImageView deviceImage;
    @BindView(R.id.device_location)
    public TextView deviceLocation;

    public DeviceViewHolder(View view) {
        super(view);
    }
}
