package com.brimelio.homeinsurance.helpers.hualai;

/**
 * Follows a camera firmware update: the newest version found, the user's go-ahead and the
 * outcome.
 */
public interface FirmwareUpdateListener {

    void onLatestFirmwareVersionReceived(String latestFirmwareVersion);

    void onStartUpdateClicked();

    void onFirmwareUpdateSuccess();

    void onFirmwareUpdateFailed();
}
