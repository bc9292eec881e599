package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;

import butterknife.BindView;

import com.aviva.connectedhome.R;

/**
 * An incident log entry drawn on a timeline, with the line piece above its dot.
 */
public class IncidentLogItemViewHolder extends IncidentLogViewHolder {

    @BindView(R.id.list_incident_timeline_top_decorator_line)
    public View topLinePiece;

    public IncidentLogItemViewHolder(View view) {
        super(view);
    }
}
