/*
 * Shows a list of room names as selectable rows, each with a checked or unchecked circle, and
 * reports taps to a callback. The circle is checked for the row whose name equals the chosen room.
 * The last row is also drawn checked when no row bound so far has matched, using a flag kept
 * across binds. A tap passes the room name, its position and whether it is the last row.
 */
package com.brimelio.homeinsurance.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.brimelio.homeinsurance.adapters.holders.RoostRoomItemViewHolder;
import com.brimelio.homeinsurance.callbacks.RoostRoomItemCallback;
import com.brimelio.homeinsurance.ui.OnSingleClickListener;
import com.aviva.connectedhome.R;

import java.util.List;

public class RoostRoomItemAdapter extends RecyclerView.Adapter<RoostRoomItemViewHolder> {

    private List<String> rooms;
    private String choseRoom;
    private RoostRoomItemCallback callback;
    /**
     * Set once any bound row matches the chosen room and never cleared afterwards, so it covers
     * every bind since the adapter was made.
     */
    private boolean isChecked = false;

    public RoostRoomItemAdapter(List<String> rooms, String choseRoom, RoostRoomItemCallback callback) {
        this.rooms = rooms;
        this.choseRoom = choseRoom;
        this.callback = callback;
    }

    @Override
    public RoostRoomItemViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_roost_flood_sensor_room, parent, false);
        return new RoostRoomItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RoostRoomItemViewHolder holder, final int position) {
        holder.roomName.setText(rooms.get(position));

        // Plain equals, so a null chosen room matches no row.
        if (rooms.get(position).equals(choseRoom)) {
            holder.roomCircle.setImageDrawable(holder.roomCircle.getContext().getDrawable(R.drawable.roost_circle_checked));
            isChecked = true;
        } else {
            holder.roomCircle.setImageDrawable(holder.roomCircle.getContext().getDrawable(R.drawable.roost_circle_unchecked));
        }

        // Example: with rooms [Kitchen, Hall, Other] and no chosen room, the flag stays false and
        // Other, at position 2, is drawn checked.
        if (position == getItemCount() - 1 && !isChecked) {
            holder.roomCircle.setImageDrawable(holder.roomCircle.getContext().getDrawable(R.drawable.roost_circle_checked));
        }

        holder.roomItem.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The third argument is true only for the last row, letting the callback tell that
                // row apart from named rooms.
                callback.onItemClick(rooms.get(position), position, position == getItemCount() - 1);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rooms.size();
    }
}
