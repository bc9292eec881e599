/*
 * Holds one selectable device type: its image, display name, numeric id, whether a hub is needed,
 * a URL and whether installation runs locally. The constructor sets all six values, and this class
 * offers only getters, so they do not change afterwards.
 */
package com.brimelio.homeinsurance.viewmodels.device;

import android.graphics.drawable.Drawable;

import com.brimelio.homeinsurance.viewmodels.BaseViewModel;

public class DeviceTypeViewModel extends BaseViewModel {

    private Drawable drawable;
    private String deviceType;
    private int deviceTypeId;
    private boolean isHubRequired;
    private String deviceUrl;
    private boolean isInstallationProcessLocal;

    public DeviceTypeViewModel(Drawable drawable, String deviceType, int deviceTypeId, boolean isHubRequired, String deviceUrl, boolean isInstallationProcessLocal) {
        this.drawable = drawable;
        this.deviceType = deviceType;
        this.deviceTypeId = deviceTypeId;
        this.isHubRequired = isHubRequired;
        this.deviceUrl = deviceUrl;
        this.isInstallationProcessLocal = isInstallationProcessLocal;
    }

    public Drawable getImage() {
        return drawable;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public int getDeviceTypeID() { return deviceTypeId; }

    public boolean isHubRequired() {
        return isHubRequired;
    }

    public String getDeviceUrl() {
        return deviceUrl;
    }

    public boolean isInstallationProcessLocal() {
        return isInstallationProcessLocal;
    }
}
