/*
 * Turns one Thing into the fields of a device list row: a title, a room description, an icon URL,
 * status text and status name, and a status icon and colour picked from the summary status. All
 * values are computed once in the constructor. With a null context or thing the row keeps its
 * empty defaults and the grey colour. When clicks are enabled, tapping the row opens the leak
 * screen for a leak sensor in warning or danger state, and the regular details screen otherwise.
 */
package com.brimelio.homeinsurance.viewmodels.device;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brimelio.homeinsurance.activities.dashboards.DeviceDetailActivity;
import com.brimelio.homeinsurance.activities.self_install.leakbot.LeakBotLeakActivity;
import com.brimelio.homeinsurance.backend.models.thing.Thing;
import com.brimelio.homeinsurance.viewmodels.BaseViewModel;
import com.aviva.connectedhome.R;

public class SectionThingViewModel extends BaseViewModel {

    private String id = "";
    private String title = "";
    private String desc = "";
    private String icon = "";
    private String statusName = "";
    private String status = "";
    /**
     * Stays 0 when the constructor returns early, and isStatusIconVisible treats 0 as hidden.
     */
    private int statusIcon;
    private int statusColor = R.color.greyLight;
    private View.OnClickListener itemClick;

    /**
     * Leaves every field at its default and sets no context, so the row shows empty text and has
     * no click handler.
     */
    public SectionThingViewModel() {
        //do nothing
    }

    public SectionThingViewModel(Context context, Thing item, boolean isOnClickEnabled) {
        super(context);
        // The early return also leaves itemClick null.
        if (context == null || item == null)
            return;

        this.id = item.getId() != null ? item.getId() : "";
        this.title = item.getName() != null ? item.getName() : "";
        this.icon = getIconUrl(item);
        this.desc = prepareDesc(item);
        this.status = prepareStatusText(item);
        this.statusName = prepareStatusNameText(item);
        this.statusIcon = prepareStatusIcon(item);
        this.statusColor = prepareStatusColor(item);

        // When clicks are disabled, getItemClick returns null.
        if (isOnClickEnabled) {
            this.itemClick = prepareOnClick(item);
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getIcon() {
        return icon;
    }

    public int getStatusColor() {
        return statusColor;
    }

    public View.OnClickListener getItemClick() {
        return itemClick;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getStatus() {
        // The summary status is stored without a null check, so a null is returned as "".
        return status == null ? "" : status;
    }

    public int getStatusIcon() {
        return statusIcon;
    }

    public boolean isStatusIconVisible(){
        // Hidden for 0 and for the transparent placeholder, which prepareStatusIcon returns for
        // "ok", an empty status and any other status.
        return statusIcon > 0 && statusIcon != R.drawable.md_transparent;
    }

    private String prepareDesc(Thing item) {
        return item.getRoomName() != null && !item.getRoomName().trim().isEmpty() ? item.getRoomName() : context.getString(R.string.device_list_unknown_location);
    }

    private String prepareStatusNameText(Thing item) {
        String status = "";
        if (item.getThingState() != null && item.getThingState().getSummary() != null) {
            // Stored without a null check, and getStatusName returns it unchanged.
            status = item.getThingState().getSummary().getHuman();
        }
        return status;
    }

    private String prepareStatusText(Thing item) {
        String status = "";
        if (item.getThingState() != null && item.getThingState().getSummary() != null) {
            status = item.getThingState().getSummary().getStatus();
        }
        return status;
    }

    private int prepareStatusColor(Thing item) {
        String status = getThingState(item);
        // Matching ignores case. Any other value, including the "" returned when there is no
        // summary, falls through to the danger colour.
        if ("ok".equalsIgnoreCase(status)) {
            return R.color.colorStatusOK;
        } else if ("warning".equalsIgnoreCase(status)) {
            return R.color.colorStatusWarning;
        } else if ("dead".equalsIgnoreCase(status)) {
            return R.color.colorStatusDead;
        } else {
            return R.color.colorStatusDanger;
        }
    }

    private int prepareStatusIcon(Thing item) {
        String status = getThingState(item);
        if ("danger".equalsIgnoreCase(status)) {
            return R.drawable.device_danger_icon;
        } else if ("warning".equalsIgnoreCase(status)) {
            return R.drawable.device_warning_icon;
        } else if ("dead".equalsIgnoreCase(status)) {
            return R.drawable.device_dead_icon;
        } else {
            return R.drawable.md_transparent;
        }
    }

    public String getThingState(Thing item) {
        String status = "";
        if (item.getThingState() != null && item.getThingState().getSummary() != null) {
            status = item.getThingState().getSummary().getStatus();
        }
        return status;
    }

    private View.OnClickListener prepareOnClick(final Thing item) {
        // The lambda captures the item and ignores the clicked view.
        return v -> openDeviceDetailsActivity(item);
    }

    public String getId() {
        return id;
    }

    String getIconUrl(Thing item) {
        String iconUrl = "";
        // When a summary exists, its icon is used even if it is null. The thing's own icon is read
        // only when there is no summary.
        if (item.getThingState() != null && item.getThingState().getSummary() != null) {
            iconUrl = item.getThingState().getSummary().getIcon();
        } else if (item.getIcon() != null) {
            iconUrl = item.getIcon();
        }

        return iconUrl;
    }

    private void openDeviceDetailsActivity(Thing item) {
        if(item.getGenericType().equals("Leak sensor")) {
            // The leak screen opens only for a status of exactly "warning" or "danger", matched
            // case-sensitively unlike the colour checks, and only when the human text is null or
            // does not contain "Analysing Water Usage". Otherwise the regular details screen
            // opens.
            if(item.getThingState() != null && item.getThingState().getSummary() != null && item.getThingState().getSummary().getStatus() != null && (item.getThingState().getSummary().getStatus().equals("warning")||item.getThingState().getSummary().getStatus().equals("danger")) && (item.getThingState().getSummary().getHuman() == null || !item.getThingState().getSummary().getHuman().contains("Analysing Water Usage"))) {
                Intent i = new Intent(context, LeakBotLeakActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable(LeakBotLeakActivity.THING_DATA_KEY, item);

                i.putExtras(bundle);
                context.startActivity(i);
            } else {
                startRegularDeviceDetails(item);
            }
        } else {
            startRegularDeviceDetails(item);
        }
    }

    private void startRegularDeviceDetails(Thing item) {
        Intent i = new Intent(context, DeviceDetailActivity.class);
        Bundle bundle = new Bundle();
        // The details screen receives the thing under the literal key "thing.data", while the leak
        // screen uses its own constant key.
        bundle.putParcelable("thing.data", item);

        i.putExtras(bundle);
        context.startActivity(i);
    }
}
