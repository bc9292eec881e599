/*
 * Fills the incidents activity's bound fields from its layout and clears them on unbind. The
 * one-argument constructor looks the views up in the window's decor view, so it needs the content
 * view already set.
 */
package com.brimelio.homeinsurance.activities.incidents;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class HistoryIncidentsActivity_ViewBinding implements Unbinder {
    private HistoryIncidentsActivity target;

    public HistoryIncidentsActivity_ViewBinding(HistoryIncidentsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public HistoryIncidentsActivity_ViewBinding(HistoryIncidentsActivity target, View source) {
        this.target = target;

        // Each lookup throws if its view is missing; the two typed lookups also throw if the view
        // is not the expected class.
        target.incidentsFragmentRecyclerView = Utils.findRequiredViewAsType(source, R.id.incidents_Fragment_recycler_view, "field 'incidentsFragmentRecyclerView'", RecyclerView.class);
        target.incidentsFragmentSwipe = Utils.findRequiredViewAsType(source, R.id.incidents_Fragment_swipe, "field 'incidentsFragmentSwipe'", SwipeRefreshLayout.class);
        target.noIncidentMessage = Utils.findRequiredView(source, R.id.history_incident_no_activity_view, "field 'noIncidentMessage'");
    }

    @Override
    public void unbind() {
        HistoryIncidentsActivity target = this.target;
        // Unbinding twice throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.incidentsFragmentRecyclerView = null;
        target.incidentsFragmentSwipe = null;
        target.noIncidentMessage = null;
    }
}
