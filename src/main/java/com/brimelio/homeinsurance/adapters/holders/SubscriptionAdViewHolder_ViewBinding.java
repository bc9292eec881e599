/*
 * Binds the single swipe layout of a subscription ad row into a SubscriptionAdViewHolder and
 * clears it on unbind.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

import mobile.sarproj.com.layout.SwipeLayout;

public class SubscriptionAdViewHolder_ViewBinding implements Unbinder {
    private SubscriptionAdViewHolder target;

    public SubscriptionAdViewHolder_ViewBinding(SubscriptionAdViewHolder target, View source) {
        this.target = target;

        // The view under swipe_layout must be that library's SwipeLayout, or this typed lookup
        // throws.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeLayout.class);
    }

    @Override
    public void unbind() {
        SubscriptionAdViewHolder target = this.target;
        // A repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
    }
}
