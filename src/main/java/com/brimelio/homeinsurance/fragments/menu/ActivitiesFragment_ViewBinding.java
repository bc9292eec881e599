/*
 * Connects ActivitiesFragment to its inflated layout by finding its recycler view, swipe layout
 * and empty-state view by id. Unbind clears those fields again and can be called only once.
 */
package com.brimelio.homeinsurance.fragments.menu;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class ActivitiesFragment_ViewBinding implements Unbinder {
    private ActivitiesFragment target;


    public ActivitiesFragment_ViewBinding(ActivitiesFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the source view. The first two also cast to
        // the expected widget class.
        target.eventHistoryFragmentRecyclerView = Utils.findRequiredViewAsType(source, R.id.eventHistory_Fragment_recycler_view, "field 'eventHistoryFragmentRecyclerView'", RecyclerView.class);
        target.eventHistoryFragmentSwipe = Utils.findRequiredViewAsType(source, R.id.eventHistory_Fragment_swipe, "field 'eventHistoryFragmentSwipe'", SwipeRefreshLayout.class);
        target.noActivitiesView = Utils.findRequiredView(source, R.id.event_history_fragment_no_activity_view, "field 'noActivitiesView'");
    }

    @Override
    public void unbind() {
        ActivitiesFragment target = this.target;
        // Clearing the target first makes a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.eventHistoryFragmentRecyclerView = null;
        target.eventHistoryFragmentSwipe = null;
        target.noActivitiesView = null;
    }
}
