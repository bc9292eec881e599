/*
 * Holds one room section: a room name, a header divider, a camera scroll view and a nested
 * recycler view for devices, each bound from its layout id.
 */
package com.brimelio.homeinsurance.adapters.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.brimelio.homeinsurance.ui.camera.CamerasScrollViewForOnePageDashboard;
import com.brimelio.homeinsurance.ui.recyler_view.CustomRecyclerView;
import com.aviva.connectedhome.R;

public class DevicesViewHolder extends BaseViewHolder {

    @BindView(R.id.devices_room_name)
    public TextView devicesRoomName;

    @BindView(R.id.devices_header_divider)
    public View devicesHeaderDivider;
    @BindView(R.id.devices_camera_scrollview)
    public CamerasScrollViewForOnePageDashboard devicesCamerasScrollView;
    /**
     * A list nested inside this row, so each bound row carries its own list view to populate.
     */
    @BindView(R.id.devices_list)
    public CustomRecyclerView devicesList;

    public DevicesViewHolder(View view) {
        super(view);
    }
}
