/*
 * Section header row for the camera event list; its one widget, the date text, is marked for
 * ButterKnife binding by its resource id.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;

import butterknife.BindView;

import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class CameraEventHeaderHolder extends BaseSectionHeaderViewHolder {

    @BindView(R.id.item_camera_event_header_text)
    public CustomTextView date;

    public CameraEventHeaderHolder(View view) {
        super(view);
    }
}
