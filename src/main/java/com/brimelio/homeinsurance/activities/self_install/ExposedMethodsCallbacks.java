package com.brimelio.homeinsurance.activities.self_install;

import com.brimelio.homeinsurance.managers.device_install.EnumBackArrowState;

/**
 * Calls from the device install web app (see JavaScriptEvents) handled by the hosting activity.
 */
public interface ExposedMethodsCallbacks {

    void onDeviceInstallClose();

    void onHeaderChange(String title, EnumBackArrowState backArrowState);

    void startHubInstall();

    void startSmartCamInstall();

    void startLeakbotInstall();

    void startRoostFloodSensorInstall();

    void startRoostSmartBatteryInstall();

    void startRoostGarageSensorInstall();
}
