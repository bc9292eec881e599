package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.aviva.connectedhome.R;

/**
 * One room to choose for a sensor, with a circle that shows the chosen one.
 */
public class RoostRoomItemViewHolder extends BaseViewHolder {

    @BindView(R.id.roost_room_name)
    public TextView roomName;
    @BindView(R.id.roost_room_circle)
    public ImageView roomCircle;
    @BindView(R.id.roost_room_item)
    public LinearLayout roomItem;

    public RoostRoomItemViewHolder(View view) {
        super(view);
    }
}
