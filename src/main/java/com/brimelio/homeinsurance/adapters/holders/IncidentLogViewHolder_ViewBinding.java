/*
 * Binds the same time, author and content ids as the item-row binding, without a timeline line,
 * into an IncidentLogViewHolder. unbind releases them and may run only once.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class IncidentLogViewHolder_ViewBinding implements Unbinder {
    private IncidentLogViewHolder target;

    public IncidentLogViewHolder_ViewBinding(IncidentLogViewHolder target, View source) {
        this.target = target;

        // A missing id, or a view of another class, makes the constructor throw, naming the field
        // in the message.
        target.textViewTime = Utils.findRequiredViewAsType(source, R.id.list_incident_log_time, "field 'textViewTime'", TextView.class);
        target.textViewAuthor = Utils.findRequiredViewAsType(source, R.id.list_incident_log_author, "field 'textViewAuthor'", TextView.class);
        target.textViewContent = Utils.findRequiredViewAsType(source, R.id.list_incident_content, "field 'textViewContent'", TextView.class);
    }

    @Override
    public void unbind() {
        IncidentLogViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared first so that later calls fail fast.
        this.target = null;

        target.textViewTime = null;
        target.textViewAuthor = null;
        target.textViewContent = null;
    }
}
