/*
 * Holds the time, author and text views of a log entry, bound by BaseViewHolder;
 * IncidentLogItemViewHolder extends it with the timeline line piece.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.aviva.connectedhome.R;

/**
 * One incident log entry: its time, author and text.
 */
public class IncidentLogViewHolder extends BaseViewHolder {

    @BindView(R.id.list_incident_log_time)
    public TextView textViewTime;
    @BindView(R.id.list_incident_log_author)
    public TextView textViewAuthor;
    @BindView(R.id.list_incident_content)
    public TextView textViewContent;

    public IncidentLogViewHolder(View view) {
        super(view);
    }
}
