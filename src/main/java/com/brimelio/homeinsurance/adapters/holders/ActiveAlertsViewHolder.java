package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.aviva.connectedhome.R;

/**
 * One active alert row. The header and its divider show on the first row only, and the
 * closing divider on the last one.
 */
public class ActiveAlertsViewHolder extends BaseViewHolder {

    @BindView(R.id.active_alert_header)
    public TextView activeAlertHeader;
    @BindView(R.id.active_alert_header_divider)
    public View activeAlertHeaderDivider;
    @BindView(R.id.active_alert_icon)
    public ImageView activeAlertIcon;
    @BindView(R.id.active_alert_title)
    public TextView activeAlertTitle;
    @BindView(R.id.active_alert_description)
    public TextView activeAlertDescription;
    @BindView(R.id.active_alert_open_details_button)
    public FrameLayout activeAlertOpenDetailsButton;
    @BindView(R.id.active_alert_last_item_divider)
    public View activeAlertLastItemDivider;
    @BindView(R.id.active_alert_item_divider)
    public View activeAlertItemDivider;

    public ActiveAlertsViewHolder(View view) {
        super(view);
    }
}
