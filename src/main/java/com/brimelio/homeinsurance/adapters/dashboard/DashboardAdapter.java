/*
 * Shows the dashboard as one row per room, each row holding a camera strip and a device list sized
 * to fit its devices. addCamerasAndDevices feeds the things to a CamerasAndDevicesViewModel, which
 * groups them by room, and then builds one ThingsAdapter per room at the same index. onBindDevices
 * reads both by row position, so the two lists must stay the same length. getItemViewType always
 * answers DEVICES, so only device rows are created and bound.
 */
package com.brimelio.homeinsurance.adapters.dashboard;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.brimelio.homeinsurance.adapters.ThingsAdapter;
import com.brimelio.homeinsurance.adapters.callbacks.CameraAdapterCallback;
import com.brimelio.homeinsurance.adapters.holders.ActiveAlertsViewHolder;
import com.brimelio.homeinsurance.adapters.holders.BaseViewHolder;
import com.brimelio.homeinsurance.adapters.holders.DevicesViewHolder;
import com.brimelio.homeinsurance.adapters.holders.HomeOverviewViewHolder;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.backend.requests.client.ApiClient;
import com.brimelio.homeinsurance.data.DataManager;
import com.brimelio.homeinsurance.utils.stickyheaders.StickyHeaderLayoutManager;
import com.brimelio.homeinsurance.viewmodels.ActiveAlertViewModel;
import com.brimelio.homeinsurance.viewmodels.HomeOverviewViewModel;
import com.brimelio.homeinsurance.viewmodels.device.CamerasAndDevicesViewModel;
import com.brimelio.homeinsurance.viewmodels.device.ThingsViewModel;
import com.aviva.connectedhome.R;

import java.util.ArrayList;
import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter<BaseViewHolder> {



    public static final String TAG = "DashboardAdapter";

    /**
     * View type codes, returned by getItemViewType and switched on when holders are created and
     * bound.
     */
    private final int ACTIVE_ALERTS = 0;
    private final int HOME_OVERVIEW = 1;
    private final int DEVICES = 2;

    private Context context;
    private CamerasAndDevicesViewModel camerasAndDevicesViewModel;
    private CameraAdapterCallback cameraAdapterCallback;

    private List<ActiveAlertViewModel> activeAlertViewModels = new ArrayList<>();
    /**
     * One device adapter per room, index-aligned with the room list and rebuilt wholesale by
     * addCamerasAndDevices.
     */
    private List<ThingsAdapter> thingsAdapters = new ArrayList<>();


    /**
     * Builds the room-grouping view model once. Each refresh clears and reuses it rather than
     * replacing it.
     */
    public DashboardAdapter(final Context context, final DataManager dataManager, final ApiClient apiClient, final HomeOverviewViewModel.ArmDisarmListener armDisarmListener, final CameraAdapterCallback callback) {
        this.context = context;
        this.camerasAndDevicesViewModel = new CamerasAndDevicesViewModel(context, dataManager);
        this.cameraAdapterCallback = callback;
    }


    @Override
    public BaseViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = null;
        // Inflates the layout for the type and wraps it in its matching holder class, so the casts
        // in onBindViewHolder hold.
        switch (viewType) {
            case ACTIVE_ALERTS:
                view = inflater.inflate(R.layout.item_active_alert, parent, false);

                return new ActiveAlertsViewHolder(view);

            case HOME_OVERVIEW:
                view = inflater.inflate(R.layout.item_home_overview, parent, false);

                return new HomeOverviewViewHolder(view);

            case DEVICES:
                view = inflater.inflate(R.layout.item_devices, parent, false);

                return new DevicesViewHolder(view);

            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, final int position) {
        // The holder's type is the one it was created with, so each case casts to the holder class
        // built for it.
        final int viewType = holder.getItemViewType();
        switch (viewType) {
            case ACTIVE_ALERTS:
                onBindActiveAlerts((ActiveAlertsViewHolder) holder, position);
                break;

            case DEVICES:
                onBindDevices((DevicesViewHolder) holder, position);
                break;

            default:
                break;
        }
    }

    private void onBindActiveAlerts(final ActiveAlertsViewHolder holder, final int position) {
        // The header shows only on the first row. Both branches set visibility because recycled
        // holders keep the previous row's state.
        if (position != 0) {
            holder.activeAlertHeader.setVisibility(View.GONE);
            holder.activeAlertHeaderDivider.setVisibility(View.GONE);
        } else {
            holder.activeAlertHeader.setVisibility(View.VISIBLE);
            holder.activeAlertHeaderDivider.setVisibility(View.VISIBLE);
        }

        if(position ==  (activeAlertViewModels.size()-1))
        {
            holder.activeAlertLastItemDivider.setVisibility(View.VISIBLE);
            holder.activeAlertItemDivider.setVisibility(View.GONE);
        }
        else
        {
            holder.activeAlertLastItemDivider.setVisibility(View.GONE);
            holder.activeAlertItemDivider.setVisibility(View.VISIBLE);
        }


        holder.activeAlertTitle.setText(activeAlertViewModels.get(position).getActiveAlertTitle());
        holder.activeAlertDescription.setText(activeAlertViewModels.get(position).getActiveAlertDescription());
        holder.itemView.setOnClickListener(activeAlertViewModels.get(position).getOnClickListener());
    }

    private void onBindDevices(final DevicesViewHolder holder, final int position) {
        // The room title is the category of the room's first thing, so each room list must hold at
        // least one entry.
        holder.devicesRoomName.setText(camerasAndDevicesViewModel.getCamerasAndDevicesWithinSameRoomList().get(position).get(0).getCategory());

        // With cameras, the strip is shown and the header divider hidden. Without them, the
        // divider takes the strip's place. The callback is set on every bind so a recycled strip
        // reports to this adapter's listener.
        if (!camerasAndDevicesViewModel.getCameras(position).isEmpty()) {
            holder.devicesCamerasScrollView.setVisibility(View.VISIBLE);
            holder.devicesHeaderDivider.setVisibility(View.GONE);
            holder.devicesCamerasScrollView.addOrUpdateCameras(camerasAndDevicesViewModel.getCameras(position));
            holder.devicesCamerasScrollView.setCallback(cameraAdapterCallback);
        } else {
            holder.devicesCamerasScrollView.setVisibility(View.GONE);
            holder.devicesHeaderDivider.setVisibility(View.VISIBLE);
        }

        if (!camerasAndDevicesViewModel.getDevices(position).isEmpty()) {
            holder.devicesList.setVisibility(View.VISIBLE);
            final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.devicesList.getLayoutParams();

            // the list is sized to show every device of the room without scrolling
            layoutParams.height = camerasAndDevicesViewModel.getDevices(position).size() * holder.itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.devices_item_height);

            holder.devicesList.setLayoutParams(layoutParams);

            // The room's prebuilt adapter keeps its device state between binds, and updateThing
            // reaches it whether or not the row is bound.
            holder.devicesList.setAdapter(thingsAdapters.get(position));
            holder.devicesList.setLayoutManager(new StickyHeaderLayoutManager());
        } else {
            holder.devicesList.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // One row per room group, so the dashboard has no rows until addCamerasAndDevices runs.
        return camerasAndDevicesViewModel.getCamerasAndDevicesWithinSameRoomList().size();
    }

    @Override
    public int getItemViewType(final int position) {
        return DEVICES;
    }

    public void addCamerasAndDevices(final List<Thing> things) {
        // Clearing first keeps the adapter list aligned with the new rooms instead of appending to
        // stale adapters.
        this.clearCamerasAndDevices();

        camerasAndDevicesViewModel.setThings(things);
        // Grouping must follow setThings, and the per-room getDevices calls below depend on it.
        camerasAndDevicesViewModel.aggregateCamerasAndDevicesWithinSameRoom();

        for (int i = 0; i < camerasAndDevicesViewModel.getCamerasAndDevicesWithinSameRoomList().size(); i++) {
            // Each room gets a device view model built from that room's devices only. Headers are
            // off because the row already shows the room name.
            final ThingsAdapter thingsAdapter = new ThingsAdapter(new ThingsViewModel(context, camerasAndDevicesViewModel.getDevices(i), true));
            thingsAdapter.shouldHeaderBeShown(false);
            thingsAdapters.add(thingsAdapter);
        }

        // A full refresh, because both the row count and every row's content may change.
        notifyDataSetChanged();
    }

    private void clearCamerasAndDevices() {
        camerasAndDevicesViewModel.clearData();
        thingsAdapters.clear();
    }

    /**
     * Passes the change to every room adapter; each one refreshes only a section that holds the
     * thing. This adapter itself calls no notify method.
     */
    public void updateThing(final Thing thing) {
        for (int i = 0; i < thingsAdapters.size(); i++) {
            thingsAdapters.get(i).updateThing(thing);
        }
    }

}
