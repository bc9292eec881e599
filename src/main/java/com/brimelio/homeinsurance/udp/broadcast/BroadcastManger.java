package com.brimelio.homeinsurance.udp.broadcast;

import android.content.Context;

import com.brimelio.homeinsurance.udp.UDPHelper;

/**
 * Sends the self-install requests to the hub as UDP broadcasts on the current Wi-Fi network.
 */
public class BroadcastManger implements BroadcastMangerInterface {

    @Override
    public void sendBroadcast(Context context, String message) {
        UDPHelper.sendBroadcast(context, message);
    }
}
