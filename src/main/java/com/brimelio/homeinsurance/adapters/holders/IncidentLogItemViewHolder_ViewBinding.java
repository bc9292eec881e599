/*
 * Binds the time, author, content and top timeline line views of an incident log row into an
 * IncidentLogItemViewHolder. unbind nulls them so the holder stops referencing the row's views.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class IncidentLogItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the binding as released.
     */
    private IncidentLogItemViewHolder target;

    public IncidentLogItemViewHolder_ViewBinding(IncidentLogItemViewHolder target, View source) {
        this.target = target;

        target.textViewTime = Utils.findRequiredViewAsType(source, R.id.list_incident_log_time, "field 'textViewTime'", TextView.class);
        target.textViewAuthor = Utils.findRequiredViewAsType(source, R.id.list_incident_log_author, "field 'textViewAuthor'", TextView.class);
        target.textViewContent = Utils.findRequiredViewAsType(source, R.id.list_incident_content, "field 'textViewContent'", TextView.class);
        // topLinePiece is looked up untyped, so any View type under that id is accepted.
        target.topLinePiece = Utils.findRequiredView(source, R.id.list_incident_timeline_top_decorator_line, "field 'topLinePiece'");
    }

    @Override
    public void unbind() {
        IncidentLogItemViewHolder target = this.target;
        // Throws on a second call, since the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewTime = null;
        target.textViewAuthor = null;
        target.textViewContent = null;
        target.topLinePiece = null;
    }
}
