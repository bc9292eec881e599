package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.aviva.connectedhome.R;

/**
 * Footer of the clip list: a progress bar while more clips may load, the end-of-list layout
 * after that.
 */
public class CameraEventFooterHolder extends BaseSectionFooterViewHolder {

    @BindView(R.id.item_camera_event_footer_layout)
    public LinearLayout footerLayout;
    @BindView(R.id.item_camera_event_footer_progress_bar)
    public ProgressBar progressBar;

    public CameraEventFooterHolder(View view) {
        super(view);
    }
}
