/*
 * Builds the fixed catalogue of installable device types, each with an icon, a localised label, a
 * numeric ID, two flags and an install page URL, and serves filtered views of it. The constructor
 * fills the list once, and the two getters copy out subsets for before and after a hub exists
 * while sharing the same view model objects.
 */
package com.brimelio.homeinsurance.managers.device_install;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.brimelio.homeinsurance.utils.keys.KeyUtils;
import com.brimelio.homeinsurance.viewmodels.device.DeviceTypeViewModel;
import com.aviva.connectedhome.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceTypesManager {

    Context context;
    /**
     * Kept in the order added; IDs are fixed per type and are not list positions.
     */
    List<DeviceTypeViewModel> deviceTypeViewModels;
    /**
     * Read only while the list is built, so changing it has no effect until initDevicesTypes runs
     * again.
     */
    boolean isLeakbotEnabled;

    public DeviceTypesManager(Context context, boolean isLeakbot) {
        this.context = context;
        this.isLeakbotEnabled = isLeakbot;
        initDevicesTypes();
    }
    // Initializes all devices; leakbot is only added when enabled
    public void initDevicesTypes() {

        // A fresh list replaces the old one, so calling this again rebuilds rather than
        // duplicating entries.
        deviceTypeViewModels = new ArrayList<>();

        // The empty fragment gives this entry the bare base URL from KeyUtils.
        deviceTypeViewModels.add(new DeviceTypeViewModel(getDrawable(R.drawable.device_type_hub),
                getString(R.string.device_type_neoshub),
                0, false, makeUrl(""), true));

        deviceTypeViewModels.add(new DeviceTypeViewModel(getDrawable(R.drawable.device_type_smart_switch),
                getString(R.string.device_type_smartswitch),
                1, true, makeUrl("#/smart-switch/smart_switch"), false));

        deviceTypeViewModels.add(new DeviceTypeViewModel(getDrawable(R.drawable.device_type_video_camera),
                getString(R.string.device_type_videocamera),
                2, false, makeUrl("#/camera"), false));

        deviceTypeViewModels.add(new DeviceTypeViewModel(getDrawable(R.drawable.device_type_motion_sensor),
                getString(R.string.device_type_motionsensor),
                3, true, makeUrl("#/device/motion"), false));

        deviceTypeViewModels.add(new DeviceTypeViewModel(getDrawable(R.drawable.device_type_door_window_sensor),
                getString(R.string.device_type_doorwindowsensor),
                4, true, makeUrl("#/device/door"), false));

        deviceTypeViewModels.add(new DeviceTypeViewModel(getDrawable(R.drawable.device_type_flood_sensor),
                getString(R.string.device_type_floodsensor),
                5, true, makeUrl("#/device/flood"), false));

        deviceTypeViewModels.add(new DeviceTypeViewModel(getDrawable(R.drawable.device_type_smoke_sensor),
                getString(R.string.device_type_smokesensor),
                6, true, makeUrl("#/device/smoke"), false));

        // When disabled, ID 7 is skipped and the IDs run 0 to 6 then 8 and 9, nine entries instead
        // of ten.
        if (isLeakbotEnabled)
            deviceTypeViewModels.add(new DeviceTypeViewModel(getDrawable(R.drawable.bot),
                    getString(R.string.device_type_leakbot),
                    7, false, makeUrl("#/leak-bot/setup"), true));

        deviceTypeViewModels.add(new DeviceTypeViewModel(getDrawable(R.drawable.smartcam_no_border),
                getString(R.string.device_type_smartcam),
                8, false, makeUrl("#/smartcam"), true));

        deviceTypeViewModels.add(new DeviceTypeViewModel(getDrawable(R.drawable.device_type_roost_flood_sensor),
                getString(R.string.device_type_roost_flood_sensor),
                9, false, makeUrl("#/device/roost_flood_sensor"), true));
    }

    /**
     * Keeps types whose isHubRequired is false, in catalogue order.
     */
    public List<DeviceTypeViewModel> getDeviceTypesBeforeHubAdded() {

        List<DeviceTypeViewModel> filtered = new ArrayList<>();

        for (DeviceTypeViewModel i : deviceTypeViewModels) {
            if (!i.isHubRequired())
                filtered.add(i);
        }

        return filtered;
    }

    /**
     * Drops only the entry with ID 0; every other type, hub-required or not, is kept.
     */
    public List<DeviceTypeViewModel> getDeviceTypesAfterHubAdded() {

        List<DeviceTypeViewModel> filtered = new ArrayList<>();

        for (DeviceTypeViewModel i : deviceTypeViewModels) {
            if (i.getDeviceTypeID() != 0)
                filtered.add(i);
        }

        return filtered;

    }

    private Drawable getDrawable(int id) {
        return context.getResources().getDrawable(id);
    }

    private String getString(int id) {
        return context.getResources().getString(id);
    }

    /**
     * Appends a fragment such as #/camera directly to the base URL; no separator is added, so each
     * fragment carries its own #.
     */
    private String makeUrl(String json) {
        return KeyUtils.getDeviceInstallURL() + json;
    }


}
