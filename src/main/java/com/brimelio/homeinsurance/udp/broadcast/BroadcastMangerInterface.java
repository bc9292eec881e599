/*
 * Sends a text message as a broadcast, using the given Context.
 */
package com.brimelio.homeinsurance.udp.broadcast;

import android.content.Context;

public interface BroadcastMangerInterface {

    void sendBroadcast(Context context, String message);
}
