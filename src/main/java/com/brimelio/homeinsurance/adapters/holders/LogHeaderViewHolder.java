package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import com.aviva.connectedhome.R;

/**
 * Date header between the days of an incident log.
 */
public class LogHeaderViewHolder extends BaseViewHolder {

    public TextView titleTextView;

    public LogHeaderViewHolder(View view) {
        super(view);
        titleTextView = view.findViewById(R.id.list_header_text);
    }
}
