/*
 * Binds a room row's name text, circle image and item layout into a RoostRoomItemViewHolder, and
 * nulls them again on unbind.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.aviva.connectedhome.R;

public class RoostRoomItemViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only until unbind clears it.
     */
    private RoostRoomItemViewHolder target;

    public RoostRoomItemViewHolder_ViewBinding(RoostRoomItemViewHolder target, View source) {
        this.target = target;

        target.roomName = Utils.findRequiredViewAsType(source, R.id.roost_room_name, "field 'roomName'", TextView.class);
        target.roomCircle = Utils.findRequiredViewAsType(source, R.id.roost_room_circle, "field 'roomCircle'", ImageView.class);
        // roomItem must be a LinearLayout in the layout; any other container type fails the typed
        // lookup.
        target.roomItem = Utils.findRequiredViewAsType(source, R.id.roost_room_item, "field 'roomItem'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RoostRoomItemViewHolder target = this.target;
        // A null target marks an already-unbound binding, so this call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.roomName = null;
        target.roomCircle = null;
        target.roomItem = null;
    }
}
