/*
 * Callback that reports a chosen device, either by string ID or by integer index.
 */
package com.brimelio.homeinsurance.interfaces;

public interface DeviceChooserCallback {

    void onDeviceChosen(String deviceID);

    void onNativeInstallationDeviceChosen(int deviceIndex);

}
