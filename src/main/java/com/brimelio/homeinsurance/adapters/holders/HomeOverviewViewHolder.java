/*
 * Holds the home overview row: a header with divider, the alarm arming switch with its progress
 * indicator and description, the auto-arming status text and turn-on button, and a nested recycler
 * view. Every field is public and annotated with its layout id, so ButterKnife can assign it and
 * an adapter can update it directly.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.ui.arming_switch.SwitchButton;
import com.brimelio.homeinsurance.ui.text_views.CustomTextView;
import com.aviva.connectedhome.R;

public class HomeOverviewViewHolder extends BaseViewHolder {

    public @BindView(R.id.home_header)
    TextView homeHeader;
    public @BindView(R.id.home_header_divider)
    View homeHeaderDivider;

    public @BindView(R.id.status_switch_alarm)
    SwitchButton statusSwitchAlarm;
    public @BindView(R.id.switch_progress)
    ProgressBar switchProgress;

    public @BindView(R.id.home_auto_arming_status_description)
    TextView homeAutoArmingStatusDescription;
    public @BindView(R.id.home_turn_auto_arming_on_button)
    FrameLayout homeTurnAutoArmingOnButton;

    public @BindView(R.id.home_recycler_view)
    RecyclerView homeRecyclerView;

    public @BindView(R.id.status_switch_alarm_description)
    CustomTextView statusSwitchAlarmDescription;

    public HomeOverviewViewHolder(View view) {
        super(view);
    }
}
